/*
 * Shows a generic conversion-failure tip on the fragment's loading view; it takes no arguments, so
 * callers can pass it as a plain callback.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView

class PptToPdfFailureAction(private val fragment: LocalPptFragment) : () -> Unit {

    override fun invoke() {
        fragment.showErrorTip(
            fragment.view
                ?.findViewById<LoadingView>(R.id.loading_view),
            "转换失败，请稍后重试"
        )
    }

}
