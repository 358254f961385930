/*
 * Dismisses a given dialog when a view is clicked, throttled per view. The last accepted click
 * time is read from and written to the target view itself, so any listener using that view shares
 * one throttle.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime

class DismissDialogClickListener(
    private val targetView: View,
    private val clickIntervalMs: Long,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentMs = System.currentTimeMillis()
        // Ignore repeated clicks within the interval; checkable views always react
        if (currentMs - targetView.lastClickTime > clickIntervalMs || targetView is Checkable) {
            // Stamped before dismissing, so with a 500 ms interval a second tap 300 ms later is
            // dropped.
            targetView.lastClickTime = currentMs
            dialog.dismiss()
        }
    }
}
