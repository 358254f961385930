/*
 * Checks ChangePasswordActivity against a registered, logged-in account. change fills the three
 * password fields, taps the change button and returns the texts of the latest dialog. Each of the
 * four invalid inputs gives exactly one message. A valid change finishes the activity and stores
 * the new MD5 in the session. The server then refuses the old password and accepts the new one.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.view.View
import android.widget.EditText
import app.auth.DigestUtils
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.serverLogin
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theChecksRunAndTheOldPasswordNoLongerLogsIn() {
        loggedInUser("13500000005", "secret1")
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        fun change(old: String, new: String, again: String): List<String> {
            activity.findViewById<EditText>(R.id.login_password).setText(old)
            activity.findViewById<EditText>(R.id.login_password1).setText(new)
            activity.findViewById<EditText>(R.id.login_password2).setText(again)
            activity.findViewById<View>(R.id.change).performClick()
            return dialogTexts()
        }

        assertEquals(listOf("请输入当前密码"), change("", "secret2", "secret2"))
        assertEquals(listOf("请输入新密码"), change("secret1", "", ""))
        // "abc" has 3 characters, below the minimum of 6.
        assertEquals(listOf("新密码的长度不能少于6个字符"), change("secret1", "abc", "abc"))
        assertEquals(listOf("密码不一致"), change("secret1", "secret2", "secret3"))

        change("secret1", "secret2", "secret2")
        waitUntil { activity.isFinishing }
        assertEquals(DigestUtils.md5Upper("secret2"), UserSession.getInstance().currentUser.password)
        // serverLogin asks the server directly, bypassing the activity and the session.
        assertEquals("账号或密码错误", serverLogin("13500000005", "secret1").msg)
        assertEquals(200, serverLogin("13500000005", "secret2").code)
    }
}
