/*
 * Drives the VIP purchase screen against the backend. A plan and pay method make an order that
 * stays unpaid until the server marks it paid. The retention offer orders at its own lower price,
 * and a WeChat pay result sent to its entry screen reaches the purchase screen. Leaving asks
 * first, unless the user is already a permanent VIP. Every test starts logged in, and open() waits
 * for the three plans to load before a test touches the list.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserSession
import app.common.base.core.utils.RateLimiter
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.adapter.VipConfigAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.clickDialogText
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.loginAndVip.fetch
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.calvovel.ghjhpt.ioscp.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipCenterActivityTest {

    @get:Rule
    val backend = Backend()

    @Before
    fun login() {
        // JUnit runs @Before inside the rule, so the backend is already up when this user is set
        // up for each test.
        loggedInUser("13400000006", "secret1")
    }

    private fun open(): VipCenterActivity {
        val activity = Robolectric.buildActivity(VipCenterActivity::class.java).setup().get()
        // The plans load asynchronously. Waiting for all three keeps the tests from reading or
        // clicking an empty list.
        waitUntil { activity.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount == 3 }
        return activity
    }

    private fun VipCenterActivity.click(id: Int) {
        // RateLimiter.lastTime is shared static state. Resetting it to 0 makes every tap count as
        // the first, so taps made in quick succession are not dropped.
        RateLimiter.lastTime = 0
        findViewById<View>(id).performClick()
    }

    @Test
    fun aPlanAndPayWayMakeAnOrderThatStaysUnpaidUntilTheServerSaysPaid() {
        val activity = open()
        // Opening the screen shows no tip dialog. The check is repeated after the unpaid result to
        // show that that result uses a different dialog.
        assertFalse(activity.tipDialog?.isShowing == true)
        val list = activity.findViewById<RecyclerView>(R.id.rvVipConfig)
        assertEquals(listOf("月度会员", "年度会员", "永久会员"), (list.adapter as VipConfigAdapter).data.map { it.accName })
        // Position 1 is the annual plan, whose total shows as ¥68.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("¥68", activity.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        activity.click(R.id.rbAlipay)

        activity.click(R.id.openVip)
        clickDialogText("同意并开通")
        // The order is made when the dialog is accepted, and its URL travels to H5PayActivity in
        // the OrderUrl extra. Fetching that page shows it as pending.
        val payPage = shadowOf(activity).nextStartedActivity
        assertEquals(H5PayActivity::class.java.name, payPage.component!!.className)
        val orderUrl = payPage.getStringExtra("OrderUrl")!!
        assertTrue(fetch(orderUrl).contains("待支付"))

        // Hands back the pay page's result as if it had returned. The screen checks the order,
        // finds it unpaid and shows the "温馨提示" dialog, and the user stays non-VIP.
        shadowOf(activity).receiveResult(payPage, Activity.RESULT_OK, null)
        waitUntil { dialogTexts().contains("温馨提示") }
        assertFalse(activity.tipDialog?.isShowing == true)
        assertFalse(UserSession.getInstance().isVip)

        // Leaving now offers the retention price of the plan the user tried to buy.
        activity.click(R.id.topbar_left_button)
        // Leaving after a failed attempt opens the retention screen carrying the annual plan under
        // param_vip_model.
        val retention = shadowOf(activity).nextStartedActivity
        assertEquals(VipRetentionDialogActivity::class.java.name, retention.component!!.className)
        assertEquals("年度会员", (retention.getSerializableExtra("param_vip_model") as VipGoodsModel).accName)

        // The order is found by the code query parameter of its URL. markOrderPaid must return
        // true for an order the server knows.
        assertTrue(backend.server.markOrderPaid(Uri.parse(orderUrl).getQueryParameter("code")))
        // A refresh after the order is paid makes the screen finish with RESULT_OK and the user a
        // VIP.
        clickDialogText("刷新结果")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserSession.getInstance().isVip)
    }

    @Test
    fun theRetentionOfferOrdersAtTheRetentionPriceItNames() {
        val plan = (open().findViewById<RecyclerView>(R.id.rvVipConfig).adapter as VipConfigAdapter).data[1]
        // A plain activity starts the offer so its intent can be captured and the offer built from
        // exactly that intent.
        val starter = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipRetentionDialogActivity.start(starter, plan)
        val offer = Robolectric.buildActivity(VipRetentionDialogActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        // The offer names 58 yuan for the annual plan, against the ¥68 list price in the test
        // above.
        assertEquals("立即58元购买年度会员", offer.findViewById<TextView>(R.id.openVip).text.toString())
        offer.findViewById<View>(R.id.rbAlipay).performClick()
        // The click helper is defined only for VipCenterActivity, so the limiter is reset by hand
        // here.
        RateLimiter.lastTime = 0
        offer.findViewById<View>(R.id.openVip).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOpenVip).performClick()
        // The pay page the offer opens holds an order at the retention price, ¥58.
        assertTrue(fetch(shadowOf(offer).nextStartedActivity.getStringExtra("OrderUrl")!!).contains("¥58"))
    }

    @Test
    fun aWechatPayResultHandedToItsEntryScreenReachesThePayPage() {
        // The switch is set on the server, fetched with requestSwitchSet, and the test waits until
        // the local getter reports the new value before opening the screen.
        backend.server.setSwitch("wxPayMethod", 2)
        FuncSwitchUtils.requestSwitchSet()
        waitUntil { FuncSwitchUtils.getWxPayMethod() == 2 }
        val activity = open()
        activity.click(R.id.rbWechat)
        activity.click(R.id.openVip)
        clickDialogText("同意并开通")
        // No WeChat app here: the order is made, then WeChat is missing.
        waitUntil { dialogTexts() == listOf("未安装微信或微信版本过低") }

        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // The result is given to the entry screen directly. The entry finishes, and the purchase
        // screen's check fails because the server never marked the order paid.
        entry.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertTrue(entry.isFinishing)
        waitUntil { dialogTexts() == listOf("验证失败，请联系客服") }
        assertFalse(UserSession.getInstance().isVip)
        // switchSetData is static, so clearing it keeps this test's pay-method switch from
        // reaching other tests.
        FuncSwitchUtils.switchSetData = null
    }

    @Test
    fun leavingAsksFirstAndAPermanentVipCannotBuyAgain() {
        var activity = open()
        // The first back tap only opens the leave dialog, and "残忍离开" closes the screen.
        activity.click(R.id.topbar_left_button)
        assertFalse(activity.isFinishing)
        clickDialogText("残忍离开")
        assertTrue(activity.isFinishing)

        makeVip(backend.server, 3)
        activity = open()
        activity.click(R.id.openVip)
        // A permanent VIP is refused before any order is made. Back then closes the screen without
        // the leave dialog.
        assertEquals(listOf("您已经是永久会员了"), dialogTexts())
        activity.click(R.id.topbar_left_button)
        assertTrue(activity.isFinishing)
    }
}
