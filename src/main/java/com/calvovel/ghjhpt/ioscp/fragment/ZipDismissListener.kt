package com.calvovel.ghjhpt.ioscp.fragment

import lib.ui.kit.widget.dialog.DialogAction
import lib.ui.kit.widget.dialog.ImageLoaderDelegate

internal object ZipDismissListener : DialogAction.OnConfirmListener {
    override fun onConfirm(dialog: ImageLoaderDelegate?, which: Int) {
        // A null dialog is ignored, so nothing is dismissed.
        dialog?.dismiss()
    }
}
