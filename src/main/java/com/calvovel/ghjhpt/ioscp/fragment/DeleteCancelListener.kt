/*
 * A dialog action listener that only closes its dialog and ignores a null dialog.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DeleteCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        dialog?.dismiss()
    }
}
