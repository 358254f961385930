/*
 * Publishes a release on the backend and runs AppUpdateChecker.checkIsRenew, whose callback
 * reports a status code. A newer version code gives 200 and a showing dialog whose text names the
 * new version name. The same version gives another code and shows no dialog.
 */
package com.project.app.common.util

import android.app.Activity
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {

    @get:Rule
    val backend = Backend()

    private fun check(): Int {
        // Brings an activity to the resumed state before the check. The test keeps no reference to
        // it.
        Robolectric.buildActivity(Activity::class.java).setup()
        var code: Int? = null
        AppUpdateChecker.checkIsRenew { code = it }
        // The callback arrives asynchronously, so the test waits for a non-null code.
        waitUntil { code != null }
        return code!!
    }

    @Test
    fun newerVersionShowsTheUpdateDialog() {
        backend.server.publishUpdate(211, "2.1.1", "修复问题", backend.server.baseUrl() + "files/app.apk", false)
        assertEquals(200, check())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = mutableListOf<CharSequence>()
        // Walks the whole view tree and gathers every TextView's text, so the check does not
        // depend on which view in the dialog shows the version.
        fun collect(v: android.view.View) {
            if (v is TextView) texts += v.text
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(dialog.window!!.decorView)
        // On failure, the message lists every text found.
        assertTrue(texts.toString(), texts.any { it.contains("更新版本：2.1.1") })
    }

    @Test
    fun sameVersionShowsNothing() {
        // Version code 210, one below the 211 that produced the dialog, counts as the same
        // version: the check returns a code other than 200 and shows no dialog.
        backend.server.publishUpdate(210, "2.1.0", "", "", false)
        assertTrue(check() != 200)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
