package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

        online.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(online.isSelected && !local.isSelected)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.mark_tab2).visibility)
        // Logged out, the cloud page asks to log in.
        val cloud = fragment.fragments[1] as OnlinePptFragment
        assertTrue(cloud.requireView().findViewById<LoadingView>(R.id.loading_view).isShown)

        Thread.sleep(250)
        local.performClick()
        idle()
        assertEquals(0, pager.currentItem)
        assertFalse(online.isSelected)
    }
}
