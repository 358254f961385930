package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.dialog.PPtImportDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.tools.base.core.click.ClickThrottle

/**
 * Throttled click that opens PPtImportDialog with 0 and FileFragment5 as its option listener.
 */
class FileFragment13(private val target: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val target = target
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = ClickThrottle.getLastClickTime(target)
        // Repeated clicks inside the interval are ignored; checkable views always pass
        if (currentTimeMillis - lastClickTime > intervalMillis || target is Checkable) {
            ClickThrottle.setLastClickTime(target, currentTimeMillis)
            val button = target as QMUIAlphaImageButton
            val builder = XPopup.Builder(FileFragment.getHostContext(fragment))
            builder.DSeBmDĄDSeBmDԗĄ(false)
            // FileFragment14 differs only here: it passes 1 and FileFragment11.
            val popupView: BasePopupView = PPtImportDialog(FileFragment.getHostContext(fragment), 0, FileFragment5(fragment))
            builder.asCustom(popupView)
            // Shown after asCustom so the builder's settings apply to this popup.
            popupView.show()
        }
    }
}
