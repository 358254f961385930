/*
 * A no-op zero-argument callback for wherever a () -> Unit is required.
 */
package com.calvovel.ghjhpt.ioscp.fragment

object EmptyAction : () -> Unit{
    override fun invoke() {}
}
