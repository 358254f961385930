/*
 * Tests that PrivacyActivity picks its page from the "type" extra. Type 0 loads the privacy policy
 * from the server and falls back to the bundled asset when the server is down, while types 1 and 2
 * load bundled assets.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Intent
import android.webkit.WebView
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {

    @get:Rule
    val backend = Backend()

    /**
     * The type extra alone decides which page the screen loads.
     */
    private fun open(type: Int): PrivacyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
    }

    private fun PrivacyActivity.loadedUrl() = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun privacyPolicyComesFromTheServer() {
        val activity = open(0)
        // The server page is only known after an asynchronous request, so the test waits for a
        // URL.
        waitUntil { activity.loadedUrl() != null }
        assertTrue(activity.loadedUrl()!!.startsWith(backend.server.baseUrl()))
        assertEquals("隐私政策", activity.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text)
    }

    @Test
    fun privacyPolicyFallsBackToTheBundledPageWhenTheServerIsDown() {
        // With the server stopped, the request fails and the bundled privacy page is loaded
        // instead.
        backend.server.stop()
        val activity = open(0)
        waitUntil { activity.loadedUrl() != null }
        assertEquals("file:///android_asset/privacy_policy.html", activity.loadedUrl())
    }

    @Test
    fun agreementsAreBundledPages() {
        // Bundled pages load during setup, so they are checked without waiting.
        assertEquals("file:///android_asset/user_agreement.html", open(1).loadedUrl())
        assertEquals("file:///android_asset/vip.html", open(2).loadedUrl())
    }
}
