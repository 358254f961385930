/*
 * Dialog action that only closes its dialog and ignores the position. A null dialog leaves it
 * doing nothing.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class PdfSavedDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, position: Int) {
        dialog?.dismiss()
    }
}
