/*
 * Stateless singleton action that closes its dialog and ignores the position. A null dialog is
 * skipped.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object ZipSavedDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, position: Int) {
        dialog?.dismiss()
    }
}
