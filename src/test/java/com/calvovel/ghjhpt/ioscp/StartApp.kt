package com.calvovel.ghjhpt.ioscp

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

/**
 * Starts the app as its users do and prints what each screen shows (README: "Start the app").
 * It is a runner, not a test: `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @get:Rule
    val backend = Backend()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val consent = ShadowDialog.getLatestDialog()
        println("== Start screen, consent dialog:\n" + texts(consent.window!!.decorView).joinToString("\n"))
        consent.findViewById<View>(R.id.agree).performClick()

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        waitUntil { shadowOf(launcher).nextStartedActivity?.also { println("== Launcher -> ${it.component?.shortClassName}") } != null }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabs)
        for (i in 0 until tabs.tabCount) {
            tabs.selectTab(i)
            waitUntil(2_000) { false.also { } || true }
            println("== Main screen, tab ${i + 1}:\n" + texts(main.window.decorView).joinToString(" | "))
        }
    }
}
