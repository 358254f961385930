/*
 * Zips a saved folder into a timestamped file under the app's download path, then posts a success
 * or failure runnable through runOnUiThread, so it can run on a background thread.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.common.base.core.utils.ZipUtils
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean

class ZipFileAction(private val item: PptRecordDataBean, private val savePath: String, private val thisFragment: FileFragment) : () -> Unit{
    override fun invoke() {
        try {
            // For fileName " Deck " this yields downloadPath + "/Deck_<millis>.zip"; the timestamp
            // keeps repeated exports from colliding.
            val zipFile = App.instance.downloadPath + "/" +  item.fileName.trim() + "_" + System.currentTimeMillis() + ".zip"
            ZipUtils.zipFiles(zipFile, savePath)
            // If the fragment has no activity, neither runnable is posted and the loading
            // indicator stays up.
            thisFragment.activity?.runOnUiThread(ZipSuccessRunnable(thisFragment, zipFile))
        }catch (e: Exception){
            e.printStackTrace()
            thisFragment.activity?.runOnUiThread(ZipFailureRunnable(thisFragment))
        }
    }
}
