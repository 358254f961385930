/*
 * Debounced collect-button handler that passes the current isCollect value from getPptData to
 * toggleCollect.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime

//收藏按钮点击
class CollectClickListener(private val clickedView: View, private val intervalMillis: Long, private val previewActivity: PptPreviewWebActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // With intervalMillis 200 and a stored time of 1000, a click at 1150 gives 150 and is
        // dropped, while one at 1201 passes.
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            clickedView.lastClickTime = currentTimeMillis
            previewActivity.toggleCollect(previewActivity.getPptData().isCollect)
        }
    }
}
