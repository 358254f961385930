/*
 * Shows a PPT from the "fileUrl" extra in a WebView and lets a logged-in user edit or download it.
 * The WebView loads a bundled asset page, and once that page finishes it is handed the API base, a
 * token endpoint, the file's path and the app name through onloadPpt. The page reports back
 * through the "pptOpen" bridge, and only a "success" report enables the edit and download buttons.
 * A user who is not logged in is sent to login first with request code 10001, and onActivityResult
 * then starts loading. Downloads run permission, then startDownload, then onFileSaved, and the
 * isDownloading flag links these steps.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import app.auth.UserSession
import app.auth.ApiUrls
import app.common.base.core.utils.FileUtils2
import permission.request.PermissionHelper
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BasePptPayActivity
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventTagConfig
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.doris.media.picker.utils.MediaUtils
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.project.app.common.util.JsFileCallbackBridge
import com.project.app.common.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.wrapper.param.RxHttp

/**
 * ppt网络预览，可编辑和下载
 */
class PptPreviewWebRecordActivity : BasePptPayActivity() {
    /**
     * Set true just before a download starts and cleared on success or failure; onFileSaved
     * ignores any call made while it is false.
     */
    private var isDownloading = false
    /**
     * Remote file URL with semicolons removed; it feeds the web preview, the edit screen, the
     * download request and the saved file's extension.
     */
    private var fileUrl = ""
    private var fileName = ""

    override fun getLayoutId() = R.layout.activity_ppt_webview
    override fun getTopBarView() = findViewById<QMUITopBarLayout>(R.id.topBar)

