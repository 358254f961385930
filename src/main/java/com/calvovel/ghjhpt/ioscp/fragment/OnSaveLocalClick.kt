/*
 * Copies the file at the given path into the app's download folder on a background thread, under a
 * name made from the record's trimmed file name plus a millisecond timestamp. It then moves to the
 * UI thread to report. On success it posts a local-PPT refresh event, hides loading and shows a
 * dialog with the saved path. Otherwise failure handling starts on yet another thread.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.common.base.core.utils.FileUtils2
import android.os.Environment
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.entity.event.EventTagConfig
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.greenrobot.eventbus.EventBus

internal class OnSaveLocalClick(
    private val bean: PptRecordDataBean,
    private val fragment: OnlinePptFragment
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        Thread {
            val path = App.getInstance().downloadPath
            var realFileName = bean.fileName.trim()
            val currentTimeMillis = System.currentTimeMillis()
            // The suffix keeps the dot and is taken from the last dot, so "/cache/a.b.pptx" gives
            // ".pptx".
            val suffix = it.substring(it.lastIndexOf("."))
            // With a download folder of "/d", a file name of " Deck " and time 1234, the target is
            // "/d/Deck_1234.pptx". The timestamp keeps repeated saves from overwriting each other.
            realFileName = "$path/${realFileName}_${currentTimeMillis}${suffix}"

            // A failed copy is only logged, and the existence check below decides success. The
            // download folder may not exist yet.
            try {
                FileUtils2.createDir(path)
                FileUtils2.copyFile(it, realFileName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // If the fragment is no longer attached, activity is null and neither the success nor
            // the failure path runs.
            fragment.activity?.runOnUiThread {
                if (FileUtils.isExists(realFileName)) {
                    // The refresh event goes out before the dialog, so local lists update while
                    // the dialog is showing.
                    EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_REFRESH_LOCAL_PPT))
                    fragment.dismissLoading()
                    val builder = QMUIDialog.MessageDialogBuilder(fragment.requireContext())
                    builder.setTitle("保存成功")
                    // Show the storage root under a readable label
                    builder.setMessage(
                        "下载文件已保存到：\n" + realFileName.replace(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent,
                            "设备存储管理"
                        )
                    )
                    // With both cancel options off, the dialog closes only through its single
                    // action.
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.addAction("确定", DownloadSavedDismissListener)
                    builder.show()
                } else {
                    // If no file exists after the copy, the work is handed to
                    // SaveLocalFailureRunnable on a new thread.
                    Thread(SaveLocalFailureRunnable(fragment)).start()
                }
            }
        }.start()
    }
}
