/*
 * Takes a ready file path, hides the fragment's loading indicator, then shares that file under the
 * record's file name.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import lib.base.common.util.io.ShareUtils
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean

internal class OnShareClick(
    private val fragment: OnlinePptFragment,
    private val bean: PptRecordDataBean
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.dismissLoading()
        ShareUtils.shareFile(fragment.requireContext(), it, bean.fileName)
    }
}
