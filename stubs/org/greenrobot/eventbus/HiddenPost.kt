/*
 * Stand-in for the member of EventBus (org.greenrobot:eventbus, served) that the app calls under a
 * hidden name: the shrunk EventBus of the app named its post method so.
 */
package org.greenrobot.eventbus

/** post(event) under the hidden name the app calls. */
fun EventBus.mJxQvďmJxQvԨď(event: Any) = post(event)
