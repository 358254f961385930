package com.calvovel.ghjhpt.ioscp.fragment

import android.os.Environment
import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

internal class OnlineZipSuccessRunnable(
    private val fragment: OnlinePptFragment,
    private val path: String
) : Runnable {
    override fun run() {
        fragment.dismissLoading()

        // Success is judged by the archive existing on disk, not only by zipFiles returning.
        if (FileUtils.isExists(path)) {
            val builder = QMUIDialog.MessageDialogBuilder(fragment.requireContext())
            builder.setTitle("压缩成功")
            // The parent of the public Downloads folder is replaced with a readable label.
            builder.setMessage(
                "压缩文件已保存到：\n${
                    path.replace(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent, "设备存储管理"
                    )
                }"
            )

            // The dialog closes only through the confirm button.
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.addAction("确定", ZipDismissListener)

            builder.show()
        } else {
            fragment.showErrorTip(fragment.findCachedViewById(R.id.loading_view) as LoadingView?, "压缩失败，请稍后重试~")
        }
    }
}
