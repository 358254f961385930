/*
 * A no-op (String, String) -> Unit callback that ignores both arguments.
 */
package com.calvovel.ghjhpt.ioscp.fragment

object EmptyUploadAction : (String, String) -> Unit{
    override fun invoke(url: String, objectKey: String) {}
}
