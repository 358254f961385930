/*
 * Closes the QMUI dialog whose button was clicked and does nothing else.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class EditQuotaDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        // The safe call skips dismissal when the dialog is null.
        dialog?.dismiss()
    }
}
