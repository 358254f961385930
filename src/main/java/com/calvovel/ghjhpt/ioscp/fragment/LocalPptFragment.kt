/*
 * Lists the PPT files found in the app's download folder and runs per-file actions on them: open,
 * edit, save to cloud, share, delete, rename, compress and convert to PDF. Scanning, deleting and
 * zipping run on plain background threads, and the results are posted back through
 * activity?.runOnUiThread, so nothing updates once the fragment has no activity. Open, edit,
 * save-to-cloud and PDF conversion all go through uploadWithTip. That method uploads the local
 * file under a per-user key and hands the resulting url and object key to an action-specific
 * callback. Most actions are gated on UserSession login or VIP state, and every click handler is
 * guarded by RateLimiter.isFastClick.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.base.BaseFragment
import app.common.base.core.utils.RateLimiter
import app.common.base.core.utils.FileUtils2
import com.project.app.common.util.PptFileScanner
import lib.base.common.util.io.ShareUtils
import app.common.base.core.utils.ZipUtils
import app.data.oss.OssRepository
import permission.request.PermissionHelper

import android.os.Environment
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PptPreviewWebLocalActivity
import com.calvovel.ghjhpt.ioscp.adapter.LocalPptAdapter
import com.calvovel.ghjhpt.ioscp.dialog.PPtSettingDialog
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventTagConfig
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.fragment_local.*

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocalPptFragment : BaseFragment() {

    /**
     * Assigned in initViews; loadData, reloadFiles and the action methods all read it, so none of
     * them may run before initViews.
     */
    lateinit var mAdapter: LocalPptAdapter

    /**
     * Holds the action popup opened from a row's btn_play, replaced each time that button is
     * tapped.
     */
    private var popupView: BasePopupView? = null

    override fun getLayoutId() = R.layout.fragment_local_ppt

    /**
     * The view with this id in the fragment's layout, null before the view exists or after it is
     * gone.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Sets up the list and its click handlers, then starts the first scan with the full loading
     * view; later pulls reload without it.
     */
    override fun initViews() {
        rv_list.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.VERTICAL,
            false
        )
        mAdapter = LocalPptAdapter()
        rv_list.adapter = mAdapter
        // Tapping a row opens the file only for a logged-in user; otherwise the login screen opens
        // and the tap is dropped.
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            if (RateLimiter.isFastClick()) return@setOnItemClickListener
            if (UserSession.getInstance().isLoggedIn()) {
                val item = mAdapter.getItem(position)
                openPpt(item)
            } else {
                LoginIndexActivity.start(mContext, false)
            }
        }
        mAdapter.addChildClickViewIds(R.id.btn_play)
        // Only btn_play is registered as a child click view, so this listener is triggered by that
        // button alone.
        mAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (RateLimiter.isFastClick()) return@setOnItemChildClickListener
            // Touching outside does not dismiss the popup, so the user has to pick an action or
            // close it explicitly.
            popupView = XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(PPtSettingDialog(mContext, 0,
                    mAdapter.getItem(position), object : PPtSettingDialog.Listener {
                        // Editing needs VIP and, after that, enough cloud quota as judged by
                        // OnlinePptFragment.check with the file size; the size in the dialog comes
                        // from FileUtils2.formatSize.
                        override fun edit(bean: PptRecordDataBean) {
                            if (UserSession.getInstance().isVip()) {
                                if (!OnlinePptFragment.check(bean.fileSize)) {
                                    QMUIDialog.MessageDialogBuilder(mContext)
                                        .setTitle("无法编辑")
                                        .setMessage(
                                            "您当前的云空间内存不足，请先在云文档删除不需要的PPT文件释放至少"
                                                    + FileUtils2.formatSize(bean.fileSize)
                                                    + "的云空间内存再进行编辑！"
                                        )
                                        .addAction("确定", EditQuotaDismissListener())
                                        .show()
                                    return
                                }
                                editPPt(bean)
                            } else {
                                VipCenterActivity.launch(mContext)
                            }
                        }

                        override fun open(bean: PptRecordDataBean) {
                            if (UserSession.getInstance().isLoggedIn()) {
                                // Uses the row at the position captured when btn_play was tapped
                                // rather than the bean passed in.
                                openPpt(mAdapter.getItem(position))
                            } else {
                                LoginIndexActivity.start(mContext, false)
                            }
                        }

                        // Same VIP-then-quota gate as edit, because saving also uploads the whole
                        // file to the cloud.
                        override fun saveOnline(bean: PptRecordDataBean) {
                            if (UserSession.getInstance().isVip()) {
                                if (!OnlinePptFragment.check(bean.fileSize)) {
                                    QMUIDialog.MessageDialogBuilder(mContext)
                                        .setTitle("无法保存至云文档")
                                        .setMessage(
                                            "您当前的云空间内存不足，请先在云文档删除不需要的PPT文件释放至少"
                                                    + FileUtils2.formatSize(bean.fileSize)
                                                    + "的云空间内存再进行保存！"
                                        )
                                        .addAction("确定", SaveQuotaDismissListener())
                                        .show()
                                    return
                                }
                                saveOnlinePPt(bean)
                            } else {
                                VipCenterActivity.launch(mContext)
                            }
                        }

                        // Sharing stays local, so only VIP is checked and there is no quota check.
                        override fun share(bean: PptRecordDataBean) {
                            if (UserSession.getInstance().isVip()) {
                                sharePpt(bean)
                            } else {
                                VipCenterActivity.launch(mContext)
                            }
                        }

                        // Delete and rename have no login or VIP gate; each asks for confirmation
                        // in its own dialog.
                        override fun delete(bean: PptRecordDataBean) {
                            deletePpt(bean)
                        }

                        override fun compress(bean: PptRecordDataBean) {
                            if (UserSession.getInstance().isVip()) {
                                compressPpt(bean)
                            } else {
                                VipCenterActivity.launch(mContext)
                            }
                        }

                        override fun rename(bean: PptRecordDataBean) {
                            renamePpt(bean)
                        }

                        override fun toPdf(bean: PptRecordDataBean) {
                            if (UserSession.getInstance().isVip()) {
                                pptToPDF(bean)
                            } else {
                                VipCenterActivity.launch(mContext)
                            }
                        }

                        // A local file is saved locally already.
                        override fun saveLocal(bean: PptRecordDataBean) {
                        }
                    }))
            popupView?.show()
        }
        // Pull-to-refresh passes false, so the pull header shows progress instead of the full
        // loading view.
        loadData(true)
        refresh_layout
            .setOnRefreshListener {
                loadData(false)
            }

    }

    /**
     * Runs on the main thread, so it can drive refresh_layout directly; the refresh listener set
     * in initViews then reloads with loadData(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        if (event.tag == EventTagConfig.TAG_REFRESH_LOCAL_PPT) {
            refresh_layout.autoRefresh()
        }
    }

    /**
     * Scanning needs MANAGE_EXTERNAL_STORAGE. Without it, the list is replaced by a no-permission
     * view whose button asks for the permission.
     */
    private fun loadData(showLoading: Boolean) {
        if (XXPermissions.isGranted(
                mContext, "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        ) {
            // The first load shows the loading view. A pull refresh hides it, because the refresh
            // header already shows progress.
            if (showLoading) {
                loading_view.showLoading()
            } else {
                loading_view.hide()
            }
            reloadFiles()
        } else {
            // Ends any pull that is in progress so the header does not keep spinning while the
            // no-permission view is shown.
            refresh_layout.finishRefresh()
            loading_view
                .showNoPermission()
            loading_view.setBtnClickListener {
                if (RateLimiter.isFastClick()) return@setBtnClickListener
                // Once the permission is granted, files are scanned right away, without waiting
                // for the user to pull again.
                PermissionHelper.request(
                    mActivity, "需要存储权限，用于扫描本地PPT文件", object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            loading_view.showLoading()
                            reloadFiles()
                        }

                        // A denial changes nothing, so the no-permission view and its button stay
                        // in place for another try.
                        override fun onDenied() {
                        }

                    }, "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }
        }
    }

    /**
     * PptFileScanner.scanFiles runs off the main thread because it walks the storage folder;
     * adapter and view updates happen only on the UI thread.
     */
    private fun reloadFiles() {
        Thread {
            val list = PptFileScanner.scanFiles(
                App.getInstance().downloadPath
            )
            activity?.runOnUiThread {
                mAdapter.setNewInstance(list)
                // Set after the new list, so the empty layout appears whenever the scan finds no
                // files.
                mAdapter.setEmptyView(R.layout.layout_empty_ppt)
                loading_view.hide()
                refresh_layout.finishRefresh()
            }
        }.start()
    }

    /**
     * Uploads first because the preview opens from a remote url and object key, not from the local
     * path.
     */
    private fun openPpt(item: PptRecordDataBean) {
        uploadWithTip(item, "正在打开中...", { url: String, objectKey: String ->
            dismissLoading()
            // The title drops the extension taken from the last dot, so "deck.pptx" becomes
            // "deck"; the name has to contain a dot, or substring(-1) throws.
            PptPreviewWebLocalActivity.start(
                mActivity, objectKey, url, item.fileName
                    .removeSuffix(
                        item.fileName
                            .substring(item.fileName.lastIndexOf("."))
                    ), item.fileSize
            )
        }, {
            showErrorTip(loading_view, "打开失败，请稍后重试")
        })
    }

    /**
     * ShareUtils errors are caught and shown as a tip instead of crashing the fragment.
     */
    private fun sharePpt(item: PptRecordDataBean) {
        try {
            ShareUtils.shareFile(mContext, item.newFilePath, item.fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(loading_view, "分享出错，请稍后重试")
        }
    }

    private fun renamePpt(item: PptRecordDataBean) {
        val builder = QMUIDialog.EditTextDialogBuilder(mContext)
        builder.setTitle("重命名")
        // Pre-fills the field with the name minus its extension, so "plan.pptx" shows "plan".
        builder.setDefaultText(
            item.fileName
                .replace(
                    item.fileName
                        .substring(item.fileName.lastIndexOf(".")), ""
                )
        )
        builder.addAction("取消", RenameCancelListener)
        builder.addAction("确认") { dialog, index ->
            val name = builder.editText.text.toString().trim()
            // A blank or whitespace-only entry is ignored, and nothing is renamed.
            if (name.isNotEmpty()) {
                // The typed name keeps the old extension and the same folder, so typing "plan" for
                // "old.pptx" gives "plan.pptx". RenameListener refuses an unchanged name or one
                // taken by another file, then renames and updates the row.
                RenameListener(item, builder, this).onClick(dialog, index)
            }
        }
        builder.show()
    }

    /**
     * Storage permission is requested on every conversion because the PDF is written back to local
     * storage; a denial simply does nothing.
     */
    private fun pptToPDF(item: PptRecordDataBean) {
        PermissionHelper.request(
            mActivity, "需要存储权限，用于获取PPT文件转换PDF文件并保存", object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Conversion reuses the upload path: the server converts the uploaded file,
                    // and the PDF is downloaded next to the source.
                    uploadWithTip(
                        item, "正在转换中...", PptToPdfConvertAction(this@LocalPptFragment, item),
                        PptToPdfFailureAction(this@LocalPptFragment)
                    )
                }

                override fun onDenied() {
                }

            }, "android.permission.MANAGE_EXTERNAL_STORAGE"
        )
    }

    private fun deletePpt(item: PptRecordDataBean) {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setTitle("删除提示")
            .setMessage("请确认是否删除该PPT文件？")
            .addAction("取消", DeleteCancelListener())
            .addAction(
                "删除"
            ) { dialog, _ ->
                dialog?.dismiss()
                // Delete runs on a background thread with the loading tip shown; any exception
                // from FileUtils2.deleteFile is logged and swallowed.
                showLoading("删除中...")
                // 删除文件
                Thread {
                    try {
                        FileUtils2.deleteFile(item.newFilePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity?.runOnUiThread {
                        dismissLoading()
                        // Success is judged by whether the file is still on disk, not by whether
                        // an exception was thrown, and the row is removed only when it is gone.
                        val file = File(item.newFilePath)
                        if (file.exists()) {
                            showErrorTip(
                                loading_view, "删除失败，请稍后重试"
                            )
                        } else {
                            showSuccessTip(loading_view, "删除成功")
                            mAdapter.remove(item)
                        }
                    }
                }.start()
            }.show()
    }

    /**
     * 保存云端
     *
     * @param item
     */
    private fun saveOnlinePPt(item: PptRecordDataBean) {
        // The upload puts the file in the cloud; on success the server records it under the
        // user's cloud documents.
        uploadWithTip(item, "正在上传中...", SaveOnlineCallback(item, this), {
            showErrorTip(loading_view, "上传失败，请稍后重试")
        })
    }

    /**
     * 编辑
     *
     * @param item
     */
    private fun editPPt(item: PptRecordDataBean) {
        // On success the server records the upload, and the web editor opens it.
        uploadWithTip(item, "正在打开中...", EditPptCallback(this, item), {
            showErrorTip(loading_view, "打开失败，请稍后重试")
        })
    }

    /**
     * Zips the file next to the original and reports the saved location, or an error tip if no zip
     * appears.
     */
    private fun compressPpt(item: PptRecordDataBean) {
        showLoading("正在压缩中...")
        Thread {
            // Swaps the extension for "_<millis>.zip", so "/d/deck.pptx" at time 1234 becomes
            // "/d/deck_1234.zip" and repeated compressions do not overwrite each other.
            val zipCompress = item.newFilePath
                .replace(
                    item.newFilePath
                        .substring(
                            item.newFilePath.lastIndexOf("."), item.newFilePath.length
                        ),
                    "_" + System.currentTimeMillis() + ".zip"
                )
            ZipUtils.zipFiles(
                zipCompress, item.newFilePath
            )
            activity?.runOnUiThread {
                dismissLoading()
                // The zip's existence on disk is the only success test; ZipUtils.zipFiles reports
                // nothing back here.
                if (File(zipCompress).exists()) {
                    // The parent of the public Downloads directory is replaced with a readable
                    // label in the message, so the user sees a path relative to device storage.
                    val parent = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent
                    QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("压缩成功")
                        .setMessage(
                            "压缩文件已保存到：\n" + zipCompress.replace(
                                parent,
                                "设备存储管理"
                            )
                        )
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addAction("确定", LocalZipSavedDismissListener())
                        .show()
                } else {
                    showErrorTip(loading_view, "压缩失败，请稍后重试")
                }
            }
        }.start()
    }

    // 先上传文件，成功后回调文件地址和对象键
    private fun uploadWithTip(
        item: PptRecordDataBean,
        tips: String,
        onSuccess: (url: String, objectKey: String) -> Unit = EmptyUploadCallback,
        onFail: () -> Unit = EmptyCallback
    ) {
        // The loading tip stays up until a callback dismisses it; openPpt's success callback does
        // so before starting the preview.
        showLoading(tips)
        // The key is "<userId>/<millis>/<fileName>", for example "42/1000/deck.pptx". The
        // timestamp keeps repeated uploads of the same file from sharing a key.
        val key =
            UserSession.getInstance().userId + "/" + System.currentTimeMillis() + "/" + item.fileName
        // On failure the listener hides the loading tip before onFail runs.
        OssRepository.getInstance().uploadFile(
            item.newFilePath,
            key,
            UrlListener(key, onSuccess, this, onFail)
        )
    }
}
