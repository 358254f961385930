/*
 * Startup screen that holds the system splash until a one-time privacy consent step has run, then
 * opens LauncherActivity and closes itself. The splash is installed in initBeforeContent, and init
 * makes it wait on mFirstLaunch. A coroutine on the main thread shows the consent dialog and then
 * clears that flag. Accepting, or showPrivacy returning false, leads to navigateToLauncher;
 * declining finishes the activity.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.annotation.SuppressLint
import android.util.Log
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("CustomSplashScreen")
class StartActivity : BaseActivity() {
    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    private var mPrivacyShown = false
    private val mFirstLaunch = AtomicBoolean(true)

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initBeforeContent() {
        super.initBeforeContent()
        // installSplashScreen has to run before the content view is set, so it lives in this hook
        // rather than in init.
        mSplashScreen = installSplashScreen()
    }

    override fun init() {
        // The splash screen stays visible until the startup coroutine has run
        mSplashScreen.setKeepOnScreenCondition { mFirstLaunch.get() }
        mCoroutineScope = CoroutineScope(
            Job() +
                    Dispatchers.IO
        )
        // Runs on the main thread after the first resume and shows the consent once; compareAndSet
        // makes the flag drop once, which releases the splash.
        mCoroutineScope.launch(Dispatchers.Main) {
            if (!mPrivacyShown) {
                mPrivacyShown = true
                showPrivacyDialog()
            }
            mFirstLaunch.compareAndSet(true, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the startup coroutine from touching a destroyed activity.
        mCoroutineScope.cancel()
    }

    fun showPrivacyDialog(listener: (() -> Unit)? = null) {
        // When a listener is given, it replaces both outcomes, so neither navigation nor finish
        // happens here.
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    if (listener != null) listener() else navigateToLauncher()
                }

                override fun onNegtiveClick() {
                    if (listener != null) listener() else finish()
                }
            })
        ) {
            // A false return from showPrivacy takes the same route as a positive click, straight
            // away.
            if (listener != null) listener() else navigateToLauncher()
        }
    }

    fun navigateToLauncher() {
        // The consent grant is reported to UMConfigure before leaving the screen.
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        // The incoming data URI is forwarded under the "uri" extra only when dataString is
        // non-empty; otherwise LauncherActivity starts with no extras.
        if (null != intent.dataString && !intent.dataString.isNullOrEmpty()) {
            startActivity<LauncherActivity>("uri" to intent.data)
            Log.d("pptPath", "StartActivity: " + intent.data)
        } else {
            startActivity<LauncherActivity>()
        }
        finish()
        // Zero animations make the hand-off from this screen to the launcher appear without a
        // transition.
        overridePendingTransition(0, 0)
    }

}
