package com.calvovel.ghjhpt.ioscp

import android.os.Looper
import app.data.oss.OssRepository
import java.io.UncheckedIOException
import app.auth.ApiUrls
import app.auth.RsaEncryptor
import com.project.app.common.util.AppVipHolder
import localbackend.LocalBackend
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the local backend for a test and points the app's backend settings (and the outside
 * services it plays) at it. With port 8080 it serves the bundled catalogue's files (their URLs are
 * on the default base URL); a run elsewhere that still holds the port is waited for.
 */
class Backend(private val port: Int = 0) : ExternalResource() {
    lateinit var server: LocalBackend

    override fun before() {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            try {
                server = LocalBackend.start(port)
                break
            } catch (e: UncheckedIOException) {
                if (port == 0 || System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
        ApiUrls.baseUrl = server.baseUrl()
        RsaEncryptor.publicKey = server.publicKeyBase64()
        ApiUrls.smsSendCodeUrl = server.baseUrl() + "sms/sendcode.action"
        ApiUrls.wechatAccessTokenUrl = server.baseUrl() + "sns/oauth2/access_token"
        ApiUrls.wechatUserInfoUrl = server.baseUrl() + "sns/userinfo"
        ApiUrls.oneClickCheckUrl = server.baseUrl() + "v1/oneclick/check"
        OssRepository.vipEndpoint = server.baseUrl()
        OssRepository.mediaEndpoint = server.baseUrl()
    }

    override fun after() {
        server.stop()
        // Each test is a fresh start of the app: screens a test leaves alive stay registered on the
        // bus, so the next test gets a new one, and no price list is cached yet.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        AppVipHolder.vipConfig = null
    }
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
