/*
 * Throttled click handler. A click that passes the interval check opens a name input dialog for
 * VIP accounts, and that dialog's confirm button goes to CreateConfirmListener. Accounts without
 * VIP are sent to VipCenterActivity instead.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import app.base.lib.util.account.AccountManager
import app.base.lib.util.click.ClickGuard
import app.ui.base.widget.dialog.AppDialog
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class RenameClickListener(
    private val clickView: View,
    private val minInterval: Long,
    private val fragment: PptRecordFragment
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val systemTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval; checkable views always pass
        if (systemTime - ClickGuard.getLastClickTime(clickView) > minInterval || clickView is Checkable) {
            // The timestamp is stored only for accepted clicks. With minInterval 500, a click at 0
            // ms passes, a click at 300 ms is dropped, and a click at 600 ms passes because 600 −
            // 0 > 500.
            ClickGuard.setLastClickTime(clickView, systemTime)
            val alphaTextView = clickView as QMUIAlphaTextView
            // VIP status is checked again on every accepted click, so a change in status takes
            // effect on the next click.
            if (AccountManager.getInstance().isVip()) {
                val inputDialog = AppDialog.InputBuilder(PptRecordFragment.contextOf(fragment))
                inputDialog.setTitle("请输入名称")
                inputDialog.setHint("请在此输入PPT名称")
                inputDialog.addButton("取消", CancelDialogListener())
                inputDialog.addButton("确认", CreateConfirmListener(inputDialog, fragment))
                inputDialog.show()
            } else {
                VipCenterActivity.launch(PptRecordFragment.contextOf(fragment))
            }
        }
    }
}
