package com.calvovel.ghjhpt.ioscp.activity

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import base.lib.core.util.click.ClickFilter
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * Closes the dialog passed in, with the same tap filter as the other listeners.
 */
class DialogDismissClickListener(private val clickedView: View, private val intervalMillis: Long, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = ClickFilter.getLastClickTime(clickedView)
        // Checkable views skip the interval check, so every tap on them dismisses.
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            ClickFilter.setLastClickTime(clickedView, currentTimeMillis)
            // Throws ClassCastException unless attached to a QMUIAlphaTextView.
            clickedView as QMUIAlphaTextView
            dialog.dismiss()
        }
    }
}
