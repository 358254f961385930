/*
 * Confirms a rename of a cloud PPT record from a text-entry dialog. It first rejects a name
 * identical to the record's current one and leaves the dialog open. Otherwise it closes the dialog
 * and posts the new name to the server. The result is delivered on the main thread, tied to the
 * fragment's lifecycle through RxLife. On success it updates the record in memory and redraws its
 * row in the fragment's adapter.
 */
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

class CloudRenameConfirmListener(
    private val bean: PptRecordDataBean,
    private val holder: QMUIDialog.EditTextDialogBuilder,
    private val fragment: OnlinePptFragment,
    private val position: Int
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, which: Int) {
        // Only an exact match with the current name is rejected; an empty or whitespace-only name
        // passes this check.
        if (bean.fileName == holder.editText.text.toString()) {
            fragment.showErrorTip(
                fragment.view
                    ?.findViewById<RecyclerView>(R.id.rv_list),
                "已存在同名文件，请输入不一样的命名"
            )
            return
        }
        // The dialog is dismissed only after validation passes, so a rejected name can still be
        // edited.
        dialog?.dismiss()

        fragment.showLoading("修改中...")
        RxHttp.postForm("api/userPpt/updateUserPptFileName")
            .add("appid", "YOUR_APP_ID")
            .add(
                "userId",
                UserSession.getInstance().getUserId()
            )
            .add("id", bean.id)
            .add(
                "fileName",
                holder.editText.text.toString()
            )
            .asClass(PptRecordBean::class.java)
            .to(RxLife.toMain(fragment))
            .subscribe(
                {
                    fragment.dismissLoading()
                    // Only code 200 counts as success; any other code leaves the bean and the list
                    // unchanged.
                    if (it.code == 200) {
                        fragment.showSuccessTip(
                            fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                            "修改成功"
                        )
                        // The bean is updated only after the server accepts the rename, so the
                        // list never shows a name the server refused.
                        bean.fileName =
                            holder.editText.text.toString()
                        // The position comes from construction, so it must still point at this
                        // bean's row when the response arrives.
                        fragment.mAdapter.notifyItemChanged(position)
                    } else {
                        fragment.showErrorTip(
                            fragment.view
                                ?.findViewById<RecyclerView>(R.id.rv_list),
                            "修改失败"
                        )
                    }
                }, {
                    // Network or parse errors land here, and the exception message is appended to
                    // the tip.
                    fragment.dismissLoading()
                    fragment.showErrorTip(
                        fragment.view
                            ?.findViewById<RecyclerView>(R.id.rv_list),
                        "修改失败，${it.message}"
                    )
                })
    }
}
