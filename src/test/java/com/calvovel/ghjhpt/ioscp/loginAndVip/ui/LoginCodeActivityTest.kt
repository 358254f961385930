/*
 * Drives the SMS-code login screen under Robolectric against the server held by the backend rule.
 * askForCode accepts the policy, types a number and taps get-code. smsLogin builds on it: it waits
 * for the sent notice, reads the code the server issued for the number, submits it and waits for
 * the screen to finish with RESULT_OK. The tests check the input messages, that a first code login
 * creates an account named by the number and a later one reaches the same user id, and that one
 * number's code does not log in another. Login state is read through UserSession.getInstance()
 * between steps.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.auth.ApiUrls
import app.auth.UserSession
import app.common.base.core.utils.PreferenceStore
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginCodeActivityTest {

    /**
     * The getter target is needed because JUnit only accepts a public rule field or method, and a
     * Kotlin property's backing field is private.
     */
    @get:Rule
    val backend = Backend()

    /**
     * Its 11 digits pass the number check that the 7-digit "1370000" in the refusal test fails.
     */
    private val mobile = "13700000002"

    /** Opens the screen, accepts the policy and asks for a code for the number. */
    private fun askForCode(number: String): Activity {
        val activity = Robolectric.buildActivity(LoginCodeActivity::class.java).setup().get()
        // The policy is accepted before get-code, so the tap is judged on the number alone, as the
        // refusal test's messages show.
        activity.findViewById<View>(R.id.login_policy).performClick()
        activity.findViewById<EditText>(R.id.login_mobile).setText(number)
        activity.findViewById<View>(R.id.login_code_get).performClick()
        return activity
    }

    /** Asks for a code and logs in with it; returns the screen once it has finished. */
    private fun smsLogin(): Activity {
        val activity = askForCode(mobile)
        val getCode = activity.findViewById<TextView>(R.id.login_code_get)
        // Sending is asynchronous, so the test waits for the sent notice. After it, the get-code
        // button is disabled and counts down from 60 seconds.
        waitUntil { dialogTexts() == listOf("验证码已发送") }
        assertFalse(getCode.isEnabled)
        assertEquals("60s后重新获取", getCode.text.toString())

        // lastSmsCode returns the code the server generated for this number, so the login uses the
        // code that was really sent.
        activity.findViewById<EditText>(R.id.login_code).setText(backend.server.lastSmsCode(mobile))
        activity.findViewById<View>(R.id.login).performClick()
        // The screen finishing is the sign that the login completed.
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return activity
    }

    @Test
    fun anEmptyOrShortNumberIsRefused() {
        val activity = Robolectric.buildActivity(LoginCodeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.login_policy).performClick()
        activity.findViewById<View>(R.id.login_code_get).performClick()
        // The number field is still empty here, so only the enter-number prompt is shown.
        assertEquals(listOf("请输入手机号码"), dialogTexts())
        activity.findViewById<EditText>(R.id.login_mobile).setText("1370000")
        activity.findViewById<View>(R.id.login_code_get).performClick()
        assertEquals(listOf("手机号码有误"), dialogTexts())
        activity.findViewById<EditText>(R.id.login_mobile).setText(mobile)
        // No code was ever requested, so the code is refused at once, and the test checks it
        // without waiting.
        activity.findViewById<EditText>(R.id.login_code).setText("000000")
        activity.findViewById<View>(R.id.login).performClick()
        assertEquals(listOf("验证码错误"), dialogTexts())
    }

    @Test
    fun theSentCodeRegistersTheNumberAndLaterLogsItIn() {
        smsLogin()
        // The id is kept because the second code login must reach this same user rather than
        // register a new one.
        val id = UserSession.getInstance().userId
        // The username equals the number, which shows that the first code login registered the
        // account.
        assertEquals(mobile, UserSession.getInstance().currentUser.username)
        UserSession.getInstance().logout()

        smsLogin()
        assertEquals(id, UserSession.getInstance().userId)
    }

    @Test
    fun aCodeForOneNumberDoesNotLogInAnotherWhoseCodeRequestFailed() {
        val first = askForCode(mobile)
        waitUntil { dialogTexts() == listOf("验证码已发送") }
        // A minute later the button is free again, and the code request for another number fails.
        PreferenceStore(first, "LoginCodeW").putLong("time", System.currentTimeMillis() - 61_000)
        // Points the send-code call at a server path that fails, which the screen reports as a
        // network error.
        ApiUrls.smsSendCodeUrl = backend.server.baseUrl() + "sms/unavailable"
        val activity = askForCode("13700000003")
        waitUntil { dialogTexts() == listOf("网络异常，请重试！") }

        // The second number is still in the field while the first number's real code is submitted.
        activity.findViewById<EditText>(R.id.login_code).setText(backend.server.lastSmsCode(mobile))
        activity.findViewById<View>(R.id.login).performClick()
        assertEquals(listOf("验证码错误"), dialogTexts())
        assertFalse(UserSession.getInstance().isLoggedIn())
    }
}
