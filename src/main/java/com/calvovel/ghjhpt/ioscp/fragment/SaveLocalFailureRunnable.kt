/*
 * Handles a failed local save by deleting the app's temporary cache directory. It then hides the
 * loading indicator and shows a save-failure tip on the fragment's list.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R

class SaveLocalFailureRunnable(
    private val fragment: OnlinePptFragment
) : Runnable {
    override fun run() {
        // This deletion runs on the thread that calls run, and only the UI work is posted to the
        // main thread.
        FileUtils2.deleteDir(App.getInstance().getCacheTempPath())
        // Nothing is reported if the fragment is detached by then.
        fragment.activity?.runOnUiThread {
            fragment.dismissLoading()
            fragment.showErrorTip(
                fragment.view
                    ?.findViewById<RecyclerView>(R.id.rv_list),
                "保存失败"
            )
        }
    }
}
