/*
 * Lists PPT templates with a cover image and name. It uses the same first-image rule as
 * HomeNewPptAdapter but binds a different layout and also sets the title.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.widget.ImageView
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PptListAdapter : BaseQuickAdapter<PptData, BaseViewHolder>(R.layout.item_new_ppt2) {

    override fun convert(holder: BaseViewHolder, item: PptData) {
        // imgSrcList有可能被;分隔成多个，取第一个
        val imageUrl = if (item.imgSrcList.contains(";")) {
            // A list such as "x.jpg;y.jpg" gives "x.jpg", the part before the first ';'.
            item.imgSrcList.substring(0, item.imgSrcList.indexOf(";"))
        } else {
            item.imgSrcList
        }
        Glide.with(context).load(imageUrl).placeholder(R.mipmap.app_placeholder)
                .into(holder.getView<ImageView>(R.id.imgMask))
        // The title view is set directly, which has the same effect as holder.setText for this id.
        holder.getView<TextView>(R.id.title).text = item.name
    }
}
