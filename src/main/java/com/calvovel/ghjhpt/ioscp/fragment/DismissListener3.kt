package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.DialogAction
import app.ui.base.widget.dialog.ImageLoaderDelegate

object DismissListener3 : DialogAction.ImageLoaders {
    /**
     * Shared single instance that closes the dialog; a null dialog is ignored.
     */
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        dialog?.dismiss()
    }
}
