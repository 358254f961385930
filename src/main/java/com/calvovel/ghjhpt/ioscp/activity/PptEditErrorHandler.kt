/*
 * Handles a failed edit request from the preview screen. It dismisses the activity's tip dialog,
 * then shows an error tip anchored to the topBar view, with the throwable's message wrapped in the
 * surrounding text.
 */
package com.calvovel.ghjhpt.ioscp.activity

import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.rxjava3.functions.Consumer

class PptEditErrorHandler<T>(private val hostActivity: PptPreviewWebActivity) : Consumer<Throwable> {
    override fun accept(errorResult: Throwable) {
        hostActivity.dismissTipDialog()
        // A null message is concatenated as the text "null".
        hostActivity.showErrorTip(
            hostActivity.findViewById<QMUITopBarLayout>(R.id.topBar),
            ("暂不可编辑，" + errorResult.message + "，请稍后重试")
        )
    }
}
