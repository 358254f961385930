/*
 * Switches the file screen to its online tab when tapped, using the same click throttle as the
 * new-PPT button. The local tab is deselected, loses its bold text and has its marker hidden. The
 * online tab is selected, made bold and marked, and the view pager jumps to page 1 without
 * animation.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.graphics.Paint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.calvovel.ghjhpt.ioscp.R
import com.project.app.common.util.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIViewPager

class OnlineTabClickListener(private val clickedView: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval unless the view is checkable
        if (currentTimeMillis - clickedView.lastClickTime <= intervalMillis && clickedView !is Checkable) {
            return
        }
        clickedView.lastClickTime = currentTimeMillis
        // This runs only while the online tab is unselected, so repeat taps leave the pager and
        // styling untouched.
        if (!fragment.requireView().findViewById<QMUIAlphaTextView>(R.id.tab_online).isSelected) {
            fragment.requireView().findViewById<QMUIAlphaTextView>(R.id.tab_local).isSelected = false
            // The flags are assigned outright rather than OR-ed, which drops any earlier bold flag
            // and leaves only anti-aliasing.
            fragment.requireView().findViewById<QMUIAlphaTextView>(R.id.tab_local).paintFlags = Paint.ANTI_ALIAS_FLAG

            fragment.requireView().findViewById<ImageView>(R.id.mark_tab1).visibility = View.GONE
            fragment.requireView().findViewById<QMUIAlphaTextView>(R.id.tab_online).isSelected = true
            // Here the flags are OR-ed into the current set, so the view's existing flags are
            // kept.
            fragment.requireView().findViewById<QMUIAlphaTextView>(R.id.tab_online).paintFlags = (fragment.requireView().findViewById<QMUIAlphaTextView>(R.id.tab_online).paintFlags or Paint.FAKE_BOLD_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            fragment.requireView().findViewById<ImageView>(R.id.mark_tab2).visibility = View.VISIBLE
            // Page index 1 goes with the online tab, and false skips the scroll animation.
            fragment.requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(1, false)
        }
    }
}
