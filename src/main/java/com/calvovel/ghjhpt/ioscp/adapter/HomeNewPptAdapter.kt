/*
 * Loads the first preview image of each PPT item into the row, using Glide with a placeholder
 * until the image arrives.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.widget.ImageView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeNewPptAdapter : BaseQuickAdapter<PptData, BaseViewHolder>(R.layout.item_new_ppt) {

    override fun convert(holder: BaseViewHolder, item: PptData) {
        // imgSrcList有可能被;分隔成多个，取第一个
        val imageUrl = if (item.imgSrcList.contains(";")) {
            // For example "a.png;b.png" yields "a.png"; a value without ';' is used whole.
            item.imgSrcList.substring(0, item.imgSrcList.indexOf(";"))
        } else {
            item.imgSrcList
        }
        // Glide ties the request to the adapter's context, and the placeholder also covers the
        // time before a recycled row's new image arrives.
        Glide.with(context).load(imageUrl).placeholder(R.mipmap.app_placeholder)
            .into(holder.getView<ImageView>(R.id.imgMask))
    }

}
