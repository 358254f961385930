/*
 * Follows a start-up from StartActivity through LauncherActivity to MainActivity, replaying each
 * started intent into the next controller. later() advances the main looper 100 ms on each poll so
 * that the screens' delayed steps run. The tests check that consent is asked only on the first
 * start, that the server's closeAd setting hides banners, that the chain still reaches the main
 * screen with the server down, and that a VIEW intent's URI is carried through to the local
 * preview. The @After method resets the static banner flag that these tests change.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import ad.sdk.core.AdConfig2
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    @get:Rule
    val backend = Backend()

    /** Lets the screens' delayed steps run while waiting. */
    private fun later(condition: () -> Boolean) = waitUntil {
        // Each poll moves the clock on 100 ms, so delays posted by the screens come due while the
        // test waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** Follows StartActivity to the launcher and the launcher to the main screen. */
    private fun startUp(startIntent: Intent?, consent: Boolean): Intent {
        val start = Robolectric.buildActivity(StartActivity::class.java, startIntent).setup().get()
        if (consent) {
            // The consent dialog appears after a delay. Pressing agree lets the start continue.
            later { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
        }
        var toLauncher: Intent? = null
        // The intent is captured inside the condition, because nextStartedActivity takes it off
        // the queue.
        later { shadowOf(start).nextStartedActivity?.also { toLauncher = it } != null }
        assertEquals(LauncherActivity::class.java.name, toLauncher!!.component!!.className)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, toLauncher).setup().get()
        var toMain: Intent? = null
        later { shadowOf(launcher).nextStartedActivity?.also { toMain = it } != null }
        assertEquals(MainActivity::class.java.name, toMain!!.component!!.className)
        return toMain!!
    }

    @Test
    fun coldStartAsksConsentOnceAndOpensTheMainScreenWithThreeTabs() {
        // closeAd set to 1 on the server leads the chain to set AdConfig2.bannerHidden.
        backend.server.setAdSetting("closeAd", 1)
        val toMain = startUp(null, consent = true)
        assertTrue(AdConfig2.bannerHidden)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        assertEquals(3, main.findViewById<QMUITabSegment>(R.id.tabs).tabCount)

        // Resetting the dialog shadow makes sure the first start's dialog is not counted. With
        // consent already given, the second start shows none.
        ShadowDialog.reset()
        startUp(null, consent = false)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @After
    fun showAdsAgain() {
        // bannerHidden is static and outlives the test, so it is set back for the next one.
        AdConfig2.bannerHidden = false
    }

    @Test
    fun launcherGoesOnToTheMainScreenWhenTheAdSettingsCannotBeHad() {
        backend.server.stop()
        startUp(null, consent = true)
        // Without ad settings from the server, banners stay shown.
        assertFalse(AdConfig2.bannerHidden)
    }

    @Test
    fun aFileOpenedWithTheAppReachesTheLocalPreview() {
        val ppt = File(RuntimeEnvironment.getApplication().filesDir, "plan.pptx").apply { writeBytes(ByteArray(2048)) }
        val uri = Uri.fromFile(ppt)
        val toMain = startUp(Intent(Intent.ACTION_VIEW, uri), consent = true)
        // The file's URI reaches the main screen as the "uri" extra.
        assertEquals(uri, toMain.getParcelableExtra<Uri>("uri"))
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        var preview: Intent? = null
        later {
            // The main screen may start other activities first, so the queue is drained until the
            // local preview's intent turns up.
            generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == PptPreviewLocalActivity::class.java.name }
                ?.also { preview = it } != null
        }
        assertFalse(preview == null)
    }
}
