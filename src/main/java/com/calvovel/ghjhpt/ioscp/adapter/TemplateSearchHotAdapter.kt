/*
 * Shows hot search terms as tags, each with a close icon that appears only while showClose is
 * true.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TemplateSearchHotAdapter : BaseCheckPositionAdapter<String, BaseViewHolder>(R.layout.item_flex) {

    /**
     * The setter rebinds every row through notifyDataSetChanged, so toggling it shows or hides
     * every close icon at once.
     */
    var showClose = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.text_tv).text = item
        if (showClose) {
            holder.setVisible(R.id.close_iv, true)
        } else {
            // Each state is set in both branches because recycled holders keep their last
            // visibility.
            holder.setGone(R.id.close_iv, true)
        }
    }

}
