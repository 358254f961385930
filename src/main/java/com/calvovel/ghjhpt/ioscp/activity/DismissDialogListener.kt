/*
 * Closes whichever QMUI dialog raised the action, regardless of which action was pressed; a null
 * dialog does nothing.
 */
package com.calvovel.ghjhpt.ioscp.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        dialog?.dismiss()
    }
}
