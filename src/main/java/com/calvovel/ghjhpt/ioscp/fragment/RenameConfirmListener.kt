/*
 * Confirm action of a rename dialog. It rejects a name that equals the item's current name;
 * otherwise it posts the new name to the server. On code 200 it updates the item in place and
 * refreshes only that row. Loading and tip messages go through static helpers on
 * PptRecordFragment, and the request is bound to the fragment's lifecycle.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import app.base.lib.util.account.AccountManager
import app.rx.life.LifeBinder
import app.ui.base.widget.dialog.AppDialog
import app.ui.base.widget.dialog.DialogAction
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import net.http.request.HttpHelper

class RenameConfirmListener(
    private val item: PptRecordDataBean,
    private val inputDialog: AppDialog.InputBuilder,
    private val fragment: PptRecordFragment,
    private val position: Int
) :
    DialogAction.ActionListener {
    override fun onClick(dialog: AppDialog?, which: Int) {
        // This is an exact string comparison, so a name that differs only in spacing or letter
        // case is still sent to the server.
        if (item.fileName == inputDialog.editText.text.toString()) {
            PptRecordFragment.showErrorTipFor(
                fragment,
                fragment.findCachedViewById(R.id.rv_list) as RecyclerView?, "新旧命名相同，请输入不一样的命名"
            )
            return
        }
        // The dialog is dismissed only after the name passes the check, so after a rejected name
        // the user can edit the text and confirm again.
        dialog?.dismiss()
        PptRecordFragment.showLoadingTextFor(fragment, "修改中...")
        HttpHelper.post("api/userPpt/updateUserPptFileName")
            .addParam("appid", "YOUR_APP_ID")
            .addParam("userId", AccountManager.getInstance().getUserId())
            .addParam("id", item.id)
            .addParam("fileName", inputDialog.editText.text.toString())
            .responseType(PptRecordBean::class.java)
            .bindLifecycle(LifeBinder.bind(fragment))
            .enqueue(
                { bean: PptRecordBean ->
                    PptRecordFragment.hideLoadingFor(fragment)
                    if (bean.code == 200) {
                        PptRecordFragment.showSuccessTipFor(
                            fragment,
                            fragment.findCachedViewById(R.id.rv_list) as RecyclerView?, "修改成功"
                        )
                        // The new name is read from the edit text again when the response arrives.
                        // The local item changes only after the server accepts it. position must
                        // still point to this item for notifyItemChanged to redraw the right row.
                        item.fileName = inputDialog.editText.text.toString()
                        PptRecordFragment.getMAdapter(fragment).notifyItemChanged(position)
                    } else {
                        PptRecordFragment.showErrorTipFor(
                            fragment,
                            fragment.findCachedViewById(R.id.rv_list) as RecyclerView?, "修改失败"
                        )
                    }
                },
                { throwable: Throwable ->
                    PptRecordFragment.hideLoadingFor(fragment)
                    // A request that ends with a throwable lands here, so the tip shows the
                    // failure prefix followed by the throwable's message.
                    PptRecordFragment.showErrorTipFor(
                        fragment,
                        fragment.findCachedViewById(R.id.rv_list) as RecyclerView?,
                        "修改失败，" + throwable.message
                    )
                }
            )
    }
}
