package com.calvovel.ghjhpt.ioscp.activity

import app.ui.kit.widget.dialog.DialogAction
import app.ui.kit.widget.dialog.ImageLoaderDelegate

class DismissDialogListener : DialogAction.ActionListener {
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        // The dialog may be null; then the click does nothing.
        dialog?.dismiss()
    }
}
