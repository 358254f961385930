/*
 * Dialog action that only dismisses the dialog it belongs to, whichever button index fired.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class SaveQuotaDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        dialog?.dismiss()

    }
}
