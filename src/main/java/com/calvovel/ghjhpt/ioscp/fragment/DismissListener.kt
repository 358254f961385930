package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.DialogAction
import app.ui.base.widget.dialog.ImageLoaderDelegate

class DismissListener : DialogAction.ImageLoaders {
    /**
     * Closes the dialog whatever button index is passed; a null dialog is ignored.
     */
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        dialog?.dismiss()
    }
}
