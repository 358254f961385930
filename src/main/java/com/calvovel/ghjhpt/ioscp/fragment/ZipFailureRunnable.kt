/*
 * UI-thread failure handlers for archive creation: each hides the loading indicator, then shows
 * the same error text anchored to a view of its fragment.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class ZipFailureRunnable(private val thisFragment: FileFragment) : Runnable{
    override fun run() {
        thisFragment.dismissLoading()
        // requireView throws if the fragment has no view at this point.
        thisFragment.showErrorTip((thisFragment.requireView()).findViewById<QMUIAlphaTextView>(R.id.tab_online), "压缩失败，请稍后重试!")
    }
}

internal class OnlineZipFailureRunnable(private val fragment: OnlinePptFragment) : Runnable {

    override fun run() {
        fragment.dismissLoading()
        // The anchor comes from the fragment's view cache; a missing view passes null to
        // showErrorTip.
        fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "压缩失败，请稍后重试!")
    }
}
