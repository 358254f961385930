package com.calvovel.ghjhpt.ioscp.fragment


/**
 * No-op callback, so invoking it has no effect.
 */
object LocalPptFragmentUploadFile2 : Function0<Unit> {
    override fun invoke() {
    }
}
