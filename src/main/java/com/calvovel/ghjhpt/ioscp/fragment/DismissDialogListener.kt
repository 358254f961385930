/*
 * Dialog action that only dismisses the dialog it was clicked in, and does nothing when that
 * dialog is null.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        dialog?.dismiss()
    }
}
