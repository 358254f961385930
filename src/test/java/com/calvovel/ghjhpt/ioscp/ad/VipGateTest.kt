/*
 * Tests the VIP gate of AdActivity through GatedScreen, a minimal subclass that counts calls to
 * onAdClosed. registerActivity sends a logged-out user to login and a non-VIP to the VIP centre,
 * and calls onAdClosed only for a VIP. Other tests check that the server's status overrides a
 * locally stored VIP flag, and that a non-VIP gets one free use per function unless the switch
 * config requires VIP. makeVip acts on the backend, and the session and switch config are global.
 */
package com.calvovel.ghjhpt.ioscp.ad

import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.clickDialogText
import com.calvovel.ghjhpt.ioscp.loginAndVip.dialogTexts
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A screen whose content is behind the VIP gate, as the course screens use it. */
class GatedScreen : AdActivity() {
    /**
     * opened counts onAdClosed calls, which is how the tests see whether the gate let the user
     * through.
     */
    var opened = 0
    override fun getLayoutId() = R.layout.activity_company_info
    override fun init() {}
    override fun onAdClosed() {
        opened++
    }
}

@RunWith(RobolectricTestRunner::class)
class VipGateTest {

    @get:Rule
    val backend = Backend()

    /**
     * JUnit makes a new test instance for each test, so each test gets its own screen.
     */
    private val controller = Robolectric.buildActivity(GatedScreen::class.java).setup()
    private val screen = controller.get()

    /** The event bus outlives the test; a screen left registered would take the next test's events. */
    @After
    fun closeScreen() {
        controller.destroy()
    }

    private fun nextScreen() = shadowOf(screen).nextStartedActivity?.component?.className

    @Test
    fun theGateSendsToLoginThenVipCentreAndOpensOnlyForVip() {
        // With no user logged in, the gate starts login.
        screen.registerActivity()
        assertEquals(LoginIndexActivity::class.java.name, nextScreen())

        loggedInUser("13200000008", "secret1")
        screen.registerActivity()
        assertEquals(VipCenterActivity::class.java.name, nextScreen())
        // A logged-in non-VIP is sent to the VIP centre, and the gated content is not opened.
        assertEquals(0, screen.opened)

        makeVip(backend.server, 1)
        // For a VIP the gate calls onAdClosed once and starts no other screen.
        screen.registerActivity()
        assertEquals(1, screen.opened)
        assertEquals(null, nextScreen())
    }

    @Test
    fun theServerMarksALapsedLocalVipNonVip() {
        val user = loggedInUser("13200000009", "secret1")
        // The user is stored locally as VIP while the server says otherwise. requestVipStatus then
        // clears the flag and shows the lapsed-membership dialog.
        UserSession.getInstance().saveUser(user.apply { isVip = 1 })
        FuncSwitchUtils.requestVipStatus()
        waitUntil { !UserSession.getInstance().isVip }
        assertTrue(dialogTexts().contains("您的会员已失效，请重新开通"))
        // That button closes the dialog and opens the VIP centre.
        clickDialogText("开通会员")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(VipCenterActivity::class.java.name, nextScreen())
    }

    @Test
    fun aNonVipGetsOneFreeUsePerFunctionUnlessVipIsRequired() {
        // With no switch config loaded, a non-VIP gets one free use of each function.
        FuncSwitchUtils.switchSetData = null
        loggedInUser("13200000010", "secret1")
        assertTrue(FuncSwitchUtils.isFuncAvailable("download"))
        // Counting one download use spends download's only free use. Edit is counted separately
        // and stays available.
        FuncSwitchUtils.countFuncUse("download")
        assertFalse(FuncSwitchUtils.isFuncAvailable("download"))
        assertTrue(FuncSwitchUtils.isFuncAvailable("edit"))

        // Once a config with if_need_vip set to true is fetched, the free use is gone.
        backend.server.setSwitch("if_need_vip", true)
        FuncSwitchUtils.requestSwitchSet()
        waitUntil { FuncSwitchUtils.switchSetData != null }
        assertFalse(FuncSwitchUtils.isFuncAvailable("edit"))

        // VIP makes a function available even after its free use is spent.
        makeVip(backend.server, 1)
        assertTrue(FuncSwitchUtils.isFuncAvailable("download"))
    }
}
