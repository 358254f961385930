package com.calvovel.ghjhpt.ioscp.activity

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import app.base.core.common.util.lastClickTime
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils

class PptDownloadClickListener(
    private val targetView: View,
    private val clickIntervalMs: Long,
    private val dialog: Dialog,
    private val activity: PptPreviewWebActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentMs = System.currentTimeMillis()
        // Ignore repeated clicks within the interval; checkable views always react
        if (currentMs - targetView.lastClickTime > clickIntervalMs || targetView is Checkable) {
            targetView.lastClickTime = currentMs
            // Usage is counted on every accepted click, before the dialog closes and before the
            // storage permission result is known, so refused requests still count.
            FuncSwitchUtils.countFuncUse("pptDownload")
            dialog.dismiss()
            PptPreviewWebActivity.requestStoragePermissionStatic(activity)
        }
    }
}
