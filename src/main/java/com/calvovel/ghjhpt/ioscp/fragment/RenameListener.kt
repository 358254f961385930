package com.calvovel.ghjhpt.ioscp.fragment

import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RenameListener(
    private val bean: PptRecordDataBean,
    private val binding: QMUIDialog.EditTextDialogBuilder,
    private val fragment: LocalPptFragment
) : QMUIDialogAction.ActionListener {
    
    companion object {
        // Moves the file to its new path, then replaces the list item on the UI thread
        fun doRename(item: PptRecordDataBean, path: String, fragment: LocalPptFragment) {
            try {
                FileUtils2.renameFile(item.newFilePath, path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A rename error is only logged; success is judged by whether the target file exists
            // afterwards.
            fragment.activity?.runOnUiThread {
                fragment.dismissLoading()
                val targetFile = File(path)
                if (targetFile.exists()) {
                    val dataBean = PptRecordDataBean()
                    dataBean.fileName = targetFile.name
                    dataBean.fileSize = FileUtils2.getFileSize(targetFile)
                    dataBean.newFilePath = targetFile.absolutePath
                    dataBean.lastUpdateTime = SimpleDateFormat("yyyy-MM-dd").format(Date(targetFile.lastModified()))
                    // The new bean takes the old item's list position.
                    fragment.mAdapter.setData(fragment.mAdapter.getItemPosition(item), dataBean)
                    fragment.showSuccessTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "修改成功")
                } else {
                    fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "修改失败，请稍后重试")
                }
            }
        }
    }

    override fun onClick(dialog: QMUIDialog?, which: Int) {
        // Compares the edited text with the old name minus its extension, e.g. "report.pptx" gives
        // "report"; an unchanged name stops here.
        if (bean.fileName.replace(bean.fileName.substring(bean.fileName.lastIndexOf(".")), "") == (binding.getEditText().text.toString())) {
            fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "新旧命名相同，请输入不一样的命名")
            return
        }
        // Only the name changes and the old extension is kept, e.g. "/docs/report.pptx" with
        // "slides" becomes "/docs/slides.pptx".
        val newPath = bean.newFilePath.replace(bean.fileName, binding.getEditText().text.toString() + bean.fileName.substring(bean.fileName.lastIndexOf(".")))
        // Checked before renaming so an existing file at that path is not written over.
        if (File(newPath).exists()) {
            fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "已存在同名文件，请输入不一样的命名")
            return
        }
        dialog?.dismiss()
        fragment.showLoading("修改中...")
        // The rename runs off the UI thread; doRename posts its result back itself.
        Thread { doRename(bean, newPath, fragment) }.start()
    }
}
