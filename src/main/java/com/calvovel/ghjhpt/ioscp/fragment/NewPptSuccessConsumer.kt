/*
 * Handles the server's answer to creating a PPT: closes the loading dialog, then shows a tip on
 * the fragment's new button and, on code 200, posts a refresh event.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Success consumer for creating a PPT.
 */
class NewPptSuccessConsumer(private val fragment: FileFragment) : Consumer<PptRecordBean> {
    override fun accept(it: PptRecordBean) {
        fragment.dismissLoading()
        // Any code other than 200 counts as failure, and the answer's own message is not shown.
        if (it.code == 200) {
            fragment.showSuccessTip(fragment.findCachedViewById(R.id.btn_new) as QMUIAlphaImageButton, "新建成功，请在云文档中查看新建PPT")
            // OnlinePptFragment reloads its cloud list from the first page on this event.
            EventBus.getDefault().post(RefreshPptRecordEvent())
        } else {
            fragment.showErrorTip(fragment.findCachedViewById(R.id.btn_new) as QMUIAlphaImageButton, "新建失败")
        }
    }
}
