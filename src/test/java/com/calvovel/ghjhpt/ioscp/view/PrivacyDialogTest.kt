/*
 * Checks the privacy dialog's contract through its listener and showPrivacy's return value.
 * Agreeing calls onPositiveClick, closes the dialog and is stored, so a later showPrivacy returns
 * false. Declining calls onNegtiveClick and is not stored, so the dialog shows again. The message
 * text holds two clickable links, and each starts PrivacyActivity with its own type extra.
 * Robolectric gives each test fresh app storage, so the decline test starts unagreed whichever
 * test runs first.
 */
package com.calvovel.ghjhpt.ioscp.view

import android.app.Activity
import android.text.Spannable
import android.text.style.ClickableSpan
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Records the listener's callbacks in order, so a test can check both which callback fired and
     * that only one did.
     */
    private val answers = mutableListOf<String>()
    private val listener = object : PrivacyDialog.OnClickBottomListener {
        override fun onNegtiveClick() { answers += "decline" }
        override fun onPositiveClick() { answers += "agree" }
    }

    @Test
    fun agreeIsStoredAndTheDialogIsNotShownAgain() {
        // true means the dialog was shown.
        assertTrue(PrivacyDialog.showPrivacy(activity, listener))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.agree).performClick()

        assertEquals(listOf("agree"), answers)
        assertFalse(dialog.isShowing)
        // After agreeing, the call returns false, which means no dialog was shown.
        assertFalse(PrivacyDialog.showPrivacy(activity, listener))
    }

    @Test
    fun declineIsNotStoredAndTheLinksOpenThePolicyPages() {
        PrivacyDialog.showPrivacy(activity, listener)
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.message).text as Spannable
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("用户协议", "隐私政策"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        val started = links.map {
            // Each link is clicked directly, and nextStartedActivity then takes the intent that
            // click started.
            it.onClick(dialog.findViewById(R.id.message))
            shadowOf(activity).nextStartedActivity
        }
        // The user agreement link passes type 1 and the privacy policy link type 0. -1 would mean
        // the extra was missing.
        assertEquals(listOf(1, 0), started.map { it.getIntExtra("type", -1) })
        assertTrue(started.all { it.component!!.className == PrivacyActivity::class.java.name })

        dialog.findViewById<android.view.View>(R.id.reject).performClick()
        assertEquals(listOf("decline"), answers)
        assertTrue(PrivacyDialog.showPrivacy(activity, listener))
    }
}