    override fun init() {
        intent.getStringExtra("filePath")
        fileUrl = intent.getStringExtra("fileUrl") ?: ""
        fileName = intent.getStringExtra("fileName") ?: ""
        // Semicolons are removed before the empty check, so "a.pptx;" becomes "a.pptx" and a value
        // of only ";" closes the screen.
        fileUrl = fileUrl.replace(";", "")
        if (fileUrl.isEmpty()) {
            Toast.makeText(this, "解析错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar).apply { setTitle(fileName) }
        topBar.addLeftBackImageButton().singleClick({ doOnBackPressed() })
        // Both actions stay disabled until the web page reports a successful open through the
        // bridge.
        findViewById<QMUIAlphaTextView>(R.id.btn_edit).isEnabled = false
        findViewById<QMUIAlphaTextView>(R.id.btn_download).isEnabled = false

        // Loading is deferred for logged-out users; onActivityResult resumes it or closes the
        // screen based on the login result.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivityForResult(Intent(this, LoginIndexActivity::class.java).putExtra("isBuy", false), 10001)
        } else {
            loadWebView(fileUrl)
        }

        // Clicks are bound in both branches; each handler checks login itself again.
        bindClicks()

        // Replaces the public Downloads folder's parent with a readable label, so a downloadPath
        // of "/storage/emulated/0/PPT" is shown as "设备文件存储/PPT/" when that is the parent.
        findViewById<TextView>(R.id.tv_tips).text = "文件下载位置：" + App.getInstance().downloadPath.replace(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent, "设备文件存储"
        ) + "/"
    }

    /**
     * The url argument is not loaded directly; the local asset page is loaded, and the url's path
     * is passed to its script after the page finishes.
     */
    private fun loadWebView(url: String) {
        findViewById<WebView>(R.id.webView).apply {
            clearCache(false)
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                allowFileAccess = true
                allowContentAccess = true
                // File access stays on, but pages loaded from file URLs cannot reach other origins
                // or other files.
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) offscreenPreRaster = true
                loadsImagesAutomatically = true
                blockNetworkImage = false
                blockNetworkLoads = false
                databaseEnabled = true
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                useWideViewPort = true
                loadWithOverviewMode = true
                mediaPlaybackRequiresUserGesture = false
                saveFormData = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // HTTP content is refused on HTTPS pages, and third-party cookies are accepted
                    // for this WebView.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    CookieManager.getInstance().apply {
                        setAcceptThirdPartyCookies(this@PptPreviewWebRecordActivity.findViewById(R.id.webView), true); flush()
                    }
                }
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webChromeClient = WebChromeClient()
            loadUrl("file:///android_asset/tt.html")
            // This dialog stays open until the bridge callback dismisses it.
            showLoadingDialog("文件加载中...")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url1: String?) {
                    super.onPageFinished(view, url1)
                    val docUrl = Uri.parse(url).encodedPath.orEmpty().removePrefix("/")
                    this@PptPreviewWebRecordActivity.findViewById<WebView>(R.id.webView).evaluateJavascript(
                        "javascript:onloadPpt('${ApiUrls.baseUrl}', 'api/generateWebofficeToken', ${JSONObject.quote(docUrl)}, '${getString(R.string.app_name)}')",
                        ValueCallback<String> { })
                }
            }
            // The bridge's result is posted to the WebView so that dismissing the dialog and
            // enabling the buttons happen on the UI thread.
            addJavascriptInterface(JsFileCallbackBridge { res ->
                this@PptPreviewWebRecordActivity.findViewById<WebView>(R.id.webView).post {
                    dismissTipDialog()
                    // Any result other than exactly "success", including null, shows an error and
                    // leaves both buttons disabled.
                    if (res.isNullOrEmpty() || res != "success") {
                        showErrorTip(this@PptPreviewWebRecordActivity.findViewById<WebView>(R.id.webView), "文件出错")
                    } else {
                        this@PptPreviewWebRecordActivity.findViewById<QMUIAlphaTextView>(R.id.btn_edit).isEnabled = true
                        this@PptPreviewWebRecordActivity.findViewById<QMUIAlphaTextView>(R.id.btn_download).isEnabled = true
                    }
                }
            }, "pptOpen")
        }
    }

    /**
     * Each button checks login first, then VIP status; logged-out users are sent to the login
     * screen.
     */
    private fun bindClicks() {
        findViewById<QMUIAlphaTextView>(R.id.btn_edit).singleClick({
            if (UserSession.getInstance().isLoggedIn()) {
                if (UserSession.getInstance().isVip()) {
                    // VIP users open the editor with the name, the URL and the "id" extra (default
                    // 0), and this screen then closes.
                    PptEditWebActivity.start(mActivity, PptData().apply {
                        name = this@PptPreviewWebRecordActivity.fileName; ufUrl = this@PptPreviewWebRecordActivity.fileUrl
                    }, fileUrl, intent.getIntExtra("id", 0))
                    finish()
                } else showVipDialog()
            } else LoginIndexActivity.start(mActivity, false)
        })

        findViewById<QMUIAlphaTextView>(R.id.btn_download).singleClick({
            if (UserSession.getInstance().isLoggedIn()) {
                if (UserSession.getInstance().isVip()) {
                    requestDownloadPermission()
                } else {
                    // Non-VIP users may download only while the "pptDownload" switch allows it;
                    // confirming counts one use before the permission request.
                    if (FuncSwitchUtils.isFuncAvailable("pptDownload")) {
                        Dialog(mContext, R.style.CustomDialog).apply {
                            setCancelable(false); setCanceledOnTouchOutside(false); setContentView(R.layout.dialog_ppt_download_tips)
                            findViewById<QMUIAlphaTextView>(R.id.btn_left).singleClick({ dismiss() })
                            findViewById<QMUIAlphaTextView>(R.id.btn_right).singleClick({
                                FuncSwitchUtils.countFuncUse("pptDownload"); dismiss(); requestDownloadPermission()
                            })
                            show()
                        }
                    } else showVipDialog()
                }
            } else LoginIndexActivity.start(mActivity, false)
        })
    }

    /**
     * Runs on the main thread after the download stream completes; it checks that the file exists,
     * scans it into the media library and asks local PPT lists to refresh.
     */
    private fun onFileSaved(path: String) {
        if (!isDownloading) return
        if (FileUtils.isExists(path)) {
            MediaUtils.scanFile(this, path)
            showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "下载成功")
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_LOCAL_PPT))
        } else showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "下载失败")
        isDownloading = false
    }

    private fun requestDownloadPermission() {
        // Asks for MANAGE_EXTERNAL_STORAGE; if it is denied, nothing happens and the flag stays
        // unchanged.
        PermissionHelper.request(mActivity, "需要存储权限，用于保存下载ppt", object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                startDownload()
            }

            override fun onDenied() {}
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    private fun startDownload() {
        val filePath = App.getInstance().downloadPath + "/" + fileName.trim() + "_" + System.currentTimeMillis() + fileUrl.substring(fileUrl.lastIndexOf("."))
        val dialog = Dialog(mContext, R.style.CustomDialog).apply {
            setCancelable(false); setCanceledOnTouchOutside(false); setContentView(R.layout.dialog_template_download)
            findViewById<QMUIProgressBar>(R.id.qpb_template_dowload).setType(QMUIProgressBar.TYPE_CIRCLE)
            show()
        }
        // The flag is set before the request so that onFileSaved accepts the finished file.
        isDownloading = true
        Thread {
            // Progress reports arrive on the main scheduler and update the bar and the "current,
            // total, percent" text.
            RxHttp.get(fileUrl).asDownload(filePath, AndroidSchedulers.mainThread()) {
                runOnUiThread {
                    dialog.findViewById<QMUIProgressBar>(R.id.qpb_template_dowload).progress = it.progress
                    dialog.findViewById<TextView>(R.id.tv_template_dowload_msg).text =
                        FileUtils2.formatSize(it.currentSize) + ", " + FileUtils2.formatSize(it.totalSize) + ", " + it.progress + "%"
                }
            }.subscribe({ runOnUiThread { dialog.dismiss(); onFileSaved(filePath) } }, {
                // On failure the flag is cleared here, because onFileSaved is not called.
                runOnUiThread { dialog.dismiss(); isDownloading = false; it.printStackTrace(); showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "下载失败，" + it.message) }
            })
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the login request is handled; loading is posted so it runs after the activity
        // resumes, and a still logged-out user closes the screen.
        if (requestCode == 10001) if (UserSession.getInstance().isLoggedIn()) findViewById<QMUITopBarLayout>(R.id.topBar).post { loadWebView(fileUrl) } else finish()
    }

    override fun doOnBackPressed() {
        // Back first steps through WebView history and closes the screen only when there is none.
        findViewById<WebView>(R.id.webView).apply { if (canGoBack()) goBack() else super.doOnBackPressed() }
    }

    companion object {
        /**
         * The "id" defaults to 0 and is later passed to the editor; "filePath" and "sourceUrl" are
         * also sent.
         */
        fun launch(mContext: Activity, filePath: String, sourceUrl: String, fileUrl: String, fileName: String, id: Int = 0) {
            mContext.startActivity(Intent(mContext, PptPreviewWebRecordActivity::class.java).apply {
                putExtra("filePath", filePath); putExtra("sourceUrl", sourceUrl); putExtra("fileUrl", fileUrl); putExtra("fileName", fileName); putExtra("id", id)
            })
        }
    }
}
