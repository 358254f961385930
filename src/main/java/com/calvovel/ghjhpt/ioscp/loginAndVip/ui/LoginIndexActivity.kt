/*
 * Runs the login screen, which offers Huawei account, WeChat, one-tap carrier number, SMS code and
 * password login, plus a privacy consent toggle. The Huawei, WeChat and one-tap routes each end in
 * doRegister with an identifier and a loginType code ("4", "2" or "5"). If the register call
 * answers code 1, doPasswordLogin is sent the same credentials; code 200 from either call saves
 * the user in UserSession and finishes with RESULT_OK. prefetchState is written by the
 * OneKeyLoginManager LiveData observer and by resetLogin, and mobileLogin reads it to decide
 * whether one-tap login can start. RESULT_OK returned from the code or password screens also
 * closes this screen.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.MobileLoginCheckModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.MobileLoginModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.WechatLoginModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.WechatUserInfo
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sdk.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.auth.ApiUrls
import app.auth.DigestUtils
import com.app.common.base.login.HuaweiErrorUtils
import app.auth.OneKeyLoginManager
import app.auth.UserSession
import app.auth.WeChatAuthManager
import com.common.device.util.DeviceUtils
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.util.HashMap
import java.util.UUID

class LoginIndexActivity : BaseActivity() {
    /**
     * Launches Huawei's interactive sign-in after silent sign-in fails with an ApiException; its
     * result goes to onHuaweiLoginResult.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Launches the SMS code and password screens; only a RESULT_OK coming back from them closes
     * this screen too.
     */
    private lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    // 0: fetching the phone number, 1: number ready, 2: prefetch failed
    private var prefetchState = 0

    /**
     * Read from the "isBuy" intent extra in init. When it is true and the user is not a VIP after
     * a successful login, the VIP center is opened before this screen finishes.
     */
    private var isBuy:Boolean = false

    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            if (context != null) {
                context.startActivity<LoginIndexActivity>("isBuy" to isBuy)
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131427474
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(
            R.drawable.login_index_icon_back,
            R.id.login_topbar_back
        ).setOnClickListener { v -> onBackClick(v) }
        // Alpha 0 makes the top bar background fully transparent, so the layout behind it shows
        // through.
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)

        isBuy = intent.getBooleanExtra("isBuy", false)

        val huaweiBtn = findViewById<TextView>(R.id.login_huawei)
        // Shown only when the app_qudao string equals "huawei" and DeviceUtils reports a Huawei
        // account as available; otherwise the button takes no space.
        huaweiBtn.visibility = if ("huawei" == getString(R.string.app_qudao) && DeviceUtils.isHuaweiAccountAvailable()) View.VISIBLE else View.GONE


        mHuaweiLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onHuaweiLoginResult(result)
        }

        val wechatBtn = findViewById<TextView>(R.id.login_wechat)
        // The WeChat button is hidden when the configured app id is empty; otherwise the id is
        // registered with the WeChat API when the screen starts.
        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            wechatBtn.visibility = View.GONE
        } else {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")
        }

        // The observer is attached before prefetch() so the prefetch result can update
        // prefetchState; it is bound to this activity's lifecycle.
        OneKeyLoginManager.getInstance().modelLiveData.observe(this) { model -> onPrefetchResult(model) }
        OneKeyLoginManager.getInstance().prefetch()
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this registration must not move into a click handler.
        mOtherLogin = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onOtherLoginResult(result) }
    }

    override fun doOnBackPressed() {
        super.doOnBackPressed()
        // The cancelled result is set after the base back handling has run.
        setResult(RESULT_CANCELED)
    }

    private fun onBackClick(v: View) {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Finds the action by comparing the clicked view with each known view; any other view is
     * ignored. The Huawei, WeChat and one-tap routes check the consent toggle themselves, while
     * the code and password screens open without that check and receive isBuy.
     */
    fun loginIndexBtnClick(v: View) {
        if (v == findViewById<TextView>(R.id.login_huawei)) {
            huaweiLogin()
        } else if (v == findViewById<TextView>(R.id.login_wechat)) {
            wechatLogin()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_mobile)) {
            mobileLogin()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_code)) {
            val intent = Intent(mActivity, LoginCodeActivity::class.java)
            intent.putExtra("isBuy",isBuy)
            mOtherLogin.launch(intent)
        } else if (v == findViewById<TextView>(R.id.login_account)) {
            val intent = Intent(mActivity, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy",isBuy)
            mOtherLogin.launch(intent)
        }else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            PrivacyActivity.launch(mActivity, 0)
        }else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.launch(mActivity, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            // The ImageView's selected state is the consent flag that huaweiLogin, wechatLogin and
            // mobileLogin read; the icon is swapped to match the new state.
            findViewById<ImageView>(R.id.login_policy_agree)
                .setSelected(!findViewById<ImageView>(R.id.login_policy_agree).isSelected)
            if (findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView>(R.id.login_policy_agree)
                    .setImageResource(R.drawable.login_index_check_on)
            } else {
                findViewById<ImageView>(R.id.login_policy_agree)
                    .setImageResource(R.drawable.login_index_check_off)
            }
        }
    }


    private fun onOtherLoginResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as the user backing out, leaves this screen open
        // so another method can be tried.
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    //===================================华为登录处理===================================
    private fun huaweiLogin() {
        // Without consent, a tip asks the user to accept the privacy policy and user agreement,
        // and no sign-in starts.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }

        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val service = AccountAuthManager.getService(this, authParams)
        // Silent sign-in comes first. Success goes straight to registration; failure falls back to
        // the interactive flow in onHuaweiSilentSignInError.
        val signInTask = service.silentSignIn()

        signInTask.addOnSuccessListener { authAccount ->
            onHuaweiAccountResult(authAccount)
        }
        signInTask.addOnFailureListener { exception ->
            onHuaweiSilentSignInError(service, exception)
        }
    }

    private fun onHuaweiLoginResult(result: ActivityResult) {
        // No result data, for example when the sign-in screen returns none, ends the flow without
        // any tip.
        if (result.data == null) return
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(result.data)
        if (authAccountTask.isSuccessful) {
            loginWithHuaweiAccount(authAccountTask.result)
        } else {
            // The failure's status code is turned into readable text by HuaweiErrorUtils and added
            // to the failure tip.
            val statusCode = (authAccountTask.exception as ApiException).statusCode
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "华为账号登录失败\n" + HuaweiErrorUtils.getErrorMessage(statusCode)
            )
        }
    }

    private fun onHuaweiAccountResult(authAccount: AuthAccount) {
        loginWithHuaweiAccount(authAccount)
    }

    private fun onHuaweiSilentSignInError(service: AccountAuthService, exception: Exception) {
        // Only an ApiException leads to interactive sign-in, requested in full screen through the
        // extra. Any other exception shows a plain failure tip.
        if (exception is ApiException) {
            val signInIntent = service.getSignInIntent()
            signInIntent.putExtra("intent.extra.isfullscreen", true)
            mHuaweiLogin.launch(signInIntent)
        } else {
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "华为账号登录失败"
            )
        }
    }

    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoadingDialog("正在登录")
        // The openId is used as both username and password, the display name becomes the nickname,
        // and the loginType is "4".
        doRegister(authAccount.displayName, authAccount.openId, authAccount.openId, "4")
    }
    //===================================华为登录处理===================================


    //===================================微信登录处理===================================
    private fun wechatLogin() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }
        // The auth manager is set up with the app id on every attempt before login. Cancel and
        // failure only show tips; a success passes the authorization code on.
        WeChatAuthManager.init(this, "YOUR_WECHAT_APP_ID")
        WeChatAuthManager.getInstance().login(object : WeChatAuthManager.AuthCallback {
            override fun onCancel() {
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "用户取消"
                )
            }

            override fun onFailure() {
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "登录失败"
                )
            }

            override fun onSuccess(code: String) {
                fetchWechatAccessToken(code)
            }
        })
    }

    private fun fetchWechatAccessToken(code: String) {
        // The loading dialog opened here stays up through token exchange, user info and
        // registration. Each error path, or the register or login response, dismisses it.
        showLoadingDialog("正在登录")
        // Step one of three: the authorization code is exchanged for an openid and access token,
        // then user info is fetched, then doRegister runs.
        val tokenUrl = String.format(
            ApiUrls.wechatAccessTokenUrl + "?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code
        )
        RxHttp.get(tokenUrl)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model -> onWechatLoginModel(model) },
                       { e -> onWechatTokenError(e) })
    }

    private fun onWechatLoginModel(response: WechatLoginModel) {
        fetchWechatUserInfo(response.openid, response.access_token)
    }

    private fun onWechatTokenError(e: Throwable) {
        dismissTipDialog()
        showInfoTip(
            findViewById<QMUITopBarLayout>(R.id.topBar),
            "登录失败，请重试"
        )
    }

    private fun fetchWechatUserInfo(openid: String, accessToken: String) {
        val userInfoUrl = String.format(
            ApiUrls.wechatUserInfoUrl + "?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openid
        )
        RxHttp.get(userInfoUrl)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ info -> onWechatUserInfo(info) },
                       { e -> onWechatLoginError(e) })
    }

    private fun onWechatUserInfo(response: WechatUserInfo) {
        // A null or empty errcode counts as success. The openid is used as both username and
        // password, with loginType "2".
        if (response.errcode.isNullOrEmpty()) {
            doRegister(response.nickname, response.openid, response.openid, "2")
        } else {
            dismissTipDialog()
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "登录失败，请重试"
            )
        }
    }

    private fun onWechatLoginError(e: Throwable) {
        dismissTipDialog()
        showInfoTip(
            findViewById<QMUITopBarLayout>(R.id.topBar),
            "登录失败，请重试"
        )
    }
    //===================================微信登录处理===================================


    //===================================本机一键登录===================================
    private fun mobileLogin() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }

        // 0 means prefetch is still running, so only a wait tip is shown. 1 opens one-tap login. 2
        // shows the SDK's message, or a default hint about mobile data, then resetLogin starts a
        // new prefetch so a later tap can succeed. Any other value does nothing.
        when (prefetchState) {
            0 -> {
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "正在获取本机号码, 请稍后"
                )
            }
            1 -> {
                showLoadingDialog("正在登录")
                startQuickLogin()
            }
            2 -> {
                val msg = OneKeyLoginManager.getInstance().loginModel?.msg.orEmpty()
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    if (msg.isEmpty()) "获取本机号码失败\n请检查移动数据是否开启" else msg
                )
                resetLogin()
            }
        }
    }

    private fun startQuickLogin() {
        OneKeyLoginManager.getInstance().loginWithOnePass(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(ydToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                // On success the SDK is quit and its connection released before the token pair is
                // verified on the server.
                OneKeyLoginManager.getInstance().quit()
                SDKManager.releaseConnect(App.getInstance())
                requestOneClickCheck(ydToken, accessCode)
            }

            override fun onGetTokenError(ydToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                dismissTipDialog()
                OneKeyLoginManager.getInstance().quit()
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    if (msg.isEmpty()) "登陆失败" else msg
                )
                // A token error resets the state to 0 and prefetches again. Cancelling does not
                // reset, so prefetchState stays 1 and the next tap retries at once.
                resetLogin()
            }

            override fun onCancelGetToken() {
                dismissTipDialog()
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "取消本机号码一键登录"
                )
            }
        })
    }

    /**
     * Builds the signed form for the carrier number check. The signature is computed over the map
     * before "signature" is added, so the signature itself is not one of the signed fields.
     */
    private fun requestOneClickCheck(token: String, accessCode: String) {
        val map = HashMap<String, String>()
        val secretId = "YOUR_SECRET_ID"
        val businessId = "YOUR_BUSINESS_ID"
        map["token"] = token
        map["accessToken"] = accessCode
        map["secretId"] = secretId
        map["businessId"] = businessId
        map["version"] = "v1"
        // The timestamp is in milliseconds since the epoch.
        map["timestamp"] = System.currentTimeMillis().toString()
        // A random UUID has 36 characters; removing its 4 hyphens leaves a 32-character hex nonce.
        map["nonce"] = UUID.randomUUID().toString().replace("-", "")
        val secretKey = "YOUR_SECRET_KEY"
        val url = ApiUrls.oneClickCheckUrl
        RxHttp.postForm(url)
            .addAll(map)
            .add("signature", DigestUtils.signParams(secretKey, map))
            .asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model -> onMobileLoginCheck(model) },
                       { e -> onMobileCheckNetworkError(e) })
    }

    private fun onMobileLoginCheck(model: MobileLoginCheckModel) {
        // With code 200, the returned phone number is used as nickname, username and password,
        // with loginType "5". Any other code dismisses the dialog, resets prefetch and shows a
        // retry tip.
        if (model.code == 200) {
            val phone = model.data.phone
            doRegister(phone, phone, phone, "5")
        } else {
            dismissTipDialog()
            resetLogin()
            println("" + model.code + ", " + model.msg)
            showInfoTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "登录失败，请重试"
            )
        }
    }

    /**
     * Unlike a non-200 answer, a network error leaves prefetchState unchanged, so the next tap
     * tries again with the same prefetch.
     */
    private fun onMobileCheckNetworkError(e: Throwable) {
        dismissTipDialog()
        showInfoTip(
            findViewById<QMUITopBarLayout>(R.id.topBar),
            "网络异常，请重试！"
        )
    }

    private fun onPrefetchResult(model: MobileLoginModel?) {
        // A null model leaves the state as it is. Otherwise the state becomes 1 if the prefetch
        // succeeded and 2 if it did not.
        if (model == null) return
        prefetchState = if (model.isPrefetchResult) 1 else 2
    }
    //===================================本机一键登录===================================


    //===================================账号密码登录===================================
    private fun doPasswordLogin(username: String, password: String, loginType: String) {
        // The password is hashed with DigestUtils.md5Upper before it is sent, and the same hash is
        // stored on the saved user.
        val md5Pass = DigestUtils.md5Upper(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", md5Pass)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model -> handleLoginResponse(md5Pass, model) },
                       { e -> onLoginError(e) })
    }

    private fun handleLoginResponse(md5Pass: String, model: ApiModel) {
        dismissTipDialog()
        if (model.code == 200) {
            // Resets the one-key manager so a later visit to this screen starts with fresh
            // prefetch state.
            OneKeyLoginManager.getInstance().reset()
            val toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT)
            toast.show()
            val user = model.obj
            user.password = md5Pass
            UserSession.getInstance().saveUserAndNotify(user)
            // isVip is read after saveUserAndNotify, so it reflects the user who just logged in.
            if (isBuy && !UserSession.getInstance().isVip) {
                startActivity<VipCenterActivity>()
            }
            // RESULT_OK is set even when the VIP center was opened, so the caller still sees a
            // successful login.
            setResult(RESULT_OK)
            finish()
        } else {
            // An empty server message falls back to a generic network-error tip.
            if (TextUtils.isEmpty(model.msg)) {
                showInfoTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "网络异常，请重试！"
                )
            } else {
                showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), model.msg)
            }
        }
    }

    private fun onLoginError(e: Throwable) {
        dismissTipDialog()
        showInfoTip(
            findViewById<QMUITopBarLayout>(R.id.topBar),
            "登录失败"
        )
    }
    //===================================账号密码登录===================================


    //===================================注册处理===================================
    private fun doRegister(
        nickname: String,
        username: String,
        password: String,
        loginType: String
    ) {
        // Shared by every third-party route. The raw password is kept separately so that the
        // code-1 fallback can pass it on unhashed.
        val md5Pass = DigestUtils.md5Upper(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", md5Pass)
            .add("loginType", loginType)
            .add("nickName", nickname)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)

            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model -> handleRegisterResponse(md5Pass, username, password, loginType, model) },
                       { e -> onRegisterNetworkError(e) })
    }

    private fun handleRegisterResponse(
        md5Pass: String,
        username: String,
        password: String,
        loginType: String,
        model: ApiModel
    ) {
        // 200 succeeds just as in handleLoginResponse. For 1, doPasswordLogin receives the
        // unhashed password and hashes it again, so both endpoints get the same hash, and the
        // loading dialog stays up until the login response. Other codes show the server message or
        // a network tip.
        when (model.code) {
            200 -> {
                dismissTipDialog()

                OneKeyLoginManager.getInstance().reset()

                val toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT)
                toast.show()
                val user = model.obj
                user.password = md5Pass
                UserSession.getInstance().saveUserAndNotify(user)
                if (isBuy && !UserSession.getInstance().isVip) {
                    startActivity<VipCenterActivity>()
                }
                setResult(RESULT_OK)
                finish()
            }
            1 -> {
                doPasswordLogin(username, password, loginType)
            }
            else -> {
                dismissTipDialog()
                if (TextUtils.isEmpty(model.msg)) {
                    showInfoTip(
                        findViewById<QMUITopBarLayout>(R.id.topBar),
                        "网络异常，请重试！"
                    )
                } else {
                    showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), model.msg)
                }
            }
        }
    }

    private fun onRegisterNetworkError(e: Throwable) {
        dismissTipDialog()
        showInfoTip(
            findViewById<QMUITopBarLayout>(R.id.topBar),
            "网络异常，请重试！"
        )
    }
    //===================================注册处理===================================


    //===================================辅助方法===================================
    private fun resetLogin() {
        // The state returns to 0 first, so taps during the new prefetch show the wait tip. The
        // connection is then released, the manager reset and prefetch restarted, and the result
        // arrives through the observer set up in init.
        prefetchState = 0
        SDKManager.releaseConnect(App.getInstance())
        OneKeyLoginManager.getInstance().reset()
        OneKeyLoginManager.getInstance().prefetch()
    }
    //===================================辅助方法===================================
}
