/*
 * Debounced confirm handler for the download prompt: it records one use of the pptDownload
 * function, closes the dialog, then asks the preview activity for storage permission.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class DownloadConfirmClickListener(private val clickedView: View, private val intervalMillis: Long, private val dialog: Dialog, private val previewActivity: PptPreviewWebActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            clickedView.lastClickTime = currentTimeMillis
            // Throws ClassCastException unless clickedView is a QMUIAlphaTextView, so this
            // listener works only on that widget type.
            clickedView as QMUIAlphaTextView
            FuncSwitchUtils.countFuncUse("pptDownload")
            dialog.dismiss()
            previewActivity.requestStoragePermissionAlt()
        }
    }
}
