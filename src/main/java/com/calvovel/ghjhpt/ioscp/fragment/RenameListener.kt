package com.calvovel.ghjhpt.ioscp.fragment

import app.common.base.core.utils.FileUtils2
import app.ui.base.widget.dialog.DialogAction
import app.ui.base.widget.dialog.ImageLoaderDelegate
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.doris.media.picker.widget.LoadingView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RenameListener(
    private val bean: PptRecordDataBean,
    private val binding: ImageLoaderDelegate.EditTextBuilder,
    private val fragment: LocalPptFragment
) : DialogAction.ImageLoaders {
    
    companion object {
        // Writes the file to its new path, then replaces the list item on the UI thread
        fun doRename(item: PptRecordDataBean, path: String, fragment: LocalPptFragment) {
            try {
                FileUtils2.copyFile(item.getNewFilePath(), path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A copy error is only logged; success is judged by whether the target file exists
            // afterwards.
            fragment.requireActivity().runOnUiThread {
                fragment.dismissLoading()
                val targetFile = File(path)
                if (targetFile.exists()) {
                    val dataBean = PptRecordDataBean()
                    dataBean.setFileName(targetFile.getName())
                    dataBean.setFileSize(FileUtils2.getFileSize(targetFile))
                    dataBean.setNewFilePath(targetFile.getAbsolutePath())
                    dataBean.setLastUpdateTime(SimpleDateFormat("yyyy-MM-dd").format(Date(targetFile.lastModified())))
                    // The new bean takes the old item's list position.
                    fragment.mAdapter.setData(fragment.mAdapter.getItemPosition(item), dataBean)
                    fragment.showSuccess(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "修改成功")
                } else {
                    fragment.showError(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "修改失败，请稍后重试")
                }
            }
        }
    }

    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        // Compares the edited text with the old name minus its extension, e.g. "report.pptx" gives
        // "report"; an unchanged name stops here.
        if (bean.getFileName().replace(bean.getFileName().substring(bean.getFileName().lastIndexOf(".")), "") == (binding.getEditText().text.toString())) {
            fragment.showError(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "新旧命名相同，请输入不一样的命名")
            return
        }
        // Only the name changes and the old extension is kept, e.g. "/docs/report.pptx" with
        // "slides" becomes "/docs/slides.pptx".
        val newPath = bean.getNewFilePath().replace(bean.getFileName(), binding.getEditText().text.toString() + bean.getFileName().substring(bean.getFileName().lastIndexOf(".")))
        // Checked before copying so an existing file at that path is not written over.
        if (File(newPath).exists()) {
            fragment.showError(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "已存在同名文件，请输入不一样的命名")
            return
        }
        dialog?.dismiss()
        fragment.showLoading("修改中...")
        // The copy runs off the UI thread; doRename posts its result back itself.
        Thread { doRename(bean, newPath, fragment) }.start()
    }
}
