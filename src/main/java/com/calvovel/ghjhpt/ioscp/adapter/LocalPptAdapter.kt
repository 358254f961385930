/*
 * Shows locally stored PPT records with name, a shortened display path, update time and formatted
 * size. The path is rewritten for display only; the record itself is not changed.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.os.Environment
import com.calvovel.ghjhpt.ioscp.R
import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LocalPptAdapter : BaseCheckPositionAdapter<PptRecordDataBean, BaseViewHolder>(R.layout.item_local_ppt) {
    override fun convert(holder: BaseViewHolder, item: PptRecordDataBean) {
        holder.setText(R.id.title, item.fileName)
        var newFilePath = item.newFilePath
        // The parent of the public Downloads folder is the storage root, such as
        // "/storage/emulated/0".
        val parenRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent
        // Every occurrence of the root is replaced with the fixed label, so
        // "/storage/emulated/0/Download/a.pptx" becomes the label followed by "/Download/a.pptx".
        newFilePath = newFilePath.replace(parenRoot, "设备存储管理")
        // Removing "/" plus the file name leaves only the folder, so the example ends as the label
        // plus "/Download".
        newFilePath = newFilePath.replace("/${item.fileName}", "")
        holder.setText(R.id.file_path_tv, "文件位置：${newFilePath}")
        holder.setText(R.id.time_tv, item.lastUpdateTime)
        holder.setText(R.id.size_tv, FileUtils2.formatSize(item.fileSize))
    }
}
