package com.calvovel.ghjhpt.ioscp.fragment

import app.ui.widget.dialog.common.CommonDialog
import app.ui.widget.dialog.common.DialogAction

/**
 * Holds no state, so one shared instance serves every dialog.
 */
object OnlinePptFragmentDismissSave : DialogAction.ActionListener {
    override fun onClick(dialog: CommonDialog?, which: Int) {
        dialog?.dismiss()
    }
}
