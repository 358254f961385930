package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.Checkable
import base.lib.core.util.click.ClickFilter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

//返回按钮点击
class BackClickListener(private val clickedView: View, private val intervalMillis: Long, private val previewActivity: PptPreviewWebActivity) : View.OnClickListener {
    /**
     * Hands back handling to the activity, filtered by intervalMillis.
     */
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = ClickFilter.getLastClickTime(clickedView)
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            ClickFilter.setLastClickTime(clickedView, currentTimeMillis)
            // Throws ClassCastException unless attached to a QMUIAlphaImageButton.
            clickedView as QMUIAlphaImageButton
            previewActivity.onBackClick()
        }
    }
}
