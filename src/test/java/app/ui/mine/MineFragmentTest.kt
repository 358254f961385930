/*
 * Checks the third tab of MainActivity, reached by selecting index 2 of its tab segment, for a
 * guest, a logged-in user and a VIP, with the local backend behind it. Taps go through opened,
 * which clears the tap limiter and returns the class of the last activity the tap started. List
 * rows come from row, which lays the list out by hand so that view holders exist.
 */
package app.ui.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.utils.RateLimiter
import ad.sdk.core.AdSdkManager
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.AboutUsActivity
import com.calvovel.ghjhpt.ioscp.activity.MainActivity
import com.calvovel.ghjhpt.ioscp.activity.PptCollectActivity
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.UserActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @get:Rule
    val backend = Backend()

    private fun mineTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<QMUITabSegment>(R.id.tabs).selectTab(2)
        return main
    }

    /**
     * Resetting RateLimiter.lastTime lets taps in quick succession pass the limiter. Draining
     * nextStartedActivity with generateSequence yields the last started class, or null when
     * nothing started.
     */
    private fun MainActivity.opened(click: () -> Unit): String? {
        RateLimiter.lastTime = 0
        click()
        return generateSequence { shadowOf(this).nextStartedActivity }.lastOrNull()?.component?.className
    }

    private fun MainActivity.row(index: Int): View {
        val list = findViewById<RecyclerView>(R.id.recycler_mine)
        // The list gets no size on its own here, so it is measured and laid out at 1080 by 4000 to
        // bind rows up to the highest index used, 6.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun aGuestSeesTheGuestHeaderAndGoesToLogin() {
        val main = mineTab()
        assertEquals("未登录", main.findViewById<TextView>(R.id.tv_personal).text)
        assertEquals(LoginIndexActivity::class.java.name, main.opened { main.findViewById<View>(R.id.tv_personal).performClick() })
        assertEquals(LoginIndexActivity::class.java.name, main.opened { main.findViewById<View>(R.id.viewVip).performClick() })
    }

    @Test
    fun aUserSeesTheirStateRefreshedOnEachChangeAndTheRowsOpenTheirScreens() {
        val user = loggedInUser()
        val main = mineTab()
        assertEquals(user.username, main.findViewById<TextView>(R.id.tv_personal).text)
        assertEquals("开通会员", main.findViewById<TextView>(R.id.tvVipTitle).text)
        // makeVip changes the server's record only. Saving the current user again notifies the
        // tab, and the title changes once its answer arrives.
        makeVip(backend.server, 3)
        UserSession.getInstance().saveUserAndNotify(UserSession.getInstance().currentUser)
        waitUntil { main.findViewById<TextView>(R.id.tvVipTitle).text == "已开通会员" }

        assertEquals(UserActivity::class.java.name, main.opened { main.row(0).performClick() })
        assertEquals(PptCollectActivity::class.java.name, main.opened { main.row(1).performClick() })
        assertEquals(AboutUsActivity::class.java.name, main.opened { main.row(2).performClick() })
        assertEquals(PrivacyActivity::class.java.name, main.opened { main.row(4).performClick() })
        assertEquals(VipCenterActivity::class.java.name, main.opened { main.findViewById<View>(R.id.viewVip).performClick() })
    }

    @Test
    fun thePersonalisedAdsSwitchIsSaved() {
        val main = mineTab()
        RateLimiter.lastTime = 0
        // Row 6 is the personalised-ads switch; one tap turns it off, and AdSdkManager then
        // reports it disabled.
        main.row(6).performClick()
        assertFalse(AdSdkManager.isPersonalAdsEnabled())
    }

    @Test
    fun theUnreadCountCycleEndsWithTheTab() {
        // The tab is selected and the activity destroyed. After ten seconds of main-looper time no
        // task may still be scheduled, so the repeating unread-count work must stop together with
        // the tab.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<QMUITabSegment>(R.id.tabs).selectTab(2)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
