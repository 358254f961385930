/*
 * After the preview page loads, calls the page's onloadPpt JavaScript function with the API base
 * URL, the token endpoint path, the file's path and the app name.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import app.auth.ApiUrls
import com.calvovel.ghjhpt.ioscp.R

class WebViewPageFinishedClient(private val url: String, private val previewActivity: PptPreviewWebActivity) : WebViewClient() {
    /**
     * The fileId comes from the constructor's url, not from s, the address of the page that
     * finished loading.
     */
    override fun onPageFinished(view: WebView, s: String) {
        super.onPageFinished(view, s)
        // The file's path on its server without the leading "/" (for an OSS URL, the object key).
        val fileId: String = Uri.parse(url).encodedPath.orEmpty().removePrefix("/")
        val ownerId = previewActivity.getString(R.string.app_name)
        val web = previewActivity.findViewById<WebView>(R.id.webView)
        val script = "javascript:onloadPpt('" + ApiUrls.baseUrl + "', 'api/generateWebofficeToken', '" + fileId + "', '" + ownerId + "')"
        // The script's return value goes to WebViewValueCallback.
        web.evaluateJavascript(script, WebViewValueCallback())
    }
}
