/*
 * Shows a slide file in a WebView and lets a logged-in VIP user move it into editing. init reads
 * the file extras and requires a login first; a login started for request 10001 is resolved in
 * onActivityResult. initWebView loads a bundled asset page and, once it finishes, calls its
 * onloadPpt with the server base URL and the file path. The page reports back through the
 * "pptOpen" bridge, and only a "success" report enables the edit button. bindEditButton registers
 * the file on the server and opens PptEditWebActivity, while onDestroy deletes the storage objects
 * whose keys are listed in preferences.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.Toast
import app.auth.UserSession
import app.auth.ApiUrls
import app.common.base.core.utils.FileUtils2
import com.project.app.common.util.JsFileCallbackBridge
import com.project.app.common.util.lastClickTime
import app.common.base.core.utils.PreferenceStore
import app.data.oss.OssRepository
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BasePptPayActivity
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import com.calvovel.ghjhpt.ioscp.fragment.OnlinePptFragment
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_ppt_preview_web_local.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

/**
 * Takes its pay and VIP dialogs, loading and tip dialogs, mContext and mActivity from
 * BasePptPayActivity.
 */
class PptPreviewWebLocalActivity : BasePptPayActivity() {

    /**
     * Remote URL of the file; the path sent to the page is derived from it, and it is also sent to
     * the server when editing.
     */
    private var fileUrl = ""
    private var filePath = ""
    private var fileName = ""
    /**
     * Size in bytes; it feeds the cloud space check and the form field, and defaults to 0 when the
     * extra is missing.
     */
    private var fileSize = 0L
    override fun getTopBarView(): View {
        return findViewById(R.id.topBar)
    }

    override fun getLayoutId(): Int {
        return 2131427386
    }

