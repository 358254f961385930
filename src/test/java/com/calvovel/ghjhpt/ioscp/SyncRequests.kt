package com.calvovel.ghjhpt.ioscp

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.rules.ExternalResource

/**
 * Runs the app's requests (RxJava's io work) on the thread that starts them, so an answer is in
 * before the test goes on: the VIP-status answer of one tap then cannot reach the session after the
 * test has switched to another user. Answers still reach the screens through the main looper.
 */
class SyncRequests : ExternalResource() {
    override fun before() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    override fun after() = RxJavaPlugins.reset()
}
