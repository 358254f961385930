/*
 * Zips savePath into a timestamped archive in the download folder and reports the result on the UI
 * thread. Success passes the archive path, while any exception is logged and reported as failure.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.common.base.core.utils.ZipUtils
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean

internal class ZipTask(
    private val item: PptRecordDataBean,
    private val savePath: String,
    private val fragment: OnlinePptFragment
) : Function0<Unit> {
    override fun invoke() {
        try {
            // With file name "Deck" and time 1234, the archive is "<download
            // folder>/Deck_1234.zip".
            val path =
                App.getInstance().downloadPath + "/${item.fileName.trim()}_${System.currentTimeMillis()}.zip"
            ZipUtils.zipFiles(path, savePath)
            fragment.activity?.runOnUiThread(OnlineZipSuccessRunnable(fragment, path))
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.activity?.runOnUiThread(OnlineZipFailureRunnable(fragment))
        }
    }
}
