/*
 * Zips the given file path into an archive in the app's download folder. Back on the UI thread, it
 * hides the loading indicator and then shows one of two things: a dialog with the save location,
 * or an error tip anchored to the list view. Any exception from building the path or zipping is
 * printed and becomes the same kind of error tip on the UI thread.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.m7.imkfsdk.utils.FileUtils
import app.common.base.core.utils.ZipUtils
import lib.ui.kit.widget.dialog.ImageLoaderDelegate
import lib.ui.kit.widget.dialog.ImageLoaders

class ZipPptAction(
    private val item: PptRecordDataBean,
    private val filePath: String,
    private val fragment: PptRecordFragment
) : () -> Unit {
    override fun invoke() {
        try {
            // The archive name joins the trimmed file name with the current time in milliseconds.
            // For example, "report " at time 1000 gives zip_ppt_report_1000.zip, so runs at
            // different moments get different names.
            val zipPath =
                App.instance.downloadPath + "/zip_ppt_" + item.fileName.trim() + "_" + System.currentTimeMillis() + ".zip"
            ZipUtils.zipFiles(
                zipPath,
                filePath
            )
            // If the fragment has no activity at this point, the safe call skips the whole block
            // and the loading indicator stays shown.
            fragment.activity?.runOnUiThread(
                Runnable {
                    PptRecordFragment.hideLoadingFor(fragment)

                    // Success is judged by whether the archive file exists, not by any result from
                    // zipFiles.
                    if (FileUtils.isExists(zipPath)) {
                        val builder = ImageLoaderDelegate.Builder(
                            PptRecordFragment.contextOf(fragment)
                        )
                        builder.setTitle("压缩成功")
                        builder.setMessage("压缩包保存位置：设备文件存储/Download/" + fragment.getString(org.litepal.R.string.app_name) + "/")
                        builder.setPositiveButton(
                            "确定",
                            object : ImageLoaders.OnClickListener {
                                override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
                                    dialog?.dismiss()
                                }
                            })
                        builder.show()
                    } else {
                        PptRecordFragment.showErrorTipFor(
                            fragment,
                            fragment.view?.findViewById<RecyclerView>(
                                R.id.rv_list
                            ),
                            "压缩失败，请稍后重试"
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.activity
                ?.runOnUiThread(Runnable {
                    PptRecordFragment.showErrorTipFor(
                        fragment,
                        fragment.view?.findViewById<RecyclerView>(
                            R.id.rv_list
                        ),
                        "压缩失败，请稍后重试!"
                    )
                })
        }
    }
}
