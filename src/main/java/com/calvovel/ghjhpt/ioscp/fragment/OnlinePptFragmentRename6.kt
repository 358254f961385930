package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import app.base.core.lib.account.AccountManager
import app.net.life.LifecycleWrapper
import app.ui.widget.dialog.common.CommonDialog
import app.ui.widget.dialog.common.DialogAction
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import network.http.request.OkHttpHelper

/**
 * Confirm action of the rename dialog. It sends the new name for this record and refreshes the row
 * at the given position when the server accepts it.
 */
class OnlinePptFragmentRename6(
    private val bean: PptRecordDataBean,
    private val holder: CommonDialog.EditTextBuilder,
    private val fragment: OnlinePptFragment,
    private val position: Int
) : DialogAction.ActionListener {
    override fun onClick(dialog: CommonDialog?, which: Int) {
        // Only a name identical to the current one is rejected. The dialog stays open so the user
        // can edit it.
        if (bean.fileName == holder.nameInput.text.toString()) {
            this@OnlinePptFragmentRename6.fragment.showErrorToast(
                this@OnlinePptFragmentRename6.fragment.view
                    ?.findViewById<RecyclerView>(R.id.rv_list),
                "已存在同名文件，请输入不一样的命名"
            )
            return
        }
        // The dialog closes before the request, so a failure leaves no dialog open to retry from.
        dialog?.dismiss()

        this@OnlinePptFragmentRename6.fragment.showLoading("修改中...")
        OkHttpHelper.post("api/userPpt/updateUserPptFileName")
            .addParam("appid", "YOUR_APP_ID")
            .addParam(
                "userId",
                AccountManager.getInstance().getUserId()
            )
            .addParam("id", this@OnlinePptFragmentRename6.bean.id)
            .addParam(
                "fileName",
                this@OnlinePptFragmentRename6.holder.nameInput.text.toString()
            )
            .toClass(PptRecordBean::class.java)
            .withCallback(LifecycleWrapper.wrap(this@OnlinePptFragmentRename6.fragment))
            .subscribe(
                {
                    this@OnlinePptFragmentRename6.fragment.hideLoading()
                    if (it.code == 200) {
                        this@OnlinePptFragmentRename6.fragment.showSuccessToast(
                            this@OnlinePptFragmentRename6.fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                            "修改成功"
                        )
                        // The local name changes only on code 200. It reads the input field again
                        // rather than reusing the value that was sent.
                        this@OnlinePptFragmentRename6.bean.fileName =
                            this@OnlinePptFragmentRename6.holder.nameInput.text.toString()
                        this@OnlinePptFragmentRename6.fragment.mAdapter.notifyItemChanged(this@OnlinePptFragmentRename6.position)
                    } else {
                        this@OnlinePptFragmentRename6.fragment.showErrorToast(
                            this@OnlinePptFragmentRename6.fragment.view
                                ?.findViewById<RecyclerView>(R.id.rv_list),
                            "修改失败"
                        )
                    }
                }, {
                    // Request errors also clear the loading state before the message is shown.
                    this@OnlinePptFragmentRename6.fragment.hideLoading()
                    this@OnlinePptFragmentRename6.fragment.showErrorToast(
                        this@OnlinePptFragmentRename6.fragment.view
                            ?.findViewById<RecyclerView>(R.id.rv_list),
                        "修改失败，${it.message}"
                    )
                })
    }
}
