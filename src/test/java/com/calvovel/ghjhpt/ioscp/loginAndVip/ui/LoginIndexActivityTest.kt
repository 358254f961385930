/*
 * Checks the login entry screen: the policy gate in front of the one-tap number login, the failure
 * paths of the login_huawei and WeChat buttons, and the two buttons that open the code and
 * password screens. JUnit makes a new instance for each test, so each test gets its own activity.
 * WeChat answers are handed straight to WeChatAuthManager, as the SDK would deliver them.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.view.View
import app.auth.UserSession
import app.auth.WeChatAuthManager
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginIndexActivityTest {

    @get:Rule
    val backend = Backend()

    /**
     * JUnit constructs the instance before rules run, so the activity is set up before the backend
     * rule's setup for the test.
     */
    private val activity = Robolectric.buildActivity(LoginIndexActivity::class.java).setup().get()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun oneClickWechatAndHuaweiEndInTheirUnavailableHandling() {
        // Before the policy is accepted, the one-tap button only asks the user to accept it.
        click(R.id.login_mobile)
        assertEquals(listOf("请阅读并同意隐私政策和用户协议"), dialogTexts())
        click(R.id.login_policy)

        click(R.id.login_mobile)
        assertEquals(listOf("此设备上无法使用本机号码一键登录服务"), dialogTexts())

        // performClick still runs the listener on a GONE view, so the hidden button's failure path
        // can be reached.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.login_huawei).visibility)
        click(R.id.login_huawei)
        assertEquals(listOf("华为账号登录失败"), dialogTexts())

        // Without the WeChat app no answer comes; a declined or unusable authorization ends in the
        // screen's failure messages.
        click(R.id.login_wechat)
        // A denied authorization fails at once without a server call, so the message is checked
        // without waiting.
        WeChatAuthManager.getInstance().onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals(listOf("登录失败"), dialogTexts())
        // An OK answer whose code the server does not know needs a round trip, so the test waits.
        // Afterwards there is no session and the screen stays open.
        WeChatAuthManager.getInstance().onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "no-such-code" })
        waitUntil { dialogTexts() == listOf("登录失败，请重试") }
        assertFalse(UserSession.getInstance().isLoggedIn)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theCodeAndAccountButtonsOpenTheirScreens() {
        click(R.id.login_code)
        // nextStartedActivity removes the intent it returns, so each check reads the screen
        // started by the click just before it.
        assertEquals(LoginCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(R.id.login_account)
        assertEquals(LoginPasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
