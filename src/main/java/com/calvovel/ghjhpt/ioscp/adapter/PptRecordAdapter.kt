/*
 * Lists PPT records with thumbnail, name, update time and size. Implementing LoadMoreModule turns
 * on the library's paging support, so the owning screen can append further pages through the
 * adapter's load-more module.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.widget.ImageView
import com.calvovel.ghjhpt.ioscp.R
import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PptRecordAdapter : BaseQuickAdapter<PptRecordDataBean, BaseViewHolder>(R.layout.item_ppt_record), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PptRecordDataBean) {
        // The placeholder shows while loading, and it replaces any image left in a recycled row.
        Glide.with(context).load(item.photoUrl).placeholder(R.mipmap.app_placeholder)
            .into(holder.getView<ImageView>(R.id.imgMask))
        holder.setText(R.id.tv_ppt_name, item.fileName)
        holder.setText(R.id.time_tv, item.lastUpdateTime)
        // The size is formatted from fileSize for display.
        holder.setText(R.id.size_tv, FileUtils2.formatSize(item.fileSize))
    }
}
