package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.dialog.PPtImportDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.project.app.common.util.lastClickTime

/**
 * Throttled click that opens PPtImportDialog with 0 and ImportDialogListener as its option listener.
 */
class FileFragment13(private val target: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {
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
            // FileFragment14 differs only here: it passes 1 and FileFragment11.
            val popupView: BasePopupView = PPtImportDialog(fragment.requireContext(), 0, ImportDialogListener(fragment))
            builder.asCustom(popupView)
            // Shown after asCustom so the builder's settings apply to this popup.
            popupView.show()
        }
    }
}
