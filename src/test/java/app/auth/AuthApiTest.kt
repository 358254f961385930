/*
 * Exercises the login API against the local backend that the Backend rule starts, through one
 * helper that posts the same form fields for register and login and blocks on the parsed ApiModel.
 * One test registers and logs in, then checks that the saved user is read back after the session
 * singleton is cleared. The other points the base URL at a throwaway HTTP server whose reply the
 * client rejects, and expects the generic failure result.
 */
package app.auth

import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rxhttp.wrapper.param.RxHttp
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AuthApiTest {

    @get:Rule
    val backend = Backend()

    /**
     * The password goes out as DigestUtils.md5Upper of the plain text, and blockingFirst makes the
     * call synchronous so each assertion sees the answer.
     */
    private fun call(path: String, user: String, pwd: String): ApiModel =
        RxHttp.postForm(path).add("appid", "YOUR_APP_ID").add("username", user)
            .add("pwd", DigestUtils.md5Upper(pwd)).add("loginType", "1").add("nickName", user)
            .add("appname", "PPT").add("packageName", "com.calvovel.ghjhpt.ioscp")
            .asClass(ApiModel::class.java).blockingFirst()

    @Test
    fun encryptedSignedLoginAndTheUserSurvivesARestart() {
        assertEquals(200, call("api/doRegisterOnNew", "13800000000", "secret1").code)
        val login = call("api/doLoginOnNew", "13800000000", "secret1")
        assertEquals(200, login.code)
        assertEquals("13800000000", login.obj.username)

        UserSession.getInstance().saveUserAndNotify(login.obj)
        // Clearing the private static instance through reflection makes the next getInstance build
        // a fresh session, so the two assertions below show the user was stored and not just held
        // in memory.
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        assertTrue(UserSession.getInstance().isLoggedIn)
        assertEquals(login.obj.id, UserSession.getInstance().userId)
    }

    @Test
    fun aTamperedSignatureGetsTheLoginFailureMessage() {
        val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        fake.createContext("/api/doLoginOnNew") { exchange ->
            val body = """{"code":200,"data":"{\"id\":\"1\"}","objKey":"0000"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        fake.start()
        try {
            // Repointing ApiUrls.baseUrl sends the request to the fake server, whose port the OS
            // picked because port 0 was asked for; the Backend rule sets baseUrl again before the
            // next test.
            ApiUrls.baseUrl = "http://127.0.0.1:${fake.address.port}/"
            val answer = call("api/doLoginOnNew", "13800000000", "secret1")
            // The client turns the reply into code -1 with the fixed login failure message,
            // although both the HTTP status and the body's code are 200.
            assertEquals(-1, answer.code)
            assertEquals("登录失败，请检查您的账号信息！", answer.msg)
        } finally {
            fake.stop(0)
        }
    }
}
