/*
 * Debounced click handler that dismisses the given dialog; the download dialogs attach it to their
 * left button.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime

class DialogDismissClickListener(private val clickedView: View, private val intervalMillis: Long, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The time is read from and stored on clickedView, not the view argument, so the debounce
        // tracks clickedView whatever view is passed in.
        val lastClickTime = clickedView.lastClickTime
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            clickedView.lastClickTime = currentTimeMillis
            dialog.dismiss()
        }
    }
}
