/*
 * Adapts a String callback into a function object, forwarding each call unchanged.
 */
package com.calvovel.ghjhpt.ioscp.fragment

class DownloadedPathCallback(
    private val event: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) = event(it)
}
