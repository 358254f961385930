/*
 * Shows cloud-stored PPT records with a thumbnail from photoUrl, name, update time and formatted
 * size. The location text is fixed because these files have no local path.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.widget.ImageView
import com.calvovel.ghjhpt.ioscp.R
import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OnlinePptAdapter : BaseCheckPositionAdapter<PptRecordDataBean, BaseViewHolder>(R.layout.item_online_ppt) {
    override fun convert(holder: BaseViewHolder, item: PptRecordDataBean) {
        // There is no placeholder here, so a recycled row can show the old thumbnail until the new
        // one loads.
        Glide.with(context).load(item.photoUrl)
                .into(holder.getView<ImageView>(R.id.imgMask))
        holder.setText(R.id.title, item.fileName)
        holder.setText(R.id.file_path_tv, "文件位置：我的云文档")
        holder.setText(R.id.time_tv, item.lastUpdateTime)
        holder.setText(R.id.size_tv, FileUtils2.formatSize(item.fileSize))
    }
}
