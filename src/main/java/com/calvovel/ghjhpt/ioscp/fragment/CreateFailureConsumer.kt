/*
 * Handles a failed create request by hiding the fragment's loading indicator and showing an error
 * tip on the record list that ends with the throwable's message.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import reactive.core.base.function.ValueConsumer

class CreateFailureConsumer<T>(private val fragment: PptRecordFragment) :
    ValueConsumer<T> {
    fun onFailure(throwable: Throwable) {
        PptRecordFragment.hideLoadingFor(fragment)
        PptRecordFragment.showErrorTipFor(
            fragment,
            fragment.findCachedViewById(R.id.rv_list) as RecyclerView?,
            "新建失败，" + throwable.message
        )
    }

    override fun accept(t: T) {
        // Each value must be a Throwable; any other value fails this cast with ClassCastException.
        onFailure(t as Throwable)
    }
}
