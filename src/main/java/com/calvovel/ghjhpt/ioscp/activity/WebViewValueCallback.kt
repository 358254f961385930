/*
 * Takes a string result from a WebView call and ignores it.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.webkit.ValueCallback

internal class WebViewValueCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
    }
}
