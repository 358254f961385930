/*
 * Lets page JavaScript report a file-open status, possibly null, to a Kotlin callback.
 */
package com.project.app.common.util

import android.webkit.JavascriptInterface

/**
 * H5页面回调文件打开状态
 */
class JsFileCallbackBridge(private val fileOpenStatusCallback: (String?) -> Unit) {

    @JavascriptInterface
    fun callbackFileOpenStatus(status: String?) {
        fileOpenStatusCallback.invoke(status)
    }
}
