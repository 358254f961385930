package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.DialogAction
import app.ui.base.widget.dialog.ImageLoaderDelegate

class DismissListener5 : DialogAction.ImageLoaders {
    /**
     * Only dismisses the dialog; a null dialog is ignored and which is unused.
     */
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        dialog?.dismiss()
    }
}
