/*
 * Handles the confirm action of the name dialog. An empty name is rejected. Otherwise the dialog
 * closes, loading is shown, and the name is posted, with the result going to NewPptSuccessConsumer
 * or NewPptFailureConsumer.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.widget.Toast
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.rxjava.rxlife.RxLife
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import app.auth.UserSession
import rxhttp.wrapper.param.RxHttp

class NewPptConfirmListener(
    private val builder: QMUIDialog.EditTextDialogBuilder,
    private val fragment: FileFragment
) :
    QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, position: Int) {
        val text: CharSequence = builder.editText.text.toString()
        // Only a zero-length name is rejected: a single space has length 1 and is sent.
        if (text.isEmpty()) {
            Toast.makeText(fragment.requireActivity(), "名称不能为空", Toast.LENGTH_SHORT).show()
        } else {
            dialog?.dismiss()
            fragment.showLoading("新建中...")
            val request = RxHttp.postForm("api/userPpt/addUserPpt")
            request.add("appid", "YOUR_APP_ID")
            request.add("userId", UserSession.getInstance().getUserId())
            request.add("fileName", builder.editText.text.toString())
            // RxLife.toMain ties the request to the fragment and delivers results on the main
            // thread, where the consumers update views.
            request.asClass(PptRecordBean::class.java)
                .to(RxLife.toMain(fragment))
                .subscribe(NewPptSuccessConsumer(fragment), NewPptFailureConsumer(fragment))
        }
    }
}
