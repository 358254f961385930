package com.calvovel.ghjhpt.ioscp.fragment


/**
 * No-op upload callback that ignores both the URL and the object key.
 */
object LocalPptFragmentUploadFile1 : Function2<String, String, Unit> {
    override fun invoke(url: String, objectKey: String) {
    }
}
