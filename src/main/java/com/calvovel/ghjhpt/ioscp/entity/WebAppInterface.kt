/*
 * Lets WebView JavaScript, through showH5Loading, open a non-cancelable loading dialog and set
 * H5PayActivity.payInProgress; hideLoadingDialog dismisses it.
 */
package com.calvovel.ghjhpt.ioscp.entity

import android.content.Context
import android.webkit.JavascriptInterface
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.H5PayActivity
import com.calvovel.ghjhpt.ioscp.view.ProgressLoadingDialog
import org.jetbrains.anko.runOnUiThread

class WebAppInterface(val context: Context) {
    private var progressLoadingDialog: ProgressLoadingDialog? = null

    /**
     * Posts to the UI thread, since JavaScript-interface calls arrive on a WebView background
     * thread; the old dialog is dismissed first so none is left orphaned.
     */
    private fun showLoadingDialog(tipMessage: String = "加载中", isCancelable: Boolean = false) {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
            progressLoadingDialog = ProgressLoadingDialog(context, tipMessage, isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog() {
        context.runOnUiThread {
            progressLoadingDialog?.dismiss()
        }
    }

    @JavascriptInterface
    fun showH5Loading(){
        showLoadingDialog()
        H5PayActivity.payInProgress = true
    }
}
