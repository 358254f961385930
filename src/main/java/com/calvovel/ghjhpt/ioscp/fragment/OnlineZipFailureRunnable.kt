package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView

internal class OnlineZipFailureRunnable(private val fragment: OnlinePptFragment) : Runnable {

    /**
     * This is posted after zipFiles throws, so loading is cleared before the toast.
     */
    override fun run() {
        fragment.dismissLoading()
        fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "压缩失败，请稍后重试!")
    }
}
