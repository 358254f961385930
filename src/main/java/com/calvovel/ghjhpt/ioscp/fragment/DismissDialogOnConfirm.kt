package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.AppDialog
import app.ui.base.widget.dialog.DialogAction

/**
 * Closes the dialog on confirm; does nothing when dialog is null.
 */
class DismissDialogOnConfirm : DialogAction.ActionListener {
    override fun onClick(dialog: AppDialog?, which: Int) {
        dialog?.dismiss()
    }
}
