/*
 * Ends the loading state shown by NewPptConfirmListener and shows the error message as a tip
 * anchored on the btn_new button.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import io.reactivex.rxjava3.functions.Consumer

class NewPptFailureConsumer(private val fragment: FileFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.dismissLoading()
        fragment.showErrorTip(fragment.findCachedViewById(R.id.btn_new) as QMUIAlphaImageButton, "新建失败，" + it.message)
    }
}
