package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

/**
 * Confirm action of the rename dialog. It sends the new name for this record and refreshes the row
 * at the given position when the server accepts it.
 */
class OnlinePptFragmentRename6(
    private val bean: PptRecordDataBean,
    private val holder: QMUIDialog.EditTextDialogBuilder,
    private val fragment: OnlinePptFragment,
    private val position: Int
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        // Only a name identical to the current one is rejected. The dialog stays open so the user
        // can edit it.
        if (bean.fileName == holder.editText.text.toString()) {
            this@OnlinePptFragmentRename6.fragment.showErrorTip(
                this@OnlinePptFragmentRename6.fragment.view
                    ?.findViewById<RecyclerView>(R.id.rv_list),
                "已存在同名文件，请输入不一样的命名"
            )
            return
        }
        // The dialog closes before the request, so a failure leaves no dialog open to retry from.
        dialog?.dismiss()

        this@OnlinePptFragmentRename6.fragment.showLoading("修改中...")
        RxHttp.postForm("api/userPpt/updateUserPptFileName")
            .add("appid", "YOUR_APP_ID")
            .add(
                "userId",
                UserSession.getInstance().getUserId()
            )
            .add("id", this@OnlinePptFragmentRename6.bean.id)
            .add(
                "fileName",
                this@OnlinePptFragmentRename6.holder.editText.text.toString()
            )
            .asClass(PptRecordBean::class.java)
            .to(RxLife.toMain(this@OnlinePptFragmentRename6.fragment))
            .subscribe(
                {
                    this@OnlinePptFragmentRename6.fragment.dismissLoading()
                    if (it.code == 200) {
                        this@OnlinePptFragmentRename6.fragment.showSuccessTip(
                            this@OnlinePptFragmentRename6.fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                            "修改成功"
                        )
                        // The local name changes only on code 200. It reads the input field again
                        // rather than reusing the value that was sent.
                        this@OnlinePptFragmentRename6.bean.fileName =
                            this@OnlinePptFragmentRename6.holder.editText.text.toString()
                        this@OnlinePptFragmentRename6.fragment.mAdapter.notifyItemChanged(this@OnlinePptFragmentRename6.position)
                    } else {
                        this@OnlinePptFragmentRename6.fragment.showErrorTip(
                            this@OnlinePptFragmentRename6.fragment.view
                                ?.findViewById<RecyclerView>(R.id.rv_list),
                            "修改失败"
                        )
                    }
                }, {
                    // Request errors also clear the loading state before the message is shown.
                    this@OnlinePptFragmentRename6.fragment.dismissLoading()
                    this@OnlinePptFragmentRename6.fragment.showErrorTip(
                        this@OnlinePptFragmentRename6.fragment.view
                            ?.findViewById<RecyclerView>(R.id.rv_list),
                        "修改失败，${it.message}"
                    )
                })
    }
}
