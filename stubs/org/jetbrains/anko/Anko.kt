// Stand-in for the Anko library (not served by any registry): starting an activity with extras,
// and running code on the main thread.
package org.jetbrains.anko

import Xi1xMwu114Xi1xMwu559u114.peGTbbu101peGTbbu4b8u101.S7BG7Gu100S7BG7Gu6c0u100.TzEeTu109TzEeTu1034u109.S7BG7Gu100S7BG7Gu6c0u100
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    S7BG7Gu100S7BG7Gu6c0u100.`v5eCeăv5eCeࣰă`(this, T::class.java, params)

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
