/*
 * Passes each received string unchanged to the wrapped event function.
 */
package com.calvovel.ghjhpt.ioscp.fragment

class HavePermissionCallback(
    private val event: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) {
        event.invoke(it)
    }
}
