/*
 * Handles taps on a new-PPT button. Taps that come too quickly are dropped, and the rest are
 * routed by membership. Non-VIP users are sent to the VIP center. VIP users get one of two
 * dialogs: a message that cloud space is full, or a name-entry dialog whose confirm action is
 * handled by NewPptConfirmListener.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.view.View
import android.widget.Checkable
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.project.app.common.util.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class CreatePptClickListener(private val clickedView: View, private val intervalMillis: Long, private val fragment: FileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval unless the view is checkable
        if (currentTimeMillis - clickedView.lastClickTime <= intervalMillis && clickedView !is Checkable) {
            return
        }
        // The timestamp is saved only after a click passes the throttle, so the interval counts
        // from the last accepted click. For example, with intervalMillis 500, clicks at 0, 300 and
        // 600 ms are accepted at 0 and 600 only.
        clickedView.lastClickTime = currentTimeMillis
        (clickedView as QMUIAlphaImageButton)
        if (UserSession.getInstance().isVip) {
            // When check(1) returns false, creation is blocked and the full-cloud-space message
            // replaces the name prompt.
            if (!OnlinePptFragment.check(1)) {
                QMUIDialog.MessageDialogBuilder(fragment.requireContext())
                    .setTitle("新建失败")
                    .setMessage("您当前的云空间内存已满，请先在云文档删除不需要的PPT文件释放云空间内存再进行新建！")
                    .addAction("确定", DismissDialogListener()).show()
            } else {
                val builder = QMUIDialog.EditTextDialogBuilder(fragment.requireContext())
                    .setTitle("请输入名称")
                    .setPlaceholder("请在此输入PPT名称")
                    .addAction("取消", DismissClickListener())
                // The confirm action is added after the builder exists, so the listener gets the
                // same builder it is attached to.
                builder.addAction("确认", NewPptConfirmListener(builder, fragment))
                builder.show()
            }
        } else {
            // Non-VIP users never reach the space check or the naming dialog.
            VipCenterActivity.launch(fragment.requireContext())
        }
    }
}
