/*
 * Checks password login. An account is first set up with a known password and logged out, then the
 * screen is driven through its policy prompt, a wrong password and the right one. The right one
 * must finish the screen with RESULT_OK and leave a session for that account.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.app.Activity
import android.widget.EditText
import app.auth.DigestUtils
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginPasswordActivityTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneLogsIn() {
        // The account must exist on the server for the later right-password login to succeed. The
        // logout makes the screen start with no session.
        loggedInUser("13800000001", "secret1")
        UserSession.getInstance().logout()
        val activity = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()
        // Both fields are filled on every attempt, so each attempt does not depend on what the one
        // before left in the fields.
        fun login(pwd: String) {
            activity.findViewById<EditText>(R.id.login_account).setText("13800000001")
            activity.findViewById<EditText>(R.id.login_password).setText(pwd)
            activity.findViewById<android.view.View>(R.id.login).performClick()
        }

        // Without the policy accepted, the tap only shows the prompt, and no server call is made.
        login("secret1")
        assertEquals(listOf("请阅读并同意隐私政策和用户协议"), dialogTexts())
        activity.findViewById<android.view.View>(R.id.login_policy).performClick()

        login("wrong")
        // A wrong password is refused by the server, so the test waits for the message.
        waitUntil { dialogTexts() == listOf("账号或密码错误") }
        assertFalse(UserSession.getInstance().isLoggedIn)

        login("secret1")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserSession.getInstance().isLoggedIn)
        assertEquals("13800000001", UserSession.getInstance().currentUser.username)
        // The session keeps the password as DigestUtils.md5Upper of the plain text, not the plain
        // text itself.
        assertEquals(DigestUtils.md5Upper("secret1"), UserSession.getInstance().currentUser.password)
    }
}
