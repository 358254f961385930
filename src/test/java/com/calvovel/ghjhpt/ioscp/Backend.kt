package com.calvovel.ghjhpt.ioscp

import android.os.Looper
import app.Companion.Companion.Companion.data.oss.OssRepository
import app.auth.ApiUrls
import app.auth.RsaEncryptor
import localbackend.LocalBackend
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the local backend for a test and points the app's backend settings (and the outside
 * services it plays) at it.
 */
class Backend : ExternalResource() {
    lateinit var server: LocalBackend

    override fun before() {
        server = LocalBackend.start()
        ApiUrls.baseUrl = server.baseUrl()
        RsaEncryptor.publicKey = server.publicKeyBase64()
        ApiUrls.smsSendCodeUrl = server.baseUrl() + "sms/sendcode.action"
        ApiUrls.wechatAccessTokenUrl = server.baseUrl() + "sns/oauth2/access_token"
        ApiUrls.wechatUserInfoUrl = server.baseUrl() + "sns/userinfo"
        ApiUrls.oneClickCheckUrl = server.baseUrl() + "v1/oneclick/check"
        OssRepository.vipEndpoint = server.baseUrl()
        OssRepository.mediaEndpoint = server.baseUrl()
    }

    override fun after() = server.stop()
}

/**
 * Runs the main looper until the condition holds, for answers that arrive from a background thread.
 */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
