/*
 * Walks the app from the start screen through the launcher into the main screen and prints the
 * visible text of each step for a person to read; it asserts nothing. Each screen a step starts is
 * built by hand from the intent the previous one recorded. Every wait goes through later, which
 * also moves the main looper's clock forward so delayed steps fire.
 */
package com.calvovel.ghjhpt.ioscp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.activity.LauncherActivity
import com.calvovel.ghjhpt.ioscp.activity.MainActivity
import com.calvovel.ghjhpt.ioscp.activity.StartActivity
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app as its users do and prints what each screen shows (README: "Start the app").
 * It is a runner, not a test: `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @get:Rule
    val backend = Backend()

    /**
     * Collects visible, non-blank TextView text depth-first. A hidden view drops its whole
     * subtree, because the visibility check returns before any recursion.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the screens' delayed steps and the server's answers run while waiting. */
    private fun later(condition: () -> Boolean) = waitUntil {
        // Advancing the clock by 100 ms on each poll lets postDelayed work run, which the plain
        // idle inside waitUntil would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    @Test
    fun start() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        later { ShadowDialog.getLatestDialog() != null }
        val consent = ShadowDialog.getLatestDialog()
        println("== Start screen, consent dialog:\n" + texts(consent.window!!.decorView).joinToString("\n"))
        consent.findViewById<View>(R.id.agree).performClick()

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        var toMain: android.content.Intent? = null
        // The launcher's next screen is captured inside the wait, because nextStartedActivity
        // removes it from the shadow.
        later { shadowOf(launcher).nextStartedActivity?.also { toMain = it } != null }
        println("== Launcher -> ${toMain!!.component?.shortClassName}")

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabs)
        for (i in 0 until tabs.tabCount) {
            tabs.selectTab(i, true, true)
            // Each later { true } returns after one poll, so twenty calls advance 2 seconds of
            // looper time, 100 ms each, before the tab is printed.
            repeat(20) { later { true } }
            println("== Main screen, tab ${i + 1}:\n" + texts(main.supportFragmentManager.fragments[i].requireView()).joinToString(" | "))
        }
    }
}
