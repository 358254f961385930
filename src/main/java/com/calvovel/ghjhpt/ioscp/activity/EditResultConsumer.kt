/*
 * Handles a file-copy result for editing: a 200 code with a non-empty newFileUrl opens the edit
 * screen on the copy and broadcasts a record refresh, and anything else shows an error tip under
 * the top bar.
 */
package com.calvovel.ghjhpt.ioscp.activity

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.CopyFileBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus

//复制结果回调
class EditResultConsumer<T>(private val previewActivity: PptPreviewWebActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        // Any value other than a CopyFileBean makes this cast throw ClassCastException.
        handleCopyResult(t as CopyFileBean)
    }

    fun handleCopyResult(baseResult: CopyFileBean) {
        // Runs first so the waiting tip closes on every outcome.
        previewActivity.dismissTipDialog()
        if (baseResult.code == 200) {
            if (baseResult.data == null || baseResult.data.newFileUrl.isNullOrEmpty()) {
                previewActivity.showErrorTip(previewActivity.findViewById<QMUITopBarLayout>(R.id.topBar), "暂不可编辑，请稍后重试")
                return
            }
            PptEditWebActivity.start(previewActivity.mActivity, previewActivity.getPptData(), baseResult.data.newFileUrl)
            EventBus.getDefault().post(RefreshPptRecordEvent())
        } else {
            previewActivity.showErrorTip(previewActivity.findViewById<QMUITopBarLayout>(R.id.topBar), "暂不可编辑，请稍后重试")
        }
    }
}
