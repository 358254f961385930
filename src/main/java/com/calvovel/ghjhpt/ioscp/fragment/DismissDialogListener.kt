package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.AppDialog
import app.ui.base.widget.dialog.DialogAction

/**
 * Closes the dialog whichever button was pressed; a null dialog is ignored.
 */
class DismissDialogListener : DialogAction.ActionListener {
    override fun onClick(dialog: AppDialog?, which: Int) {
        dialog?.dismiss()
    }
}
