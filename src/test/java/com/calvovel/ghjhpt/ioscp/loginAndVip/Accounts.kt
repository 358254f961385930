package com.calvovel.ghjhpt.ioscp.loginAndVip

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.ApiUrls
import app.auth.DigestUtils
import app.auth.UserSession
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.User
import localbackend.LocalBackend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp

/** Registers an account on the local server and logs it in, as a login screen stores it. */
fun loggedInUser(name: String = "13900000001", pwd: String = "secret1"): User {
    val md5 = DigestUtils.md5Upper(pwd)
    val answer = RxHttp.postForm("api/doRegisterOnNew").add("appid", "YOUR_APP_ID").add("username", name)
        .add("pwd", md5).add("loginType", "1").add("nickName", name)
        .add("appname", "PPT").add("packageName", "com.calvovel.ghjhpt.ioscp")
        .asClass(ApiModel::class.java).blockingFirst()
    return answer.obj.also {
        it.password = md5
        UserSession.getInstance().saveUser(it)
    }
}

/** The account API's answer to a login with this password. */
fun serverLogin(name: String, pwd: String): ApiModel =
    RxHttp.postForm("api/doLoginOnNew").add("appid", "YOUR_APP_ID").add("username", name)
        .add("pwd", DigestUtils.md5Upper(pwd)).add("loginType", "1")
        .add("appname", "PPT").add("packageName", "com.calvovel.ghjhpt.ioscp")
        .asClass(ApiModel::class.java).blockingFirst()

/** Loads a page of the local server as the pay WebView would. */
fun fetch(url: String): String =
    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

/** Buys plan planId for the logged-in user through an order the test marks paid. */
fun makeVip(server: LocalBackend, planId: Int) {
    val user = UserSession.getInstance().currentUser
    val order = "test_order_$planId"
    fetch(ApiUrls.baseUrl + "wxPayOnConfig/viewNewOnLoading?code=$order&username=${user.username}" +
        "&userid=${user.id}&vipPriceId=$planId&type=alipay")
    server.markOrderPaid(order)
    val answer = RxHttp.postForm("api/userIsVip").add("appid", "YOUR_APP_ID").add("userId", user.id)
        .asClass(ApiModel::class.java).blockingFirst()
    UserSession.getInstance().saveUser(answer.obj.also { it.password = user.password })
}

/** The texts the latest dialog shows. */
fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList()

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks the view of the latest dialog that shows this text. */
fun clickDialogText(text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
}
