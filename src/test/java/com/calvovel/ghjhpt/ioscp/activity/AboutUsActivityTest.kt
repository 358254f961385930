/*
 * Opens the about screen before and after AppConfig is ready, and checks the version, the support
 * contact line and the link to the company info screen.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.TextView
import app.auth.AppConfig
import com.calvovel.ghjhpt.ioscp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {

    private fun open() = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

    @Test
    fun showsTheSupportQqOnceTheConfigIsReadyAndOpensTheCompanyInfo() {
        // With the config marked not ready, the support line stays hidden.
        AppConfig.isReady = false
        assertEquals(View.GONE, open().findViewById<View>(R.id.tv_customer_service).visibility)

        // The config is loaded before the second open, so the new screen reads it at creation and
        // shows the support line.
        AppConfig.loadConfig()
        val activity = open()
        assertEquals("V2.1.0", activity.findViewById<TextView>(R.id.tv_app_version).text.toString())
        assertEquals("客服QQ: 123456789", activity.findViewById<TextView>(R.id.tv_customer_service).text.toString())
        activity.findViewById<View>(R.id.btn_show).performClick()
        // The button only records an intent, so the company screen is built from it to check its
        // title.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CompanyInfoActivity::class.java.name, next.component!!.className)
        val company = Robolectric.buildActivity(CompanyInfoActivity::class.java, next).setup().get()
        assertEquals("公司公示", company.findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())
    }
}
