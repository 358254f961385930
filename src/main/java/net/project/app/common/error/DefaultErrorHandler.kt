package net.project.app.common.error

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a failed request.
 */
fun defaultErrorHandler(): Consumer<Throwable> = Consumer { it.printStackTrace() }
