package com.calvovel.ghjhpt.ioscp.activity

import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import rx.stream.core.functions.ErrorLogger

class PptEditErrorHandler<T>(private val hostActivity: PptPreviewWebActivity) : ErrorLogger<Throwable> {
    override fun accept(errorResult: Throwable) {
        hostActivity.dismissLoadingDialog()
        // A null error message appears as the literal text "null" in this tip.
        hostActivity.showTopBarTip(
            hostActivity.findViewById<QMUITopBarLayout>(R.id.topBar),
            ("暂不可编辑，" + errorResult.message + "，请稍后重试")
        )
    }
}
