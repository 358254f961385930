/*
 * Handles the server reply to a create request. It first hides the loading indicator. On code 200
 * it shows a success tip and reloads the record list from page one; any other code gets a failure
 * tip.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.doris.media.picker.widget.LoadingView
import reactive.core.base.function.ValueConsumer

class CreateSuccessConsumer<T>(private val fragment: PptRecordFragment) :
    ValueConsumer<T> {
    fun onResult(bean: PptRecordBean) {
        PptRecordFragment.hideLoadingFor(fragment)
        if (bean.code == 200) {
            PptRecordFragment.showSuccessTipFor(
                fragment,
                fragment.findCachedViewById(R.id.rv_list) as RecyclerView?, "新建成功"
            )
            // Emptying the adapter and setting the page back to 1 before reloading makes the
            // reload start from the first page instead of adding rows after the old ones.
            PptRecordFragment.getMAdapter(fragment).setNewInstance(ArrayList())
            PptRecordFragment.setMPage(fragment, 1)
            (fragment.findCachedViewById(R.id.loading_view) as LoadingView)
                .showLoading("加载中...")
            PptRecordFragment.reloadRecords(fragment)
        } else {
            PptRecordFragment.showErrorTipFor(
                fragment,
                fragment.findCachedViewById(R.id.rv_list) as RecyclerView?, "新建失败"
            )
        }
    }

    override fun accept(t: T) {
        // Values must be PptRecordBean instances; anything else fails the cast.
        onResult(t as PptRecordBean)
    }
}
