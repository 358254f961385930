/*
 * Opens the VIP center from the fragment's context and throttles repeated clicks. The throttle
 * uses a last-click timestamp stored on the view given at construction, not on the clicked view.
 * Listeners sharing that view therefore share one throttle window.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.project.app.common.util.lastClickTime

class VipButtonClickListener(
    private val view: View, private val interval: Long, private val fragment: OnlinePptFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.lastClickTime
        // Repeated clicks within the interval are ignored; Checkable views always pass
        if (now - lastClickTime > interval || (view is Checkable)) {
            // The timestamp is updated only for accepted clicks, so ignored clicks do not extend
            // the window.
            view.lastClickTime = now
            VipCenterActivity.launch(fragment.mContext)
        }
    }
}
