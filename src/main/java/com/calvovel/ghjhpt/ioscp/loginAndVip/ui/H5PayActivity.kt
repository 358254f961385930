/*
 * Hosts a payment checkout page in a WebView and hands payment-app links off to the installed
 * WeChat or Alipay app. createIntent builds the launch intent; init reads its extras, sets up the
 * top bar, the JavaScript bridge and the WebView clients, then loads the order page behind a tip
 * dialog. The WebViewClient routes each navigation by payment type and sets returnedFromPayApp
 * when it launches an external app. onPause records a timestamp, and onResume uses it with that
 * flag to decide whether to show the blocking result dialog.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.entity.WebAppInterface
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.project.app.common.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout

@SuppressLint("all")
class H5PayActivity : BaseActivity() {

    companion object {
        var payInProgress = false

        /**
         * Extras are keyed "PayType" and "OrderUrl", and init reads the same keys, so renaming one
         * side breaks the other.
         */
        fun createIntent(context: Context?, orderUrl: String, payType: String): Intent =
            Intent(context, H5PayActivity::class.java).apply {
                payInProgress = false
                putExtra("PayType", payType)
                putExtra("OrderUrl", orderUrl)
            }
    }

    /**
     * Default when the intent carries no PayType; any value other than "wxpay" takes the Alipay
     * branch of the URL routing.
     */
    private var payType = "wxpay"
    private var pauseTime = 0L
    /**
     * Set only after startActivity succeeds for a payment app, and cleared in onResume just before
     * the result dialog shows.
     */
    private var returnedFromPayApp = false
    private lateinit var mWebAppInterface: WebAppInterface
    private var referer: String = ""

    override fun getLayoutId() = R.layout.activity_pay_h5

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // Without an order URL there is nothing to load, so the activity closes before any view
        // setup.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }

        payType = intent.getStringExtra("PayType") ?: payType

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("确认订单")
            .setTextColor(ContextCompat.getColor(mContext, R.color.black))
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addLeftImageButton(R.drawable.icon_return, R.id.topbar_left_button).singleClick(View.OnClickListener {
                finish()
            }, 200)

        // An empty referer triggers a refresh request here; the WeChat branch reads it again on
        // each navigation, so a value that arrives later is still used.
        referer = FuncSwitchUtils.getPayReferer()
        if (TextUtils.isEmpty(referer)) {
            FuncSwitchUtils.requestSwitchSet()
        }

        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        mWebAppInterface = WebAppInterface(mContext)
        findViewById<WebView>(R.id.webView).addJavascriptInterface(mWebAppInterface, "AndroidJs")
        findViewById<WebView>(R.id.webView).settings.defaultTextEncodingName = "UTF-8"
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically =
            true
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                // The tip dialog shown before loading is dismissed once a page reaches full
                // progress.
                if (newProgress == 100) {
                    dismissTipDialog()
                }
            }
        }

        //监听控制,微信端点击微信支付弹出打开方式
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest,
            ): Boolean {
                val url = request.url.toString()

                //判断是否是 微信
                if (payType == "wxpay") {
                    if (url.contains("weixin://")) {
                        openWeChat(url)
                    } else {
                        referer = FuncSwitchUtils.getPayReferer()
                        if (referer.isEmpty()) {
                            referer = "https://www.merchant.example/"
                        }
                        val header: MutableMap<String?, String?> = HashMap()
                        header["Referer"] = referer
                        findViewById<WebView>(R.id.webView).loadUrl(
                            url, header
                        )
                    }
                } else {
                    //判断是否是支付宝
                    if (url.contains("alipays:") || url.contains("alipay")) {
                        openAlipay(url)
                        return true
                    } else if (url.contains("http") || url.contains("https")) {
                        findViewById<WebView>(R.id.webView).loadUrl(
                            url
                        )
                    } else {

                        return true
                    }
                }

                // Every path returns true, so the WebView never navigates by itself; each load
                // goes through loadUrl above.
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                // Cancelling aborts the load of any page whose certificate fails validation.
                handler?.cancel()
            }

        }

        showTipDialog()

        System.out.println("orderUrl=${orderUrl}")
        findViewById<WebView>(R.id.webView).loadUrl(orderUrl)

    }


    /**
     * 拉起第三方支付app
     *
     * @param url
     */
    private fun openAlipay(url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            // If no app handles the scheme, startActivity throws, and the catch shows an install
            // hint instead of setting the flag.
            mContext.startActivity(intent)
            returnedFromPayApp = true
            // Unlike the WeChat path, Alipay sets RESULT_OK as soon as the app is launched.
            setResult(Activity.RESULT_OK)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            showErrorTip(findViewById(R.id.topBar), "请先安装支付宝，再发起支付")
        }
    }


    private fun openWeChat(url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            mContext.startActivity(intent)
            returnedFromPayApp = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            showErrorTip(findViewById(R.id.topBar), "请先安装微信，再发起支付")
        }
    }

    private fun showPayResultDialog() {
        mWebAppInterface.hideLoadingDialog()
        val dialog = Dialog(mContext, R.style.DialogThemeStyle)
        // Back and outside taps cannot dismiss it; both buttons share one listener that finishes
        // with RESULT_OK.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.layout_pay_result)
        val clickListener = View.OnClickListener { v ->
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.findViewById<View>(R.id.btn_confirm).singleClick(clickListener)
        dialog.findViewById<View>(R.id.btn_back).singleClick(clickListener)
        dialog.show()
    }

    override fun onDestroy() {
        FuncSwitchUtils.requestSwitchSet()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        println("onPause")
        pauseTime = System.currentTimeMillis()
        mWebAppInterface.hideLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        // Short pauses do not count as leaving for a payment app. For example, paused at 1000 ms
        // and resumed at 1400 ms gives 400 < 600, so it returns early and the flag stays set for a
        // later resume.
        if ((System.currentTimeMillis() - pauseTime) < 600) {
            // 暂停不足600毫秒时忽略
            return
        }
        if (returnedFromPayApp) {
            returnedFromPayApp = false
            showPayResultDialog()
        }
    }

}
