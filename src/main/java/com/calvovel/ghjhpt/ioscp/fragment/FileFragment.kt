/*
 * Lets the user pick a local or cloud PPT and then convert it to PDF or zip it, with pages held in
 * a two-page ViewPager switched by tabs. The import dialogs come back through intentLauncher with
 * a type code and a JSON record, and the code picks one of four flows. A local PPT to PDF is
 * uploaded to OSS, converted by the server from its URL, then downloaded. A cloud PDF conversion
 * or zip first asks for storage permission and works from the record's URL. A local zip runs on a
 * worker thread. Each flow shows loading first and dismisses it when its result or error arrives.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.data.oss.OssRepository
import app.auth.UserSession
import app.common.base.core.utils.ZipUtils
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.adapter.FragmentAdapter
import com.calvovel.ghjhpt.ioscp.base.BaseFragment
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.PptToPdfModel
import com.google.gson.reflect.TypeToken
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.fragment_file.*
import permission.request.PermissionHelper
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

class FileFragment : BaseFragment() {
    /**
     * Index order matters: onPageSelected and the delayed visibility pass map ViewPager positions
     * straight onto this list, so 0 is the local page and 1 is the online page.
     */
    val fragments = ArrayList<BaseFragment>()
    /**
     * The page last told it is visible, so the next page change can hide it first. It stays null
     * until the delayed pass or the first onPageSelected.
     */
    var currentFragment: BaseFragment? = null
    /**
     * Assigned in onAttach, because an AndroidX result launcher has to be registered before the
     * fragment reaches the created state. It is null before attach.
     */
    var intentLauncher: ActivityResultLauncher<Intent>? = null
    override fun getLayoutId(): Int = R.layout.fragment_file

    /**
     * The view with this id in the fragment's layout, null before the view exists or after it is
     * gone.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * The pager is set up before the buttons, so both pages exist before any import result can
     * arrive.
     */
    override fun initViews() {
        initViewPager()
        initClickListeners()
    }

    /**
     * 初始化点击事件监听器
     */
    fun initClickListeners() {
        // The three action buttons act on either page: a new cloud PPT, and the import dialogs
        // whose choices come back through intentLauncher.
        btn_new.setOnClickListener(CreatePptClickListener(btn_new, 200L, this))

        // 调用PDF转换方法
        btn_topdf.setOnClickListener(ToPdfClickListener(btn_topdf, 200L, this))

        // 调用压缩文件方法
        btn_compress.setOnClickListener(CompressClickListener(btn_compress, 200L, this))
    }

    fun initViewPager() {
        // 初始化Fragment列表
        fragments.clear()
        fragments.add(LocalPptFragment())
        fragments.add(OnlinePptFragment())

        // 设置ViewPager适配器
        viewPager.adapter = FragmentAdapter((mActivity as FragmentActivity).supportFragmentManager, fragments)
        viewPager.setSwipeable(false)

        // 设置ViewPager监听器
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Positions outside the list are ignored, so a stray position such as 2 with two
                // pages changes no visibility.
                if (fragments.size > position) {
                    // 隐藏当前页面
                    currentFragment?.onUserVisibilityChanged(false)

                    // 显示选中的页面
                    currentFragment = fragments[position]
                    currentFragment?.onUserVisibilityChanged(true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 延迟后只让第一个页面可见
        viewPager.postDelayed({
            // After 200 ms, index 0 is marked visible and becomes currentFragment, and every other
            // index is told it is hidden.
            for (i in 0 until fragments.size) {
                if (i == 0) {
                    currentFragment = fragments[i]
                    currentFragment?.onUserVisibilityChanged(true)
                } else {
                    fragments[i].onUserVisibilityChanged(false)
                }
            }
        }, 200)

        // 设置点击事件
        tab_local.setOnClickListener(LocalTabClickListener(tab_local, 200L, this))
        // Both tabs use the same 200 ms value as the action buttons and get this fragment. The
        // performClick below then selects the local tab through its listener.
        tab_online.setOnClickListener(OnlineTabClickListener(tab_online, 200L, this))

        // 默认选中第一个
        tab_local.performClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback reads two extras. "type" picks the flow and "data" holds a
        // PptRecordDataBean as JSON. Any result code other than RESULT_OK is dropped with no tip.
        intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // type is null when the result has no Intent and 0 when the extra is missing.
                // Neither matches a branch below, so such a record is parsed and then nothing
                // happens.
                val type = result.data?.getIntExtra("type", 0)
                val data = result.data?.getStringExtra("data")
                if (!data.isNullOrEmpty()) {
                    // A parsed record that comes back null shows "数据为空". A null or empty string
                    // shows the variant ending in "!" instead.
                    val record: PptRecordDataBean? = GsonUtil.fromJson(
                        data, object : TypeToken<PptRecordDataBean>() {}.type
                    )
                    if (null == record) {
                        showErrorTip(tab_online, "数据为空")
                    } else {
                        // 1 uploads a local file and converts it to PDF. 2 converts a cloud file
                        // from its URL. 3 zips a local file. 4 downloads a cloud file and zips it.
                        // Only 2 and 4 ask for storage permission.
                        when (type) {
                            1 -> {
                                localPPtToPDF(record)
                            }

                            2 -> {
                                requestPdfPermission(record)
                            }

                            3 -> {
                                startZipThread(record)
                            }

                            4 -> {
                                onlineZipPPt(record)
                            }
                        }
                    }
                } else {
                    showErrorTip(tab_online, "数据为空!")
                }

            }
        }
    }

    /**
     * 辅助方法：上传文件到服务器，成功后回调文件地址和对象键
     */
    fun uploadWithTip(
        item: PptRecordDataBean,
        tips: String,
        onSuccess: (url: String, objectKey: String) -> Unit = EmptyUploadAction,
        onFail: () -> Unit = EmptyAction
    ) {
        // Loading is shown before the key is built, so it is up before the upload callback can
        // run.
        showLoading(tips)
        // Key layout is userId/millis/fileName. The timestamp keeps repeated uploads of the same
        // file under distinct keys, and the same key is later passed to deleteObject.
        val objectKey = UserSession.getInstance().userId + "/" + System.currentTimeMillis() + "/" + item.fileName

        // Loading is not dismissed on success. The caller's onSuccess must dismiss it on every
        // path. The failure path dismisses it before onFail runs.
        OssRepository.getInstance().uploadFile(
            item.newFilePath,
            objectKey,
            FileUploadCallback(objectKey, onSuccess, this, onFail)
        )
    }

    /**
     * PPT 转 PDF
     */
    fun localPPtToPDF(item: PptRecordDataBean) {
        // Three steps run in order. The upload gives a public URL, changePptToPdf turns that URL
        // into a PDF address in model.data, and the PDF is downloaded into the app's download
        // folder.
        uploadWithTip(
            item,
            "正在转换中...",
            onSuccess = { url, objectKey ->
                val rxhttp = RxHttp.postForm("api/userPpt/changePptToPdf").apply {
                    // Form field names, including the mixed-case "pptUrL", are sent exactly as
                    // written here.
                    add("appid", "YOUR_APP_ID")
                    add("userId", UserSession.getInstance().userId)
                    add("pptUrL", url)
                }

                rxhttp.asClass(PptToPdfModel::class.java)
                    .to(RxLife.toMain(this))
                    .subscribe({ model ->
                        if (model.code == 200 && !model.data.isNullOrEmpty()) {
                            // fileName keeps only the part before the first ".", so
                            // "report.v2.pptx" gives "report". With downloadDir "/d", time 123 and
                            // model.data ending in "x.pdf", pdfPath is "/d/pdf_report_123.pdf".
                            val downloadDir = App.getInstance().downloadPath.toString()
                            val fileName =
                                item.fileName.substring(0, item.fileName.indexOf("."))
                            val time = System.currentTimeMillis()
                            val suffix =
                                model.data.substring(model.data.lastIndexOf("."))
                            // Produces <downloadDir>/pdf_<name>_<millis><suffix>, where suffix
                            // runs from the last "." in model.data to its end.
                            val pdfPath = "$downloadDir/pdf_${fileName}_$time$suffix"

                            RxHttp.get(model.data).asDownload(pdfPath)
                                .to(RxLife.toMain(this))
                                .subscribe({
                                    // Every outcome after the upload deletes the temporary
                                    // object, on success and on both error paths.
                                    OssRepository.getInstance().deleteObject(objectKey)
                                    dismissLoading()
                                    // A completed download alone does not count as success. The
                                    // file must exist at pdfPath before the success dialog
                                    // appears.
                                    if (FileUtils.isExists(pdfPath)) {
                                        QMUIDialog.MessageDialogBuilder(mContext)
                                            .setTitle("转换成功")
                                            .setMessage(
                                                "PDF文件已保存到：\n" + pdfPath.replace(
                                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent,
                                                    "设备存储管理"
                                                )
                                            )
                                            .addAction("确定", PdfSavedDismissListener())
                                            .show()
                                    } else {
                                        showErrorTip(tab_online, "转换失败！")
                                    }
                                }, { e ->
                                    OssRepository.getInstance().deleteObject(objectKey)
                                    dismissLoading()
                                    showErrorTip(tab_online, "转换失败，" + e.message + "！")
                                })
                        } else {
                            // This branch covers a code other than 200, or a 200 with empty data.
                            // The uploaded object is deleted here too.
                            OssRepository.getInstance().deleteObject(objectKey)
                            dismissLoading()
                            showErrorTip(tab_online, "转换失败")
                        }
                    }, { e ->
                        OssRepository.getInstance().deleteObject(objectKey)
                        dismissLoading()
                        showErrorTip(tab_online, "转换失败，" + e.message)
                    })
            },
            onFail = {
                showErrorTip(tab_online, "转换失败，请稍后重试")
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The temporary downloads are deleted on a separate thread so it never runs on the main
        // thread during view teardown.
        thread(block = ClearCacheAction)
    }

    /**
     * This follows the PDF download path of localPPtToPDF but sends record.newFileUrl directly.
     * There is no upload, so there is no object to delete on any outcome.
     */
    fun requestPdfPermission(record: PptRecordDataBean) {
        PermissionHelper.request(
            mActivity,
            "需要存储权限，用于将云空间的文件下载到本地进行格式转换、压缩和分享并保存等",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    showLoading("正在转换中...")
                    RxHttp.postForm("api/userPpt/changePptToPdf").apply {
                        add("appid", "YOUR_APP_ID")
                        add("userId", UserSession.getInstance().userId)
                        add("pptUrL", record.newFileUrl)
                    }.asClass(PptToPdfModel::class.java)
                        .to(RxLife.toMain(this@FileFragment))
                        .subscribe({ model ->
                            if (model.code == 200 && !model.data.isNullOrEmpty()) {
                                val downloadDir = App.getInstance().downloadPath.toString()
                                // Here the full name is kept, extension included, so "a.pptx" with
                                // time 123 and a ".pdf" suffix gives "pdf_a.pptx_123.pdf".
                                val fileName = record.fileName
                                val time = System.currentTimeMillis()
                                val suffix = model.data.substring(
                                    model.data.lastIndexOf(".")
                                )
                                val pdfPath = "$downloadDir/pdf_$fileName" + "_" + time + suffix
                                RxHttp.get(model.data).asDownload(pdfPath)
                                    .to(RxLife.toMain(this@FileFragment))
                                    .subscribe({
                                        dismissLoading()
                                        if (FileUtils.isExists(pdfPath)) {
                                            QMUIDialog.MessageDialogBuilder(mContext)
                                                .setTitle("转换成功")
                                                .setMessage(
                                                    "PDF文件已保存到：\n" + pdfPath.replace(
                                                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent,
                                                        "设备存储管理"
                                                    )
                                                )
                                                .addAction("确定", PdfSavedDismissListener())
                                                .show()
                                        } else {
                                            showErrorTip(tab_online, "转换失败！！")
                                        }
                                    }, { e: Throwable ->
                                        dismissLoading()
                                        showErrorTip(tab_online, "转换失败，" + e.message + "！！")
                                    })
                            } else {
                                dismissLoading()
                                showErrorTip(tab_online, "转换失败~")
                            }
                        }, { e: Throwable ->
                            dismissLoading()
                            showErrorTip(tab_online, "转换失败，" + e.message + "~")
                        })
                }

                // On denial nothing happens. Loading has not been shown yet, so there is nothing
                // to dismiss.
                override fun onDenied() {
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    /**
     * Storage permission is requested first. Once granted, the cloud file is downloaded to the
     * temporary folder and ZipFileAction zips it on a worker thread.
     */
    fun onlineZipPPt(record: PptRecordDataBean) {
        PermissionHelper.request(
            mActivity,
            "需要存储权限，用于将云空间的文件下载到本地进行格式转换、压缩和分享并保存等",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    showLoading("正在压缩中...")
                    // The download lands in the temporary folder cacheTempPath, and the zip is
                    // written to the download folder.
                    val saveDir = App.getInstance().cacheTempPath.toString()
                    // trim removes surrounding spaces from the name, so " a.pptx " with time 123
                    // and suffix ".pptx" gives "<saveDir>/a.pptx_123.pptx".
                    val fileName = record.fileName.trim()
                    val time = System.currentTimeMillis()
                    // The suffix runs from the last "." in the URL to its end. A URL with no "."
                    // makes substring(-1) throw before anything is shown.
                    val suffix = record.newFileUrl
                        .substring(record.newFileUrl.lastIndexOf("."))
                    val savePath = saveDir + "/" + fileName + "_" + time + suffix
                    // The scheduler argument and the empty lambda go to asDownload's progress
                    // overload, so progress events arrive on the main thread and are ignored.
                    RxHttp.get(record.newFileUrl).asDownload(
                        savePath, AndroidSchedulers.mainThread()
                    ) { }
                        .to(RxLife.toMain(this@FileFragment))
                        .subscribe({
                            // Loading stays up on success. The zip step runs off the main thread
                            // and is handed this fragment, and only the missing-file and error
                            // branches dismiss loading here.
                            if (FileUtils.isExists(savePath)) {
                                // 在后台线程压缩已下载的文件
                                thread(block = ZipFileAction(record, savePath, this@FileFragment))
                            } else {
                                dismissLoading()
                                showErrorTip(tab_online, "压缩失败，请稍后重试!!")
                            }
                        }, { e: Throwable ->
                            dismissLoading()
                            showErrorTip(tab_online, "压缩失败，请稍后重试!!!")
                        })
                }

                override fun onDenied() {
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    /**
     * The zip is written beside the source file, not in the download folder, and the dialog
     * reports that path.
     */
    fun startZipThread(item: PptRecordDataBean) {
        showLoading("正在压缩中...")
        Thread {
            val newFilePath = item.newFilePath
            // The suffix runs from the last "." of the path to the end, and a path with no "."
            // makes substring throw. replace swaps every occurrence of that suffix in the path.
            val suffix = item.newFilePath.substring(item.newFilePath.lastIndexOf("."), item.newFilePath.length)
            // For "/s/a.pptx" with time 123, the suffix is ".pptx" and zipPath becomes
            // "/s/a_123.zip".
            val zipPath = newFilePath.replace(suffix, "_" + System.currentTimeMillis() + ".zip")
            ZipUtils.zipFiles(zipPath, item.newFilePath)
            // After the fragment detaches, activity is null and this whole block is skipped, so
            // neither the dialog nor dismissLoading runs.
            activity?.runOnUiThread {
                dismissLoading()
                // Success is judged only by whether the zip file exists. ZipUtils.zipFiles returns
                // nothing that is checked here.
                if (File(zipPath).exists()) {
                    // The dialog cannot be cancelled or closed by tapping outside, so it closes
                    // only through the "确定" action and its FileZipSavedDismissListener.
                    QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("压缩成功")
                        .setMessage(
                            "压缩文件已保存到：\n" + zipPath.replace(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent,
                                "设备存储管理"
                            )
                        )
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addAction("确定", FileZipSavedDismissListener)
                        .show()
                } else {
                    showErrorTip(tab_online, "压缩失败，请稍后重试")
                }
            }
        }.start()
    }
}
