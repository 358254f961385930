/*
 * Passes an upload's outcome back to the file fragment. On failure it clears the loading state and
 * runs onDone. On success it reports the trimmed URL and object key through onResult.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.data.oss.UploadCallback
import com.calvovel.ghjhpt.ioscp.App

class FileUploadCallback(
    private val objectKey: String,
    private val onResult: (String, String) -> Unit,
    private val fragment: FileFragment,
    private val onDone: () -> Unit
) : UploadCallback {

    override fun onFailure() {
        fragment.dismissLoading()
        onDone.invoke()
    }

    /**
     * Only the part before any "?" is passed on, e.g. "a/b.ppt?x=1" gives "a/b.ppt".
     */
    override fun onSuccess(url: String) {
        // The key is recorded through addDeleteObjectKey before onResult runs; onDone is not
        // called on success.
        App.getInstance().addDeleteObjectKey(objectKey)
        val result = url.substringBefore("?")
        onResult.invoke(result, objectKey)
    }
}
