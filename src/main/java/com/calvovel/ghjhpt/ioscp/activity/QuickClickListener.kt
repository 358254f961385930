/*
 * Throttles repeated taps on one view and sends each accepted tap to the preview activity, which
 * continues for VIP users and otherwise shows the VIP dialog.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime
import app.auth.UserSession
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

internal class QuickClickListener(
    private val view: View,
    private val lastClickTime: Long,
    private val activity: PptPreviewWebActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val last = System.currentTimeMillis()
        // A tap passes when more than lastClickTime ms have gone by since the view's stored click
        // time, or always for a Checkable view; with 1000 ms and a stored 5000, a tap at 5600 is
        // dropped.
        if (last - view.lastClickTime > lastClickTime || view is Checkable) {
            view.lastClickTime = last
            val qmuiAlphaImageButton = view as QMUIAlphaImageButton
            // VIP users skip the price request; others get the VIP price and pay page.
            if (UserSession.getInstance().isVip) {
                activity.onAdClosed()
                return
            }
            activity.showVipDialog()
        }
    }

}
