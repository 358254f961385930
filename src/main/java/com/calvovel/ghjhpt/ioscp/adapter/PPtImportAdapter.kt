/*
 * Binds imported PPT records to rows with name, update time and size; selection state comes from
 * BaseCheckPositionAdapter.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import com.calvovel.ghjhpt.ioscp.R
import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PPtImportAdapter : BaseCheckPositionAdapter<PptRecordDataBean, BaseViewHolder>(R.layout.item_ppt_import) {
    override fun convert(holder: BaseViewHolder, item: PptRecordDataBean) {
        holder.setText(R.id.title, item.fileName)
        holder.setText(R.id.time_tv, item.lastUpdateTime)
        // FileUtils2.formatSize turns the raw byte count into display text.
        holder.setText(R.id.size_tv, FileUtils2.formatSize(item.fileSize))
    }
}
