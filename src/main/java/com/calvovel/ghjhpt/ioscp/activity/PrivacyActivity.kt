/*
 * Shows one of three documents in a WebView, chosen by the "type" intent extra. Type 0 asks the
 * server for a privacy page URL; every other type loads a bundled asset page. If the request fails
 * or returns a code other than 200, a bundled privacy page is loaded instead and policyFallback is
 * set. After each page finishes loading, JavaScript calls fill in the app name and
 * channel-specific text.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ChannelIdConfig
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.PolicyInfoModel
import ad.sdk.core.AdSdkManager
import app.auth.ApiUrls
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_web_view.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {
    
    private var type = 0
    /**
     * Set by both failure paths just before the bundled privacy page loads, so onPageFinished can
     * tell it apart from the server page.
     */
    private var policyFallback = false
    
    override fun getLayoutId(): Int {
        return 2131427389
    }
    
    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick() }
        type = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.webViewClient = object : WebViewClient() {
            // Routed to the activity's own onPageFinished, which decides whether to inject values
            // into the page.
            override fun onPageFinished(view: WebView?, url: String?) = onPageFinished()
        }
        // Any type other than 0 or 2, such as 1 or 7, falls through to the user agreement.
        when (type) {
            2 -> {
                topBar.setTitle("购买协议")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicyInfo()
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }
    
    // The privacy page only needs the injected values when the local fallback page is shown
    private fun onPageFinished() {
        if (type == 0) {
            if (policyFallback) {
                injectPageContent()
            }
        } else {
            injectPageContent()
        }
    }
    
    fun injectPageContent() {
        // Each call runs a function that the loaded page must define. The empty callback ignores
        // the result.
        webView.evaluateJavascript("setCompany('${getString(2131755096)}')") {}
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {}
        webView.evaluateJavascript("setVipContent('海量模板、无水印、优质课程、PPT制作、PDF格式转换、无广告打扰')") {}
        if (AdSdkManager.isSpecialChannel()) {
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") {}
        }
        // The extra contact line is added only when this string resource equals "xiaomi".
        if ("xiaomi" == getString(2131755088)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") {}
        }
    }
    
    fun loadPolicyInfo() {
        // Both result callbacks dismiss this dialog, so it closes on success and on error.
        showLoadingDialog("加载中...")
        val params = RxHttp.postForm("api/getPolicyInfo").apply {
            add("umengid", "com.calvovel.ghjhpt.ioscp")
            add("channelId", ChannelIdConfig.getValue())
        }
        // RxLife.toMain delivers the parsed model on the main thread and ties the subscription to
        // this activity's lifecycle.
        params.asParser(object : SimpleParser<PolicyInfoModel>() {})
            .to(RxLife.toMain(this))
            .subscribe(
                { model -> onPolicyLoaded(model) },
                { error -> onPolicyError(error) }
            )
    }
    
    private fun onPolicyLoaded(model: PolicyInfoModel) {
        dismissTipDialog()
        println("onNext: $model")
        // A 200 response loads the returned pageUrl appended to ApiUrls.baseUrl.
        if (model.code == 200) {
            webView.loadUrl(ApiUrls.baseUrl + model.obj.pageUrl)
        } else {
            policyFallback = true
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }
    
    private fun onPolicyError(error: Throwable) {
        dismissTipDialog()
        policyFallback = true
        println("onError: ${error.printStackTrace()}")
        webView.loadUrl("file:///android_asset/privacy_policy.html")
    }
    
    private fun onBackClick() {
        finish()
    }
    
    companion object {
        @JvmStatic
        fun launch(context: Context?, type: Int) {
            // A null context makes the call return without starting anything.
            context ?: return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
