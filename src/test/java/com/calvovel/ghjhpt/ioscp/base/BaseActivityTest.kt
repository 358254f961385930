/*
 * Tests BaseActivity's dialog helpers through AboutUsActivity. Showing a loading or tip dialog
 * closes the one held in tipDialog, and each timed success or error tip in progressDialog closes
 * one second after it appeared, whatever tip follows it.
 */
package com.calvovel.ghjhpt.ioscp.base

import android.os.Looper
import com.calvovel.ghjhpt.ioscp.activity.AboutUsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    private fun open() = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

    @Test
    fun aNewLoadingOrTipDialogClosesTheOneShowing() {
        val activity = open()
        activity.showLoadingDialog("加载中")
        val loading = activity.tipDialog
        // Showing the tip dialog replaces tipDialog and closes the loading dialog it held.
        activity.showTipDialog("提示")
        assertFalse(loading.isShowing)
        assertTrue(activity.tipDialog.isShowing)
        activity.dismissTipDialog()
        assertFalse(activity.tipDialog.isShowing)
    }

    @Test
    fun eachTimedDialogClosesAfterItsOwnSecond() {
        val activity = open()
        val view = activity.window.decorView
        activity.showSuccessTip(view, "成功")
        val first = activity.progressDialog
        // The timeline runs like this: the first tip appears at 0 ms and the second at 500 ms. At
        // 1000 ms the first has had its second and is closed, while the second has been shown only
        // 500 ms. At 1500 ms the second closes too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.showErrorTip(view, "失败")
        val second = activity.progressDialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(second.isShowing)
    }
}
