/*
 * Follows one purchase from the permanent-VIP page through the H5 pay page and back. The order URL
 * asks for the wxpay type, and the H5 page loads that URL. Two loading dialogs are opened through
 * the page's JavaScript interface. A weixin: link is handed off as a VIEW intent, and pausing the
 * page leaves no loading dialog shown. On resume the page asks whether payment was made.
 * Confirming finishes it with RESULT_OK, and the purchase page then checks the still-unpaid order
 * until it shows its tip dialog.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserSession
import app.common.base.core.utils.RateLimiter
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.WebAppInterface
import com.calvovel.ghjhpt.ioscp.loginAndVip.clickDialogText
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.loginAndVip.fetch
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.view.ProgressLoadingDialog
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.project.app.common.util.AppVipHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipPayForeverActivityTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun thePermanentVipPageAndTheH5PayPageEndUnpaid() {
        loggedInUser("13300000007", "secret1")
        // AppVipHolder is shared static state. Clearing vipConfig before building the page gives
        // each run the same start.
        AppVipHolder.vipConfig = null
        val page = Robolectric.buildActivity(VipPayForeverActivity::class.java).setup().get()
        // This page lists a single plan, loaded asynchronously.
        waitUntil { page.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount == 1 }
        assertEquals("永久会员直降：100", page.findViewById<TextView>(R.id.tvVipDesc).text.toString())

        // Resets the shared rate limiter so the tap is not dropped as too soon after an earlier
        // one.
        RateLimiter.lastTime = 0
        page.findViewById<View>(R.id.openVip).performClick()
        clickDialogText("同意并开通")
        val payIntent = shadowOf(page).nextStartedActivity
        val orderUrl = payIntent.getStringExtra("OrderUrl")!!
        // With no pay method chosen on this page, the order asks for the wxpay type.
        assertEquals("wxpay", Uri.parse(orderUrl).getQueryParameter("type"))

        // The H5 page: it loads the order, the page's pay link opens WeChat, and coming back from
        // WeChat asks whether the payment was made.
        val controller = Robolectric.buildActivity(H5PayActivity::class.java, payIntent).setup()
        val h5 = controller.get()
        val webView = h5.findViewById<WebView>(R.id.webView)
        // The H5 page loads exactly the URL it was handed.
        assertEquals(orderUrl, shadowOf(webView).lastLoadedUrl)
        assertTrue(fetch(orderUrl).contains("待支付"))
        // The page's pay link tapped twice: leaving for WeChat closes the loading dialog of either tap.
        val js = shadowOf(webView).getJavascriptInterface("AndroidJs") as WebAppInterface
        js.showH5Loading()
        js.showH5Loading()
        // WebResourceRequest is an interface, so a minimal request for the weixin: link is built
        // by hand to drive the page's WebViewClient.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("weixin://wap/pay?prepayid=1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The weixin: link is not loaded in the WebView. It is started as a VIEW intent for the
        // app that handles the scheme.
        assertEquals(Intent.ACTION_VIEW, shadowOf(h5).nextStartedActivity.action)
        controller.pause()
        // Neither of the two loading dialogs is still showing once the page is paused.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressLoadingDialog && it.isShowing })
        // Thread.sleep passes real time only. Robolectric's scheduler clock does not move, so this
        // matters only to code that reads wall-clock time.
        Thread.sleep(650)
        controller.resume()
        clickDialogText("已完成支付")
        assertTrue(h5.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(h5).resultCode)

        // Back on the purchase page the order is checked until the retries run out.
        shadowOf(page).receiveResult(payIntent, Activity.RESULT_OK, null)
        // The longer limit, 20,000 ms, leaves room for the page's repeated order checks, none of
        // which can succeed because the order stays unpaid.
        waitUntil(20_000) { dialogTexts().contains("温馨提示") }
        assertFalse(UserSession.getInstance().isVip)
    }
}
