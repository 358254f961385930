/*
 * Builds MainActivity against the local backend. One test publishes an update so the start-up
 * check shows a dialog, then switches tabs and checks the pager follows. The other makes the user
 * a VIP and queues a stored object for deletion, then checks that no banner is added and that the
 * object disappears once the screen has resumed.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.os.Looper
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val backend = Backend()

    /**
     * A plain OkHttp GET that returns only the status code, used to see whether the stored object
     * still exists.
     */
    private fun fetchCode(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code }

    @Test
    fun tabsSwitchPagesAndTheUpdateCheckRuns() {
        // The published version code, 211, is what the start-up check compares, and the dialog
        // showing proves that the check ran.
        backend.server.publishUpdate(211, "2.1.1", "修复问题", backend.server.baseUrl() + "files/app.apk", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabs)
        val pager = main.findViewById<ViewPager>(R.id.pager)
        tabs.selectTab(2, true, true)
        assertEquals(2, pager.currentItem)
        tabs.selectTab(1, true, true)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aVipSeesNoBannerAndPendingCloudDeletionsRunOnTheFirstResume() {
        loggedInUser()
        makeVip(backend.server, 3)
        val url = backend.server.putObject("example-media-bucket", "1/stale.pptx", ByteArray(600))
        App.getInstance().addDeleteObjectKey("1/stale.pptx")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A VIP gets no banner view added to the container.
        assertEquals(0, main.findViewById<FrameLayout>(R.id.bannerView).childCount)
        // 900 ms of looper time lets delayed start-up work run, and storage is then polled until
        // the object's URL answers 404.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        waitUntil { fetchCode(url) == 404 }
    }
}
