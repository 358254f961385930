package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.common.widget.dialog.DialogAction
import app.ui.common.widget.dialog.ImageLoaders

class DismissClickListener : DialogAction.ImageLoaderDelegate {

    /**
     * Closes the dialog. A null dialog is skipped.
     */
    override fun onClick(dialog: ImageLoaders?, which: Int) {
        dialog?.dismiss()
    }
}
