/*
 * Debounces View clicks by keeping the last accepted click time in the view's tag; an unset tag
 * reads as 0, so the first tap always passes.
 */
package com.project.app.common.util

import android.view.View
import android.widget.Checkable

/**
 * 处理View点击事件快速点击导致多次触发的实况
 * 会在内部加上点击处理
 * @param clickInterval 点击时间间隔
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, clickInterval: Long = 200) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        //当前系统时间 - 记录的最后一次点击时间 < 指定的间隔时间）不执行点击事件
        if (currentTimeMillis - lastClickTime > clickInterval || this is Checkable) {
            lastClickTime = currentTimeMillis
            onClickListener.onClick(this)
        }
    }
}

/**
 * 最后一次点击的时间
 */
var <T : View> T.lastClickTime: Long
    set(value) = this.setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0
