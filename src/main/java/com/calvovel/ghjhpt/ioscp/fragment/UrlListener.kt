/*
 * Handles an upload's outcome for one object key. Success passes the trimmed URL and key to onUrl.
 * Failure hides the fragment's loading view and runs onDone.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.data.oss.UploadCallback
import com.calvovel.ghjhpt.ioscp.App

class UrlListener(
    private val objectKey: String,
    private val onUrl: (String, String) -> Unit,
    private val fragment: LocalPptFragment,
    private val onDone: () -> Unit
) : UploadCallback {
    override fun onSuccess(url: String) {
        // This runs before onUrl, so the key reaches App whatever onUrl does.
        App.getInstance().addDeleteObjectKey(objectKey)
        // Drop the query part of the returned URL
        val cleanUrl = url.substringBefore("?")
        onUrl(cleanUrl, objectKey)
    }

    override fun onFailure() {
        fragment.dismissLoading()
        // onDone is called only here. Success does not dismiss loading in this class.
        onDone()
    }
}
