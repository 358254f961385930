package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.DialogAction
import app.ui.base.widget.dialog.ImageLoaderDelegate

class DismissListener4 : DialogAction.ImageLoaders {
    /**
     * Closes the dialog for any button index; a null dialog is ignored.
     */
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        dialog?.dismiss()
    }
}
