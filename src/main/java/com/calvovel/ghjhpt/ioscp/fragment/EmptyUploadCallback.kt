/*
 * A two-string callback that ignores both arguments, for uploads needing no follow-up.
 */
package com.calvovel.ghjhpt.ioscp.fragment


object EmptyUploadCallback : Function2<String, String, Unit> {
    override fun invoke(url: String, objectKey: String) {
    }
}
