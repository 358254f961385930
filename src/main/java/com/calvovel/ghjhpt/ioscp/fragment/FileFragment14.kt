package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.dialog.PPtImportDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.project.app.common.util.lastClickTime

/**
 * Throttled click that opens PPtImportDialog with 1 and FileFragment11, which handles positions 1
 * and 3.
 */
class FileFragment14(private val target: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val target = target
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = target.lastClickTime
        // Repeated clicks inside the interval are ignored; checkable views always pass
        if (currentTimeMillis - lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            val button = target as QMUIAlphaImageButton
            val builder = XPopup.Builder(fragment.requireContext())
            builder.DSeBmDĄDSeBmDԗĄ(false)
            // FileFragment13 passes 0 and ImportDialogListener here instead.
            val popupView: BasePopupView = PPtImportDialog(fragment.requireContext(), 1, FileFragment11(fragment))
            builder.asCustom(popupView)
            popupView.show()
        }
    }
}
