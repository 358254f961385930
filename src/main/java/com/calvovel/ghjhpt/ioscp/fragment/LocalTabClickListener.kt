/*
 * Switches to the local tab on a throttled click. When local is not already selected, it selects
 * and bolds the local tab and shows its marker. It then deselects the online tab, hides that tab's
 * marker and jumps the pager to page 0 without animation.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.graphics.Paint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.project.app.common.util.lastClickTime

class LocalTabClickListener(private val target: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // With an interval of 500 and the last click at 1000, a click at 1400 is only 400 later,
        // not above 500, so it is ignored.
        val lastClickTime = target.lastClickTime
        // Repeated clicks inside the interval are ignored; checkable views always pass
        if (currentTimeMillis - lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            // Clicking a local tab that is already selected only updates the click time. The
            // online tab's paint flags are reset to anti-alias alone, which also drops its bold.
            if (!(fragment.findCachedViewById(R.id.tab_local) as QMUIAlphaTextView).isSelected) {
                (fragment.findCachedViewById(R.id.tab_local) as QMUIAlphaTextView).isSelected = true
                (fragment.findCachedViewById(R.id.tab_local) as QMUIAlphaTextView).paintFlags =
                    (fragment.findCachedViewById(R.id.tab_local) as QMUIAlphaTextView).paintFlags or Paint.FAKE_BOLD_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                (fragment.findCachedViewById(R.id.mark_tab1) as ImageView).visibility = View.VISIBLE
                (fragment.findCachedViewById(R.id.tab_online) as QMUIAlphaTextView).isSelected = false
                (fragment.findCachedViewById(R.id.tab_online) as QMUIAlphaTextView).paintFlags = Paint.ANTI_ALIAS_FLAG
                (fragment.findCachedViewById(R.id.mark_tab2) as ImageView).visibility = View.GONE
                (fragment.findCachedViewById(R.id.viewPager) as QMUIViewPager)
                    .setCurrentItem(0, false)
            }
        }
    }
}
