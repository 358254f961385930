/*
 * Checks the account screen as shown for an ordinary user and for a VIP, and the two ways out:
 * logout, and account deletion confirmed in a dialog. open() builds a new activity each time, so a
 * change made on the server between calls (makeVip) is seen by the next screen. Deletion is
 * checked on the server by logging in again with the old credentials.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.view.View
import android.widget.TextView
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.clickDialogText
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.serverLogin
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserActivityTest {

    @get:Rule
    val backend = Backend()

    private fun open() = Robolectric.buildActivity(UserActivity::class.java).setup().get()

    /**
     * Reads a TextView by id as a String so the checks can compare it with plain text.
     */
    private fun UserActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheUserAndVipStateAndLogsOut() {
        loggedInUser("13600000003", "secret1")
        var activity = open()
        assertEquals("13600000003", activity.text(R.id.username))
        assertEquals("未开通会员", activity.text(R.id.vipState))
        assertEquals("普通用户", activity.text(R.id.vipType))
        // For a non-member, both the renew button and the change-password entry are visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.continueVip).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.changePassword).visibility)

        // A new screen is opened after the server change. It must report permanent membership with
        // "长期" days and hide the renew button.
        makeVip(backend.server, 3)
        activity = open()
        assertEquals("已开通会员", activity.text(R.id.vipState))
        assertEquals("永久会员", activity.text(R.id.vipType))
        assertEquals("长期", activity.text(R.id.vipAvailableDays))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.continueVip).visibility)

        activity.findViewById<View>(R.id.loginOut).performClick()
        // Logout finishes the screen at once, so no wait is needed here. Deletion, below, needs
        // one.
        assertTrue(activity.isFinishing)
        assertFalse(UserSession.getInstance().isLoggedIn)
    }

    @Test
    fun aConfirmedDeleteRemovesTheAccountAndLogsOut() {
        loggedInUser("13600000004", "secret1")
        val activity = open()
        activity.findViewById<View>(R.id.delAccount).performClick()
        // Deletion only happens after this confirm button in the dialog.
        clickDialogText("注销")
        waitUntil { activity.isFinishing }
        assertFalse(UserSession.getInstance().isLoggedIn)
        // A server login with the old credentials now fails with "account does not exist", which
        // shows the account was removed on the server and not only logged out.
        assertEquals("账号不存在", serverLogin("13600000004", "secret1").msg)
    }
}
