/*
 * Drives FileFragment under Robolectric against the local Backend rule. Each test shows the
 * fragment in a themed activity, clicks its tabs and buttons, and uses waitUntil to wait for work
 * that finishes off the main thread. The cloud page is reached as fragments[1]. Its quota is the
 * static OnlinePptFragment.configNum, which refreshIfNeeded reloads from the server switch
 * cloudQuotaBytes.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.EditText
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FileFragmentTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun tabsSwitchBetweenTheLocalAndTheCloudPage() {
        val fragment = show(FileFragment())
        val pager = fragment.requireView().findViewById<QMUIViewPager>(R.id.viewPager)
        val local = fragment.requireView().findViewById<View>(R.id.tab_local)
        val online = fragment.requireView().findViewById<View>(R.id.tab_online)
        assertEquals(0, pager.currentItem)
        assertTrue(local.isSelected)

        // idle runs the main looper so the page change and the selection states are applied before
        // they are checked.
        online.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(online.isSelected && !local.isSelected)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.mark_tab2).visibility)

        // The 250 ms pause puts real time between the two tab clicks, on top of the RateLimiter
        // reset that idle does.
        Thread.sleep(250)
        local.performClick()
        idle()
        assertEquals(0, pager.currentItem)
        assertFalse(online.isSelected)
    }

    @Test
    fun newCloudPptPassesTheVipAndSpaceGatesAndRefusesAnEmptyName() {
        val files = show(FileFragment())
        val cloud = files.fragments[1] as OnlinePptFragment
        val newButton = files.requireView().findViewById<View>(R.id.btn_new)
        // The user is logged in but not VIP, so the new button starts the VIP centre instead of
        // opening a dialog.
        backend.logIn()
        newButton.performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(files.requireActivity()).nextStartedActivity.component!!.className)

        // With a quota of 0 there is no room for a new PPT, so the click shows the "新建失败" dialog.
        makeVip(backend.server, 1)
        backend.server.setSwitch("cloudQuotaBytes", 0)
        cloud.refreshIfNeeded()
        waitUntil { OnlinePptFragment.configNum == 0L }
        Thread.sleep(250)
        newButton.performClick()
        assertTrue(latestDialog().shows("新建失败"))

        // 1L shl 20 is 1048576 bytes, which is enough for the name dialog to open. Confirming an
        // empty name only gives a toast, so the same latest dialog then takes the name.
        backend.server.setSwitch("cloudQuotaBytes", 1L shl 20)
        cloud.refreshIfNeeded()
        waitUntil { OnlinePptFragment.configNum == 1L shl 20 }
        Thread.sleep(250)
        newButton.performClick()
        latestDialog().click("确认")
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast())
        latestDialog().texts().filterIsInstance<EditText>().first().setText("lesson")
        latestDialog().click("确认")
        waitUntil { cloud.mAdapter.data.any { it.fileName == "lesson" } }
    }

    @Test
    fun leavingTheTabWhileAChosenLocalFileIsZippedEndsQuietly() {
        grantStorage()
        // makePipe replaces the 2048-byte file with a FIFO at the same path, so the zip's read
        // blocks until leaveWhileZipping feeds it.
        val pipe = downloadedFile("deck.pptx").makePipe()
        val files = show(FileFragment())
        // The local picker's result of the zip button (type 3).
        files.startZipThread(PptRecordDataBean().apply { fileName = "deck.pptx"; newFilePath = pipe.path })
        assertNull(leaveWhileZipping(files, pipe))
    }
}
