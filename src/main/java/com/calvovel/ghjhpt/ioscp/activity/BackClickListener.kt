/*
 * Debounced back-button handler: a click calls the preview activity's onBackClick only when the
 * time since the stored last click is greater than intervalMillis.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime

//返回按钮点击
class BackClickListener(private val clickedView: View, private val intervalMillis: Long, private val previewActivity: PptPreviewWebActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // Checkable views skip the time check and fire on every click.
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            clickedView.lastClickTime = currentTimeMillis
            previewActivity.onBackClick()
        }
    }
}
