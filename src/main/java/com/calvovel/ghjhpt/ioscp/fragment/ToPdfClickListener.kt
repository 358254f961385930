package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.dialog.PPtImportDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.project.app.common.util.lastClickTime

/**
 * Throttled click that opens PPtImportDialog with 0 and PdfImportListener as its option listener.
 */
class ToPdfClickListener(private val target: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = target.lastClickTime
        // Repeated clicks inside the interval are ignored; checkable views always pass
        if (currentTimeMillis - lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            val builder = XPopup.Builder(fragment.requireContext())
            builder.dismissOnTouchOutside(false)
            // CompressClickListener differs only here: it passes 1 and ZipImportListener.
            val popupView: BasePopupView = PPtImportDialog(fragment.requireContext(), 0, PdfImportListener(fragment))
            builder.asCustom(popupView)
            // Shown after asCustom so the builder's settings apply to this popup.
            popupView.show()
        }
    }
}
