package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.widget.dialog.common.CommonDialog
import app.ui.widget.dialog.common.DialogAction

/**
 * Closes the dialog for any button; a null dialog is ignored.
 */
class OnlinePptFragmentDismiss1 : DialogAction.ActionListener {
    override fun onClick(dialog: CommonDialog?, which: Int) {
        dialog?.dismiss()
    }
}