    override fun init() {
        filePath = intent.getStringExtra("filePath") ?: ""
        fileUrl = intent.getStringExtra("fileUrl") ?: ""
        fileName = intent.getStringExtra("fileName") ?: ""
        fileSize = intent.getLongExtra("fileSize", 0L)

        // All semicolons are stripped first, so a URL made only of semicolons counts as empty and
        // ends the screen with a toast.
        fileUrl = fileUrl.replace(";", "")
        if(fileUrl.isEmpty()){
            Toast.makeText(this, "解析错误，请稍后重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        topBar.setTitle(fileName)
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The throttle uses the imported lastClickTime extension, and a Checkable view skips
            // it.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                doOnBackPressed()
            }
        }

        // The button stays disabled until the page reports success through the bridge.
        btn_edit.isEnabled = false
        //查看用户是是否登录
        val mAccountManager = UserSession.getInstance()
        if(!mAccountManager.isLoggedIn){
            val intent = Intent(this, LoginIndexActivity::class.java)
            intent.putExtra("isBuy", false)
            startActivityForResult(intent, 10001)
        }else{
            initWebView(fileUrl)
        }
        // Bound in both branches, so a user who logs in still gets working edit clicks.
        bindEditButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10001 -> {
                val mAccountManager = UserSession.getInstance()
                if(mAccountManager.isLoggedIn){
                    // Posted to topBar's queue, so the WebView is set up after onActivityResult
                    // returns; if the user came back still logged out, the screen closes.
                    topBar.post {
                        initWebView(fileUrl)
                    }
                }else{
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stored value is a JSON array of object keys; when it is null or empty, deleteObjects
        // gets an empty list.
        val jsonString =  PreferenceStore(mContext, "sp_name_constant").getString2("need_delete_oss_objectKey", "")
        val objectKeyList = mutableListOf<String>()
        if(!jsonString.isNullOrEmpty()){
            val keyType = object: TypeToken<List<String>>() {}.type
            objectKeyList.addAll(GsonUtil.fromJson(jsonString, keyType))
        }
        OssRepository.getInstance().deleteObjects(objectKeyList)
    }

    override fun doOnBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.doOnBackPressed()
    }

    private fun initWebView(url: String){
        // Passing false clears only the in-memory cache and keeps the disk cache.
        webView.clearCache(false);
        webView.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            allowContentAccess = true
            // Pages loaded from file URLs get no script access to other file or web origins.
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                offscreenPreRaster = true
            }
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
                // HTTPS pages may not load HTTP content, and third-party cookies are accepted for
                // this WebView only.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptThirdPartyCookies(webView, true)
                cookieManager.flush()
            }
        }

        webView.overScrollMode = WebView.OVER_SCROLL_NEVER
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.webChromeClient = WebChromeClient()
        // The asset page is a shell, and the real file is handed to it after the page finishes
        // loading.
        webView.loadUrl("file:///android_asset/tt.html")
        showLoadingDialog("文件加载中...")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, loadedUrl: String?) {
                super.onPageFinished(view, loadedUrl)
                // path of the file after the host part of its url
                val fileUrlMark = ".com/"
                val newFilePath = url.substring(url.indexOf(fileUrlMark) + fileUrlMark.length)
                val appName = getString(R.string.app_name)
                // JSONObject.quote turns each value into an escaped, quoted JavaScript string
                // literal, so quotes in names cannot break the call; the result callback is
                // ignored.
                webView.evaluateJavascript(
                    "javascript:onloadPpt(${JSONObject.quote(ApiUrls.baseUrl.toString())}, 'api/generateWebofficeToken', ${JSONObject.quote(newFilePath)}, ${JSONObject.quote(appName)})"
                ) {

                }
            }
        }
        // The page calls this object by the name "pptOpen", and the callback posts to the WebView
        // so the dialog and button changes run on the main thread.
        webView.addJavascriptInterface(JsFileCallbackBridge { status ->
            webView.post {
                dismissTipDialog()
                // Only the exact string "success" counts; null, empty or any other status shows
                // the error tip.
                if(!status.isNullOrEmpty() && status == "success"){
                    btn_edit.isEnabled = true
                }else{
                    showErrorTip(webView, "文件出错")
                }
            }
        }, "pptOpen")
    }

    private fun bindEditButton() {
        val editButton = btn_edit
        editButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - editButton.lastClickTime > 200L || editButton is Checkable) {
                editButton.lastClickTime = currentTimeMillis
                if (UserSession.getInstance().isLoggedIn) {
                    if (UserSession.getInstance().isVip) {
                        // When OnlinePptFragment.check rejects fileSize, a dialog shows the size
                        // from FileUtils2.formatSize and no request is sent.
                        if (!OnlinePptFragment.check(fileSize)) {
                            QMUIDialog.MessageDialogBuilder(mContext)
                                .setTitle("无法编辑")
                                .setMessage("您当前的云空间内存不足，请先在云文档删除不需要的PPT文件释放至少"
                                        + FileUtils2.formatSize(fileSize)
                                        + "的云空间内存再进行编辑！")
                                .addAction("确定") { dialog, _ ->
                                    dialog?.dismiss()
                                }
                                .show()
                        } else {
                            showLoadingDialog()
                            // Registers the file for the user; RxLife.toMain delivers the result
                            // on the main thread and ties the request to this screen's lifecycle.
                            RxHttp.postForm("api/userPpt/addUserUploadPpt")
                                .add("appid", "YOUR_APP_ID")
                                .add("userId", UserSession.getInstance().userId)
                                .add("fileName", fileName)
                                .add("pptOssUrl", fileUrl)
                                .add("newFilePath", filePath)
                                .add("fileSize", fileSize)
                                .asClass(PptRecordBean::class.java)
                                .to(RxLife.toMain(this))
                                .subscribe({ bean ->
                                    dismissTipDialog()
                                    if (bean.code == 200) {
                                        // Runs before finish(), so the key is removed before
                                        // onDestroy reads the stored list of keys to delete.
                                        App.getInstance().removeDeleteObjectKey(filePath)
                                        // Tells subscribers to reload the record list, which now
                                        // holds this file.
                                        EventBus.getDefault().post(RefreshPptRecordEvent())
                                        val pptData = PptData()
                                        pptData.name = fileName
                                        pptData.ufUrl = fileUrl
                                        // The editor gets both a PptData carrying the name and URL
                                        // and the URL itself.
                                        PptEditWebActivity.start(mActivity, pptData, fileUrl)
                                        finish()
                                    } else {
                                        showErrorTip(btn_edit, "编辑打开出错，请稍后重试！")
                                    }
                                }, {
                                    dismissTipDialog()
                                    showErrorTip(btn_edit, "编辑打开出错，请稍后重试！！")
                                })
                        }
                    } else {
                        showVipDialog()
                    }
                } else {
                    LoginIndexActivity.start(mActivity, false)
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read in init, and fileSize is put as a Long so that
         * getLongExtra finds it.
         */
        fun start(
            mContext: Activity,
            filePath: String,
            fileUrl: String,
            fileName: String,
            fileSize: Long
        ) {
            val intent = Intent(mContext, PptPreviewWebLocalActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("fileUrl", fileUrl)
            intent.putExtra("fileName", fileName)
            intent.putExtra("fileSize", fileSize)
            mContext.startActivity(intent)
        }
    }
}
