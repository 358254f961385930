package com.calvovel.ghjhpt.ioscp.dialog

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime

/**
 * 节流点击监听器
 *
 * @param target View 点击的目标视图
 * @param interval Long 点击间隔时间，单位毫秒
 * @param dialog BuyVipDialog 弹窗
 */
class ThrottledClickListener(
    private val target: View,
    private val interval: Long,
    private val dialog: BuyVipDialog
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // 判断是否超过点击间隔时间
        if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = currentClickTime
            dialog.dismiss()
        }
    }
}
