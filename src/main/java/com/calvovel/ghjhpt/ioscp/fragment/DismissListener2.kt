package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.base.widget.dialog.DialogAction
import app.ui.base.widget.dialog.ImageLoaderDelegate

class DismissListener2 : DialogAction.ImageLoaders {
    /**
     * Only dismisses the dialog; a null dialog is ignored and the button index is unused.
     */
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        dialog?.dismiss()

    }
}
