/*
 * Dialog action with the same behaviour: a click dismisses the passed dialog if there is one, and
 * does nothing else.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DismissDialogOnConfirm : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        dialog?.dismiss()
    }
}
