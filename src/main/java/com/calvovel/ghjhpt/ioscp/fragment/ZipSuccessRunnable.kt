package com.calvovel.ghjhpt.ioscp.fragment

import android.os.Environment
import com.calvovel.ghjhpt.ioscp.R
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Runs on the UI thread after zipping. Success is shown only if the zip file exists; otherwise the
 * tab failure message appears.
 */
class ZipSuccessRunnable(private val thisFragment: FileFragment, private val zipPath: String) : Runnable{
    override fun run() {
        // Loading is hidden first, so both branches leave no spinner.
        thisFragment.dismissLoading()
        if(FileUtils.isExists(zipPath)) {
            QMUIDialog.MessageDialogBuilder(thisFragment.requireContext()).apply {
                setTitle("压缩成功")
                // Shows the path with the storage root replaced by a readable label
                setMessage("压缩文件已保存到：\n" + zipPath.replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent, "设备存储管理"))
                // The dialog can be closed only through the confirm button.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                addAction("确定", FileFragment12)
            }.show()
        } else thisFragment.showErrorTip((thisFragment.requireView()).findViewById<QMUIAlphaTextView>(R.id.tab_online), "压缩失败，请稍后重试~")
    }
}
