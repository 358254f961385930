/*
 * UI-thread success handlers for archive creation. Each hides the loading indicator, then checks
 * that the zip really exists. If it does, it shows a confirmation dialog with the saved path.
 * Otherwise it shows the same error tip used for failures.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.os.Environment
import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class ZipSuccessRunnable(private val thisFragment: FileFragment, private val zipPath: String) : Runnable{
    override fun run() {
        thisFragment.dismissLoading()
        // A zip that the compression step reported as created but that is now missing is treated
        // as a failure.
        if(FileUtils.isExists(zipPath)) {
            QMUIDialog.MessageDialogBuilder(thisFragment.requireContext()).apply {
                setTitle("压缩成功")
                // Shows the path with the storage root replaced by a readable label
                setMessage("压缩文件已保存到：\n" + zipPath.replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent, "设备存储管理"))
                // With back press and outside taps disabled, only the 确定 action closes the dialog.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                addAction("确定", ZipSavedDismissListener)
            }.show()
        } else thisFragment.showErrorTip((thisFragment.requireView()).findViewById<QMUIAlphaTextView>(R.id.tab_online), "压缩失败，请稍后重试~")
    }
}

/**
 * Same flow as ZipSuccessRunnable, but anchors the error tip to the cached loading view rather
 * than the tab.
 */
internal class OnlineZipSuccessRunnable(
    private val fragment: OnlinePptFragment,
    private val path: String
) : Runnable {
    override fun run() {
        fragment.dismissLoading()

        if (FileUtils.isExists(path)) {
            val builder = QMUIDialog.MessageDialogBuilder(fragment.requireContext())
            builder.setTitle("压缩成功")
            // If the Downloads parent is /storage/emulated/0, then
            // /storage/emulated/0/Download/a.zip is shown as 设备存储管理/Download/a.zip.
            builder.setMessage(
                "压缩文件已保存到：\n${
                    path.replace(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent, "设备存储管理"
                    )
                }"
            )

            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.addAction("确定", ZipDismissListener)

            builder.show()
        } else {
            fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "压缩失败，请稍后重试~")
        }
    }
}
