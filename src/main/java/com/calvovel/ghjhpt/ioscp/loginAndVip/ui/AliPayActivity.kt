/*
 * Shows a payment order page in a WebView and hands the user off to the Alipay app when the page
 * navigates to an Alipay link. A caller builds the launch Intent with createIntent, and init reads
 * the URL back from the extra and loads it. Every navigation goes through
 * shouldOverrideUrlLoading, which either starts an external ACTION_VIEW intent or reloads the URL
 * inside the WebView. A successful hand-off sets waitingForPay, so the next onResume shows a
 * confirmation dialog, and either of its buttons sets RESULT_OK and finishes.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

@SuppressLint("all")
class AliPayActivity: BaseActivity() {
    // load 支付宝 url

    companion object Launcher {
        //创建 Intent
        fun createIntent(context: Context?, orderUrl : String): Intent {
            return Intent(context, AliPayActivity::class.java).apply {
                // The extra key "OrderUrl" must match the key read in init.
                putExtra("OrderUrl", orderUrl)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        // A missing or empty URL closes the screen before any view setup, so nothing is loaded.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // load 网页配置
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.defaultTextEncodingName = "UTF-8"
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The tip shown just before loadUrl is dismissed only here, so a page that never
                // reaches 100 leaves it on screen.
                if (newProgress == 100) {
                    dismissTipDialog()
                }
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load rather than proceeding.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                if (url.contains("alipays:") || url.contains("alipay")) {
                    openAlipayUrl(url)
                } else if (url.contains("http") || url.contains("https")) {
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
                // Returning true for every URL means the WebView never follows a link on its own;
                // http(s) URLs are reloaded explicitly and anything else is dropped.
                return true
            }

        }

        // 显示加载提示，页面加载完成后关闭
        showTipDialog()

        System.out.println("orderUrl=" + orderUrl)
        findViewById<WebView>(R.id.webView).loadUrl(orderUrl)

    }

    /**
     * Set only after an external Alipay intent starts without throwing, and consumed by onResume.
     */
    var  waitingForPay : Boolean = false;


    override fun onResume() {
        super.onResume()
        if (waitingForPay) {
            // Cleared before the dialog is shown so that a later resume does not open a second
            // one.
            waitingForPay = false
            showPaymentConfirmDialog()
        }
    }

    fun openAlipayUrl(url: String) {
        // 处理支付宝链接跳转
        try {
            // 直接打开支付宝应用
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // If no app handles the URI, startActivity throws ActivityNotFoundException, so the
            // flag stays false and an install prompt is shown under the top bar.
            mContext.startActivity(intent)
            waitingForPay = true
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "请先安装支付宝，再发起支付"
            )
        }
    }

    fun showPaymentConfirmDialog() {
        val dialog = Dialog(mContext, R.style.dialog)
        // With back and outside touches ignored, the two buttons are the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.pay_loading_layout)
        // The unpaid and paid buttons share this handler, so the caller gets RESULT_OK either way
        // and cannot tell the two apart from the result.
        val click : (View) -> Unit ={
            dialog.dismiss()
            this.setResult(RESULT_OK)
            this.finish()
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(click)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(click)
        dialog.show()
    }

}
