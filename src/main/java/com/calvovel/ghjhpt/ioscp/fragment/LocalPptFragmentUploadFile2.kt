package com.calvovel.ghjhpt.ioscp.fragment

import kotlin.jvm.functions.Function0

/**
 * No-op callback, so invoking it has no effect.
 */
object LocalPptFragmentUploadFile2 : Function0<Unit> {
    override fun invoke() {
    }
}
