/*
 * Shows one PPT item: it rebuilds the item from a JSON extra, prefers the matching cached row, and
 * loads a bundled local HTML page in a WebView whose JavaScript reports through the pptOpen bridge
 * whether the file opened. The edit and download buttons start disabled, and only a report of
 * "success" enables them. startDownload either records a file that is already present or streams
 * the url into the app download folder on a worker thread. handleDownloadResult then stores a
 * PptDownloadModel row and posts a refresh event. The url field is set once in init and serves as
 * the download source, the file suffix and the lookup key for those rows.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import app.auth.UserSession
import app.common.base.core.utils.FileUtils2
import app.common.base.core.utils.PptCache
import com.project.app.common.util.JsFileCallbackBridge
import permission.request.PermissionHelper
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BasePptPayActivity
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.PptDownloadModel
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventTagConfig
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.doris.media.picker.utils.MediaUtils
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.io.IOException

class PptPreviewWebActivity : BasePptPayActivity() {

    /**
     * init sets this before any other use, or finishes the activity first; every later method
     * reads it.
     */
    private lateinit var pptData: PptData
    /**
     * True only while a network download is in flight; handleDownloadResult ignores calls while it
     * is false and clears it, and the error callback clears it too.
     */
    private var downloading = false
    private var showCollect = false
    /**
     * Stays null unless init adds the star button because showCollect is true, which is why
     * toggleCollect updates it through a safe call.
     */
    private var collectButton: QMUIAlphaImageButton? = null
    /**
     * Holds ufUrl with every ";" removed, e.g. a value ending "b.pptx;" becomes one ending
     * "b.pptx"; it stays empty until init sets it.
     */
    private var url = ""

    companion object {
        /**
         * The keys "dataStr" and "showCollect" must match what init reads, and the PptData travels
         * as JSON text rather than as an object.
         */
        fun start(context: Context, data: PptData, showCollect: Boolean) {
            val intent = Intent(context, PptPreviewWebActivity::class.java)
            intent.putExtra("dataStr", GsonUtil.toJson(data))
            intent.putExtra("showCollect", showCollect)
            context.startActivity(intent)
        }
    }

    /**
     * When permission is granted it runs startDownload; a denial leaves the screen unchanged.
     */
    fun requestStoragePermissionAlt() {
        // Storage access is asked for only up to Android 13; later versions download at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            startDownload()
            return
        }
        PermissionHelper.request(mActivity,
            "需要存储权限，用于保存下载ppt",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    startDownload()
                }

                override fun onDenied() {
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    /**
     * Configures the WebView, loads the bundled tt.html page rather than url itself, and hands url
     * to WebViewPageFinishedClient. The loading dialog shown here is dismissed only by the pptOpen
     * callback.
     */
    @SuppressLint("JavascriptInterface")
    private fun initWebView(url: String) {
        findViewById<WebView>(R.id.webView).clearCache(false)
        val settings = findViewById<WebView>(R.id.webView).settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 文件访问核心配置
        settings.allowFileAccess = true          // 允许访问文件系统
        settings.allowContentAccess = true
        settings.allowUniversalAccessFromFileURLs = false // 不允许 JS 跨域访问文件
        settings.allowFileAccessFromFileURLs = false

        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.offscreenPreRaster = true
        }
        settings.loadsImagesAutomatically = true
        // 确保网络图片不被阻止
        settings.blockNetworkImage = false
        settings.blockNetworkLoads = false
        settings.databaseEnabled = true
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // 缩放与视口
        settings.setSupportZoom(false)           // 禁止用户手动缩放
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.useWideViewPort = true   // 识别 meta viewport 标签，适配屏幕
        settings.loadWithOverviewMode = true

        // 媒体与表单
        settings.mediaPlaybackRequiresUserGesture = false // 允许自动播放媒体
        settings.saveFormData = false           // 不保存表单数据
        // 不允许混合内容，接受第三方 Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            val cm = CookieManager.getInstance()
            cm.setAcceptThirdPartyCookies(findViewById(R.id.webView), true)
            cm.flush()
        }
        findViewById<WebView>(R.id.webView).overScrollMode = View.OVER_SCROLL_NEVER
        // 硬件加速渲染
        findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/tt.html")
        // 设置 WebViewClient
        showLoadingDialog("文件加载中...")
        findViewById<WebView>(R.id.webView).webViewClient = WebViewPageFinishedClient(url, this)
        // 添加 JavaScript 接口，页面回调文件打开结果
        findViewById<WebView>(R.id.webView).addJavascriptInterface(
            JsFileCallbackBridge { state ->
                findViewById<View>(R.id.webView).post {
                    dismissTipDialog()
                    // Only the exact text "success" enables the buttons; null, empty or any other
                    // state shows the error tip and leaves them disabled. Enabling covers all
                    // three buttons, whichever ones init made visible.
                    if (!state.isNullOrEmpty() && state == "success") {
                        findViewById<QMUIAlphaTextView>(R.id.btn_edit).isEnabled = true
                        findViewById<QMUIAlphaTextView>(R.id.btn_download).isEnabled = true
                        findViewById<QMUIAlphaTextView>(R.id.btn_download_large).isEnabled =
                            true
                    } else {
                        showErrorTip(
                            findViewById<View>(R.id.webView),
                            "文件出错"
                        )
                    }
                }
            }, "pptOpen"
        )
    }

    /**
     * Builds a row from pptData and the cleaned url and saves it with LitePal, using the same
     * fields startDownload writes for a file that is already present.
     */
    private fun saveDownloadRecord(path: String) {
        val model = PptDownloadModel()
        model.pptId = pptData.id
        model.pptType = pptData.pptType
        model.savePath = path
        model.imgSrcList = pptData.imgSrcList
        model.isCollect = pptData.isCollect
        model.mobanType = pptData.mobanType
        model.ufUrl = url
        model.save()
    }

    /**
     * Lets callers holding this activity read the current item; because the field is lateinit, a
     * call before init assigns pptData throws.
     */
    fun getPptData(): PptData = pptData

    /**
     * isCollect is the current state: 1 is cleared to 0, and any other value sets 1. The cache is
     * written first, and pptData and the star icon change only when PptCache.updateCollect reports
     * success, so a failed write leaves the screen as it was.
     */
    fun toggleCollect(isCollect: Int) {
        if (isCollect == 1) {
            // 已收藏 -> 取消收藏
            val success = PptCache.updateCollect(pptData.id, 0)
            if (success) {
                pptData.isCollect = 0
                collectButton?.setImageResource(R.mipmap.pptc_star_none_30)
                Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show()
            }
        } else {
            // 未收藏 -> 收藏
            val success = PptCache.updateCollect(pptData.id, 1)
            if (success) {
                pptData.isCollect = 1
                collectButton?.setImageResource(R.mipmap.pptc_star_fill_30)
                Toast.makeText(
                    this,
                    "收藏成功！" + "请移步至" + "“我的-我的收藏”" + "内查看收藏内容",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resolves both paths with canonicalPath so that "..", "." and symbolic links collapse before
     * the comparison. That step drops the trailing separator from base, so one is added back to
     * stop a sibling such as "/dl/App2" from matching base "/dl/App". Example: base "/dl/App/" and
     * path "/dl/App/../x.pptx" become "/dl/App/" and "/dl/x.pptx", so the result is false. An
     * IOException counts as outside.
     */
    private fun isInsideFolder(base: String, path: String): Boolean {
        return try {
            val basePath = File(base).canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            File(path).canonicalPath.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Runs on the UI thread after the download stream completes, and the file check decides
     * success. Only on success is a row saved, the file passed to the media scanner and
     * TAG_REFRESH_LOCAL_PPT posted on EventBus; downloading is cleared in both branches.
     */
    private fun handleDownloadResult(path: String) {
        // A call made when no download is marked in flight is ignored, so a stray completion
        // cannot save a second row.
        if (!downloading) return

        if (FileUtils.isExists(path)) {
            saveDownloadRecord(path)
            MediaUtils.scanFile(this, path)
            showSuccessTip(findViewById(R.id.topBar), "下载成功")
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_LOCAL_PPT))
        } else {
            showErrorTip(findViewById(R.id.topBar), "下载失败")
        }
        downloading = false
    }

    /**
     * There are three outcomes: a present file that has a row is reported as already downloaded, a
     * present file without a row only gets the row written, and a missing file is downloaded. The
     * target is the trimmed PPT name plus the url's suffix from its last dot, e.g. name " Plan "
     * and a url ending "b.pptx" give downloadPath + "/Plan.pptx".
     */
    private fun startDownload() {
        val downloadDir = App.getInstance().downloadPath
        val name = pptData.name.trim()
        val suffix = url.substring(url.lastIndexOf("."))
        val filePath = "$downloadDir/$name$suffix"
        // The name comes from the item data, so a name holding "../" could point outside the
        // download folder; such a path is refused before anything is written.
        if (!isInsideFolder("$downloadDir/", filePath)) {
            showErrorTip(findViewById(R.id.topBar), "下载失败")
            return
        }
        // Looked up before branching so that both the present-file case and the download thread
        // can use it; the pattern is url itself, with no wildcards added.
        val model = LitePal.where("ufUrl like ?", url).findFirst(
            PptDownloadModel::class.java
        )
        if (FileUtils.isExists(filePath)) {
            if (model != null) {
                showInfoTip(findViewById<View?>(R.id.topBar), "该ppt模板已下载")
            } else {
                val downloadRecord = PptDownloadModel()
                downloadRecord.pptId = pptData.id
                downloadRecord.pptType = pptData.pptType
                downloadRecord.savePath = filePath
                downloadRecord.imgSrcList = pptData.imgSrcList
                downloadRecord.isCollect = pptData.isCollect
                downloadRecord.mobanType = pptData.mobanType
                downloadRecord.ufUrl = url
                if (downloadRecord.save()) {
                    showSuccessTip(findViewById(R.id.topBar), "下载成功！")
                } else {
                    showErrorTip(findViewById(R.id.topBar), "下载失败！")
                }
            }
        } else {
            // A progress dialog that cannot be cancelled; only the success or error callback below
            // dismisses it.
            val dialog = Dialog(mContext, R.style.qmui_progress_blue_dialog)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.dialog_template_download)
            val qpbTemplateDowload = dialog.findViewById<QMUIProgressBar>(R.id.qpb_template_dowload)
            qpbTemplateDowload.setType(QMUIProgressBar.TYPE_CIRCLE)
            dialog.show()
            // Set before the thread starts so that handleDownloadResult accepts the completion.
            downloading = true
            Thread {
                // A row exists but its file is gone, so the stale row is deleted before a fresh
                // one can be saved on success.
                if (model != null) {
                    LitePal.deleteAll(PptDownloadModel::class.java, "ufUrl like ?", url)
                }
                // asDownload writes to filePath and delivers progress on the main thread, and
                // runOnUiThread keeps the view updates on the UI thread either way. The text shows
                // the current size, the total size and the percent.
                RxHttp.get(url)
                    .asDownload(filePath, AndroidSchedulers.mainThread()) { progress ->
                        runOnUiThread {
                            dialog.findViewById<QMUIProgressBar>(R.id.qpb_template_dowload)
                                .setProgress(progress.progress)
                            dialog.findViewById<TextView>(R.id.tv_template_dowload_msg).text =
                                FileUtils2.formatSize(progress.currentSize) + ", " +
                                        FileUtils2.formatSize(progress.totalSize) + ", " +
                                        progress.progress + "%"
                        }
                    }
                    .subscribe({
                        // The dialog closes first, and handleDownloadResult then confirms the file
                        // exists before recording anything.
                        runOnUiThread {
                            dialog.dismiss()
                            handleDownloadResult(filePath)
                        }
                    }, { e ->
                        runOnUiThread {
                            dialog.dismiss()
                            // Cleared here because handleDownloadResult is not called on failure;
                            // the tip adds the exception message.
                            downloading = false
                            e.printStackTrace()
                            showErrorTip(findViewById(R.id.topBar), "下载失败，" + e.message)
                        }
                    })
            }.start()
        }
    }

    /**
     * Order matters: pptData must be set and url derived before the top bar, the buttons and the
     * WebView use them, and every failure before that shows a toast and finishes the activity.
     */
    override fun init() {
        val data = intent.getStringExtra("dataStr")
        if (data.isNullOrEmpty()) {
            Toast.makeText(this, "数据错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // PptDataTypeToken supplies the generic type for Gson, and a null result counts as a parse
        // failure.
        val dataItem = GsonUtil.fromJson<PptData>(data, PptDataTypeToken().type)
        if (null != dataItem) {
            pptData = dataItem
        } else {
            Toast.makeText(this, "解析错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 从数据库获取完整信息
        val temp = PptCache.findById(pptData.id)
        // findById never returns null: a missing row comes back with default values
        if (temp.id == pptData.id) {
            // A matching id means the cached row replaces the intent copy in full, so its
            // isCollect and ufUrl take over.
            pptData = temp
        }

        // Checked after the cache swap, so a cached row with an empty ufUrl also closes the
        // screen.
        if (pptData?.ufUrl.isNullOrEmpty()) {
            Toast.makeText(this, "链接错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        url = pptData?.ufUrl?.replace(";", "") ?: ""
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(pptData.name)
        val leftButton = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        leftButton.setOnClickListener(BackClickListener(leftButton, 200, this))
        showCollect = intent.getBooleanExtra("showCollect", false)
        // The star button is added only when the caller asked for it, and its starting icon
        // reflects isCollect == 1.
        if (showCollect) {
            collectButton = findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(
                if (1 == pptData.isCollect) R.mipmap.pptc_star_fill_30 else R.mipmap.pptc_star_none_30,
                R.id.topBarCollectId
            )
            collectButton?.setOnClickListener(CollectClickListener(collectButton!!, 200, this))
        }

        // These three pptType values get the edit button and hide both download buttons. Every
        // other type shows the large download button and the download-location tip. The visible
        // buttons start disabled and wait for the pptOpen callback.
        if (pptData.pptType == "PPT模板" || pptData.pptType == "PPT课件" || pptData.pptType == "节日PPT") {
            findViewById<QMUIAlphaTextView>(R.id.btn_edit).visibility = View.VISIBLE
            findViewById<QMUIAlphaTextView>(R.id.btn_download).visibility = View.GONE
            findViewById<QMUIAlphaTextView>(R.id.btn_download_large).visibility = View.GONE

            findViewById<QMUIAlphaTextView>(R.id.btn_edit).isEnabled = false
            findViewById<QMUIAlphaTextView>(R.id.btn_download).isEnabled = false
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        } else {
            findViewById<QMUIAlphaTextView>(R.id.btn_edit).visibility = View.INVISIBLE
            findViewById<QMUIAlphaTextView>(R.id.btn_download).visibility = View.GONE
            findViewById<QMUIAlphaTextView>(R.id.btn_download_large).visibility = View.VISIBLE
            findViewById<QMUIAlphaTextView>(R.id.btn_download_large).isEnabled = false
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        }

        // A logged-out user is sent to login with request code 10001, and the WebView is then set
        // up in onActivityResult instead; initClickListeners runs in both cases.
        if (!UserSession.getInstance().isLoggedIn()) {
            val intent = Intent(
                this, LoginIndexActivity::class.java
            )
            intent.putExtra("isBuy", false)
            startActivityForResult(intent, 10001)
        } else {
            initWebView(url)
        }
        // 初始化点击监听
        initClickListeners()

        // sdPath is the parent of the public Downloads folder, and replacing it gives a shorter
        // label. E.g. path "/storage/emulated/0/Download/App" with sdPath "/storage/emulated/0"
        // shows the label followed by "/Download/App/". A path outside sdPath is shown unchanged.
        findViewById<TextView>(R.id.tv_tips).let {
            val path = App.getInstance().downloadPath
            val sdPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).parent
            it.text = "文件下载位置：" + path.replace(sdPath, "设备文件存储") + "/"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the login request from init; if the user is still logged out the screen closes,
        // and otherwise the post runs initWebView from a later turn of the UI queue.
        if (requestCode == 10001) {
            if (UserSession.getInstance().isLoggedIn()) {
                findViewById<View>(R.id.topBar).post(Runnable {
                    initWebView(url)
                })
            } else {
                finish()
            }
        }
    }

    /**
     * Walks back through the WebView history first and falls through to the base behaviour only
     * when there is none.
     */
    override fun doOnBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    private fun initClickListeners() {
        val btnEdit = findViewById<QMUIAlphaTextView>(R.id.btn_edit)
        btnEdit.setOnClickListener(PptEditClickListener(btnEdit, 200, this))
        val btnDownload = findViewById<QMUIAlphaTextView>(R.id.btn_download)
        btnDownload.setOnClickListener(PptDownloadClickListener(btnDownload, 200, this))
        val btnDownloadLarge = findViewById<QMUIAlphaTextView>(R.id.btn_download_large)
        btnDownloadLarge.setOnClickListener(PptDownloadAltClickListener(btnDownloadLarge, 200, this))
    }

    /**
     * Finishes straight away without checking the WebView history, unlike doOnBackPressed.
     */
    fun onBackClick() {
        finish()
    }

    override fun getTopBarView(): View {
        return findViewById(R.id.topBar)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ppt_webview
    }
}
