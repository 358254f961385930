/*
 * Hosts an online PPT editor in a WebView and lets the user download the edited file. Launched
 * through start, it rebuilds PptData from a JSON extra and checks the file URL. It then either
 * loads the editor or first sends the user to login and loads it from onActivityResult. The local
 * page tt.html is told which file to open once it finishes loading, and it reports back through
 * the pptOpen bridge, which enables the download button on success. Downloading passes through
 * login, VIP or feature-switch checks and a storage permission request, then an RxHttp download
 * whose completion is gated by the downloading flag.
 */
package com.calvovel.ghjhpt.ioscp.activity

import androidx.activity.result.ActivityResultLauncher
import app.auth.UserSession
import app.auth.ApiUrls
import app.common.base.core.utils.FileUtils2
import com.project.app.common.util.JsFileCallbackBridge
import com.project.app.common.util.lastClickTime
import permission.request.PermissionHelper
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BasePptPayActivity
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventTagConfig
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.google.gson.reflect.TypeToken
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIProgressBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_ppt_edit_web.*
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import org.json.JSONObject
import java.io.File

class PptEditWebActivity : BasePptPayActivity() {

    /**
     * Parsed from the dataStr extra in init. init finishes the activity when it is null, so later
     * code such as startDownload treats it as present.
     */
    var pptData: PptData? = null

    /**
     * True only while a download started by startDownload is in flight. The error handler and
     * finishDownload reset it, and finishDownload ignores calls made while it is false.
     */
    private var downloading = false

    /**
     * Remote file address with every semicolon stripped. It is passed to the editor page and is
     * also the download source and the source of the saved file's extension.
     */
    var newFileUrl = ""

