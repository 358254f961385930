package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.common.widget.dialog.DialogAction
import app.ui.common.widget.dialog.ImageLoaders

 /**
  * Stateless, so one shared instance serves every dialog.
  */
 object PermissionDismissCallback : DialogAction.ImageLoaderDelegate {
    override fun onClick(dialog: ImageLoaders?, which: Int) {
        dialog?.dismiss()
    }
}
