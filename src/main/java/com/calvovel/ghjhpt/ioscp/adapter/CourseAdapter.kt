/*
 * Shows course titles, with cover images taken from the supplied list in a repeating cycle.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.CourseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CourseAdapter(val cover:List<Int>) : BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.item_course){

    override fun convert(holder: BaseViewHolder, item: CourseModel) {
        // Covers repeat by position: with 3 covers, position 4 uses 4 % 3 = 1, the second cover;
        // an empty cover list makes the modulo throw.
        holder.setImageResource(R.id.cover, cover[getItemPosition(item)%cover.size])
        holder.setText(R.id.course_title_tv, item.title)
    }
}