    override fun init() {
        //获取ppt
        val dataStr = intent.getStringExtra("dataStr")
        // Each of the three checks below shows a toast and finishes before any view is set up, so
        // the rest of the activity can assume valid data.
        if (dataStr == null || dataStr.isEmpty()) {
            Toast.makeText(this, "数据错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val type1 = object :
            TypeToken<PptData?>() {}.type
        pptData = GsonUtil.fromJson<PptData?>(dataStr, type1)
        if (pptData == null) {
            Toast.makeText(this, "解析错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        newFileUrl = intent.getStringExtra("newFileUrl") ?: ""
        // For example, a value ending in ";" loses it here, and a value made only of semicolons
        // becomes empty and is rejected below.
        newFileUrl = newFileUrl.replace(";", "")
        if (newFileUrl.isEmpty()) {
            Toast.makeText(this, "文件错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        topBar.setTitle(pptData?.name)
        val btnBack = topBar.addLeftBackImageButton()
        // 200ms 内的重复点击忽略
        btnBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A press passes when more than 200 ms have passed since the last accepted press on
            // this view; a Checkable view always passes.
            if (currentTimeMillis - btnBack.lastClickTime > 200L || btnBack is Checkable) {
                btnBack.lastClickTime = currentTimeMillis
                doOnBackPressed()
            }
        }

        //加载照片
        pickerMedia = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                val uris = arrayOf<Uri>(
                    Uri.fromFile(File(result.data[0].path))
                )
                filePathCallback?.onReceiveValue(uris)
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
        }

        //隐藏下载
        btn_download.isEnabled = false

        //加载webview
        if (!UserSession.getInstance().isLoggedIn) {
            val intent = Intent(this, LoginIndexActivity::class.java)
            intent.putExtra("isBuy", false)
            this.startActivityForResult(intent, 10001)
        } else {
            loadWebView(newFileUrl)
        }

        initDownloadButton()

        val tvDownloadPath = findViewById<TextView>(R.id.tv_tips)
        val oldPath = App.getInstance().downloadPath
        val publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val parentPath = publicDownloadDir.parent
        // Shows the path with the parent of the public Downloads directory replaced by a readable
        // label. A path under that parent keeps only its tail after the label, and a path
        // elsewhere is shown unchanged.
        val newPath = oldPath.replace(parentPath, "设备文件存储", false)
        tvDownloadPath.text = "文件下载位置：${newPath}/"
    }

    /**
     * Login comes first. VIP users go straight to the permission request, while other users need
     * the pptDownload switch; without it the VIP dialog is shown instead.
     */
    fun initDownloadButton() {
        val btnDownload = btn_download
        btnDownload.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - btnDownload.lastClickTime > 200L || btnDownload is Checkable) {
                btnDownload.lastClickTime = currentTimeMillis
                if (UserSession.getInstance().isLoggedIn) {
                    if (UserSession.getInstance().isVip) {
                        requestStoragePermission()
                    } else {
                        if (FuncSwitchUtils.isFuncAvailable("pptDownload")) {
                            // Confirmation dialog for a non-VIP download. It cannot be dismissed
                            // by back or outside taps, only by its two buttons.
                            val dialog = Dialog(mContext, 2131820794)
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setContentView(2131427425)

                            val btnLeft = dialog.findViewById<QMUIAlphaTextView>(R.id.btn_left)
                            btnLeft.setOnClickListener {
                                val leftClickTime = System.currentTimeMillis()
                                if (leftClickTime - btnLeft.lastClickTime > 200L || btnLeft is Checkable) {
                                    btnLeft.lastClickTime = leftClickTime
                                    dialog.dismiss()
                                }
                            }

                            val btnRight = dialog.findViewById<QMUIAlphaTextView>(R.id.btn_right)
                            btnRight.setOnClickListener {
                                val rightClickTime = System.currentTimeMillis()
                                if (rightClickTime - btnRight.lastClickTime > 200L || btnRight is Checkable) {
                                    btnRight.lastClickTime = rightClickTime
                                    // The use is counted only when the user confirms, and before
                                    // the permission request, so it is counted even if the
                                    // permission is later denied.
                                    FuncSwitchUtils.countFuncUse("pptDownload")
                                    dialog.dismiss()
                                    requestStoragePermission()
                                }
                            }

                            dialog.show()
                        } else {
                            showVipDialog()
                        }
                    }
                } else {
                    LoginIndexActivity.start(mActivity, false)
                }
            }
        }
    }

    /**
     * Pending WebView file chooser callback, set in onShowFileChooser and consumed by the
     * pickerMedia result handler.
     */
    private var filePathCallback: ValueCallback<Array<Uri>?>? = null
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>

    private fun loadWebView(uri: String){
        // Only the in-memory cache is cleared; disk cache files are kept.
        webView.clearCache(false)
        val settings = webView.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // File and content access are allowed, but pages loaded from file URLs may not reach other
        // file URLs or other origins. This applies to the editor page itself, since it is loaded
        // from the app assets.
        settings.setAllowFileAccess(true)
        settings.setAllowContentAccess(true)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings.setDomStorageEnabled(true)
        // 仅Android 6.0+支持离屏光栅化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(true)
        }
        settings.setLoadsImagesAutomatically(true)
        settings.setBlockNetworkImage(false)
        settings.setBlockNetworkLoads(false)
        settings.setDatabaseEnabled(true)
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.setSupportZoom(false)
        settings.setBuiltInZoomControls(false)
        settings.setDisplayZoomControls(false)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setMediaPlaybackRequiresUserGesture(false)
        settings.setSaveFormData(false)

        // 仅Android 5.0+适配第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP resources. Third-party cookies are accepted for this
            // WebView, and the cookie store is flushed to storage.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            cookieManager.flush()
        }

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val acceptTypes = fileChooserParams?.getAcceptTypes()
                if (acceptTypes != null && acceptTypes.isNotEmpty()) {
                    if (acceptTypes.size == 1 && acceptTypes[0] == "image/*") {
                        pickerMedia.launch(
                            MediaPickerParameter()
                                .image()
                                .max(1)
                                .requestCode(1)
                        )
                    } else if (acceptTypes.size == 1 && acceptTypes[0] == "video/*") {
                        pickerMedia.launch(
                            MediaPickerParameter()
                                .video()
                                .max(1)
                                .requestCode(2)
                        )
                    } else {
                        pickerMedia.launch(
                            MediaPickerParameter()
                                .audio()
                                .max(1)
                                .requestCode(3)
                        )
                    }
                    // Storing the callback and returning true tells the WebView the app will
                    // answer it later; with no accept types, returning false leaves the default
                    // handling.
                    setFilePathCallback(filePathCallback)
                    return true
                }
                return false
            }
        })

        // The editor shell comes from the app assets; the real file is passed in once the page has
        // finished loading.
        webView.loadUrl("file:///android_asset/tt.html")

        // The loading dialog stays until the bridge reports back, which dismisses it on success or
        // failure.
        showLoadingDialog("文件加载中...")

        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The file path sent to the page is everything after the first ".com/" in the URL;
                // for example, a URL whose host ends in .com and whose path is a/b.pptx yields
                // a/b.pptx.
                var fileUrl = uri.substring(uri.indexOf(".com/") + 5)
                val appName: String = getString(R.string.app_name)
                // JSONObject.quote turns each value into an escaped, quoted JavaScript string
                // literal, so quotes in the app name or path cannot break the call. The return
                // value is ignored.
                webView.evaluateJavascript(
                    "javascript:onloadPpt(" + JSONObject.quote(ApiUrls.baseUrl) + ", 'api/generateWebofficeTokenOnUpdate', " + JSONObject.quote(fileUrl) + ", " + JSONObject.quote(appName) + ")",
                    object : ValueCallback<String?> {
                        override fun onReceiveValue(value: String?) {
                        }
                    }
                )
            }
        })

        // The page calls back under the name pptOpen. Work is posted to the WebView so the dialog
        // and button are changed on the UI thread, and only the exact status success enables
        // downloading.
        val jsBridge = JsFileCallbackBridge { status: String? ->
            webView.post(Runnable {
                dismissTipDialog()
                if (status != null && !status.isEmpty() && status == "success") {
                    //显示下载
                    btn_download.isEnabled = true
                } else {
                    showErrorTip(webView, "文件出错")
                }
            })
        }
        webView.addJavascriptInterface(jsBridge, "pptOpen")
    }

    /**
     * The download starts only when permission is granted; a denial does nothing.
     */
    private fun requestStoragePermission() {
        PermissionHelper.request(mActivity, "需要存储权限，用于保存下载ppt",
            object : PermissionHelper.PermissionCallback{
            override fun onGranted() {
                startDownload()
            }

            override fun onDenied() {}
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Builds the saved name from the trimmed PPT name, the current millisecond time and the URL's
     * extension after its last dot. For example, name " Deck " at time 123 with a URL ending in
     * .pptx gives Deck_123.pptx in the download directory, so repeated downloads get distinct
     * names.
     */
    private fun startDownload(){
        val downFilePath = App.getInstance().downloadPath
        val fileName = pptData!!.name.trim()
        val timeStamp = System.currentTimeMillis()
        val newFileName = "${fileName}_${timeStamp}${newFileUrl.substring(newFileUrl.lastIndexOf("."))}"

        val filepath = downFilePath + "/" + newFileName //存放到我们的sd卡下

        // Non-cancellable progress dialog; both the success and error handlers dismiss it.
        val dialog = Dialog(mContext, 2131820794)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(2131427431)
        val qpb = dialog.findViewById<QMUIProgressBar>(R.id.qpb_template_dowload)
        qpb.setType(QMUIProgressBar.TYPE_CIRCLE)
        dialog.show()

        downloading = true

        RxHttp.get(newFileUrl)
            .asDownload(filepath, AndroidSchedulers.mainThread()) { progress -> showDownloadProgress(dialog, progress) }
            .subscribe(
                { f ->
                    dialog.dismiss()
                    // finishDownload resets downloading itself, and it also checks that the file
                    // exists before reporting success.
                    finishDownload(filepath)
                },
                { e ->
                    dialog.dismiss()

                    downloading = false

                    e.printStackTrace()
                    showErrorTip(topBar, "下载失败，" + e.message)
                })
    }

    /**
     * Sets the circular bar to the percentage, and sets the text to the formatted current size,
     * total size and percentage in that order, separated by commas.
     */
    private fun showDownloadProgress(dialog: Dialog, progress: Progress) {
        val qpb = dialog.findViewById<QMUIProgressBar>(R.id.qpb_template_dowload)
        qpb.setProgress(progress.progress)

        val tvProgress = dialog.findViewById<TextView>(R.id.tv_template_dowload_msg)
        val message = FileUtils2.formatSize(progress.currentSize) + ", " + FileUtils2.formatSize(progress.totalSize) + ", " + progress.progress + "%"
        tvProgress.text = message
    }

    override fun finish() {
        // An id above zero, supplied through start, is posted on the EventBus on every finish,
        // including the early exits from init; the default 0 sends nothing.
        val id = intent.getIntExtra("id", 0)
        if(id > 0){
            EventBus.getDefault().post(EventBusBean(100001, id))
        }
        super.finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 10001 is the login launched from init. Without a login the screen closes;
        // otherwise the page is loaded on a later pass of the UI loop through topBar.post.
        if(requestCode == 10001){
            if (!UserSession.getInstance().isLoggedIn) {
                finish()
            } else {
                topBar.post(object : Runnable {
                    override fun run() {
                        loadWebView(newFileUrl)
                    }
                })
            }
        }
    }

    override fun doOnBackPressed() {
        // Back first walks the WebView history and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.doOnBackPressed()
    }

    override fun getTopBarView(): View {
        return topBar
    }

    fun finishDownload(path: String?) {
        if(!downloading){
            return
        }

        // Success is judged by the file being present at the path. The system is then asked to
        // rescan the file, and the local PPT list is told to refresh.
        if (FileUtils.isExists(path)) {
            //通知系统刷新
            MediaUtils.scanFile(this, path)
            showSuccessTip(topBar, "下载成功")
            EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_LOCAL_PPT))
        } else {
            showErrorTip(topBar, "下载失败")
        }

        downloading = false
    }

    fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>?>?) {
        this.filePathCallback = filePathCallback
    }

    override fun getLayoutId(): Int {
        return 2131427381
    }

    companion object {
        /**
         * Serializes the PptData to JSON for init to parse back. id defaults to 0, in which case
         * finish posts no event.
         */
        fun start(mContext: Activity, data: PptData, newFileUrl: String, id: Int = 0) {
            val intent = Intent(mContext, PptEditWebActivity::class.java)
            intent.putExtra("dataStr", GsonUtil.toJson(data))
            intent.putExtra("newFileUrl", newFileUrl)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }
}
