package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.project.app.common.util.lastClickTime

/**
 * Opens the VIP center. Debouncing uses the stored click time of the view given at construction,
 * not the clicked view.
 */
class OnlinePptFragmentClick4(
    private val view: View, private val interval: Long, private val fragment: OnlinePptFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val lastClickTime = this@OnlinePptFragmentClick4.view.lastClickTime
        // Repeated clicks within the interval are ignored; Checkable views always pass
        if (now - lastClickTime > this@OnlinePptFragmentClick4.interval || (this@OnlinePptFragmentClick4.view is Checkable)) {
            // The time is recorded before launching, so a second click inside the interval is
            // dropped.
            this@OnlinePptFragmentClick4.view.lastClickTime = now
            VipCenterActivity.launch(this@OnlinePptFragmentClick4.fragment.mContext)
        }
    }
}
