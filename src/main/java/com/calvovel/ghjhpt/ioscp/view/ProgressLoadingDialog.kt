/*
 * Shows a full-width loading dialog with a text message. The message and whether taps outside or
 * the back key can close it are set at construction and applied in onCreate.
 */
package com.calvovel.ghjhpt.ioscp.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import ad.sdk.core.DisplayUtils
import com.calvovel.ghjhpt.ioscp.R

class ProgressLoadingDialog(var mContext: Context, private var tipsContent: String = "请稍后...", private var isCancelable: Boolean? = false) : Dialog(mContext, 2131820826) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427551)
        // Width goes into the window attributes before the dialog is shown. A null window skips
        // this.
        window?.attributes?.width = DisplayUtils.getScreenWidth(mContext)
        // A null isCancelable counts as false, the same as the default, so the dialog then ignores
        // both outside taps and the back key.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)
        findViewById<TextView>(R.id.tvTipsContent).text = tipsContent
    }
}
