package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * Runs on the UI thread when zipping throws. It hides loading, then shows the failure message.
 */
class ZipFailureRunnable(private val thisFragment: FileFragment) : Runnable{
    override fun run() {
        thisFragment.dismissLoading()
        thisFragment.showErrorTip((thisFragment.requireView()).findViewById<QMUIAlphaTextView>(R.id.tab_online), "压缩失败，请稍后重试!")
    }
}
