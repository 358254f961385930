/*
 * A no-argument callback that does nothing, for callers that require a () -> Unit.
 */
package com.calvovel.ghjhpt.ioscp.fragment


object EmptyCallback : Function0<Unit> {
    override fun invoke() {
    }
}
