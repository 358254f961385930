package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import io.reactivex.rxjava3.functions.Consumer

class FileFragment16_1_<T : Any>(private val fragment: FileFragment) : Consumer<T> {
    override fun accept(it: T) {
        fragment.dismissLoading()
        // If the throwable has no message, the tip ends in "null".
        fragment.showErrorTip(fragment.findCachedViewById(R.id.btn_new) as QMUIAlphaImageButton, "新建失败，" + (it as Throwable).message)
    }
}
