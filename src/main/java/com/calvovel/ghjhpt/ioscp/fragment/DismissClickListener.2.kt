package com.calvovel.ghjhpt.ioscp.fragment

import lib.ui.kit.widget.dialog.ImageLoaderDelegate
import lib.ui.kit.widget.dialog.ImageLoaders

/**
 * Closes the dialog; a null dialog is simply ignored.
 */
class DismissClickListener : ImageLoaders.OnClickListener {
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        dialog?.dismiss()
    }
}
