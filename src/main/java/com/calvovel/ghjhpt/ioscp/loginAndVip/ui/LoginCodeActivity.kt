/*
 * Signs the user in with a phone number and an SMS code. The code is requested from an SMS
 * endpoint, stored in a preference store along with the number and send time, and compared locally
 * before any account call. A successful local check calls a register endpoint first; a code 1
 * reply falls through to a login endpoint. Either success saves the user, may open the VIP screen
 * when the caller passed isBuy, and finishes with RESULT_OK. A main-looper handler runs a
 * 60-second resend countdown from the stored send time, restored in init if the screen is reopened
 * within that window.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.auth.ApiUrls
import app.auth.DigestUtils
import app.auth.UserSession
import app.common.base.core.utils.PreferenceStore
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.CodeLoginModel

import kotlinx.android.synthetic.main.activity_login_code.*

import kotlin.random.Random

@SuppressLint("SetTextI18n")
class LoginCodeActivity : BaseActivity() {
    /**
     * Milliseconds timestamp of the last successful code send; 0 means no countdown, and the
     * handler resets it to 0 once 60 seconds pass.
     */
    private var codeSentTime = 0L
    private var isBuy = false
    private lateinit var mSpUtils: PreferenceStore
    /**
     * Code text returned by the SMS endpoint and compared with user input in doLogin; empty until
     * a send succeeds or one is restored from preferences.
     */
    private var verifyCode: String = ""
    /**
     * Number the current code was requested for; doLogin requires the typed number to still match
     * it.
     */
    private var mobile: String = ""
    /**
     * Registered in init, before the activity is started, as the Activity Result API requires.
     */
    private lateinit var mPasswordLogin: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    override fun init() {
        topBar.addLeftImageButton(R.drawable.ic_topbar_back, R.id.topBar)
            .setOnClickListener {
                finish()
            }
        topBar.setBackgroundAlpha(0)
        // Passed into the password screen and checked after sign-in to decide whether to open
        // VipCenterActivity.
        isBuy = intent.getBooleanExtra("isBuy", false)

        mPasswordLogin =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handlePasswordLoginResult(result) }

        // Values here outlive the activity, so a code sent before leaving the screen can still be
        // used and its countdown resumed.
        mSpUtils = PreferenceStore(this, "LoginCodeW")
        mobile = mSpUtils.getString2("mobile", "")
        codeSentTime = mSpUtils.getLong2("time", 0L)
        verifyCode = mSpUtils.getString2("code", "")

        // 初始化输入框
        login_mobile.setText(mobile)

        // 恢复倒计时
        val currTime = System.currentTimeMillis()
        // Whole seconds since the last send. For example, a send 25 s ago gives 25 and the label
        // 35s后重新获取; a stored time of 0 is excluded by the first check.
        val time = (currTime - codeSentTime) / 1000
        if (codeSentTime != 0L && time < 60) {
            login_code_get.text = "${60 - time}s后重新获取"
            login_code_get.isEnabled = false
            // First tick fires after one second. Each tick recomputes from codeSentTime rather
            // than decrementing a counter, so late messages don't make the label drift.
            timerHandler.startCountdown()
        }
    }

    private fun handlePasswordLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Passes the password screen's success on to whoever started this activity.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // 每秒刷新一次获取验证码按钮的倒计时
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        fun startCountdown() {
            // handleMessage re-posts this while under 60 seconds, giving one tick per second;
            // stopCountdown removes the same message id.
            sendEmptyMessageDelayed(257, 1000)
        }

        fun stopCountdown() {
            removeMessages(257)
        }

        override fun handleMessage(msg: Message) {
            // At 60 whole seconds or more the button is re-enabled and no further tick is posted.
            val time = (System.currentTimeMillis() - codeSentTime) / 1000
            println("time=$time")
            if (time >= 60) {
                codeSentTime = 0
                login_code_get.isEnabled = true
                login_code_get.text = "获取验证码"
            } else {
                login_code_get.text = "${60 - time}s后重新获取"
                startCountdown()
            }
        }
    }

    override fun onDestroy() {
        // Drops any pending tick so handleMessage doesn't update views after the activity is gone.
        timerHandler.stopCountdown()
        super.onDestroy()
    }

    private fun requestVerifyCode() {
        showLoadingDialog("正在获取验证码")
        // Random integer from 100000 to 999999, so always six digits.
        val nonce =
            (Random.nextDouble() * 900000 + 100000).toInt().toString()
        // Current time in whole seconds, sent as CurTime and hashed together with the nonce.
        val time = (System.currentTimeMillis() / 1000).toString()
        // SHA-1 over the secret string resource, the nonce and the time; the nonce and time also
        // go in headers so the server can recompute it.
        val checkSum = DigestUtils.sha1(getString(R.string.NETEASE_APP_SECRET), nonce, time)

        // Requests a six-digit code for the mobile field. RxLife ties the subscription to this
        // activity and delivers results on the main thread.
        RxHttp
            .postForm(ApiUrls.smsSendCodeUrl)
            .addHeader("AppKey", getString(R.string.NETEASE_APP_KEY))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", time)
            .addHeader("CheckSum", checkSum)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.NETEASE_TEMPLATE_ID))
            .add("mobile", mobile)
            .add("codeLen", 6)
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ handleVerifyCodeResponse(it) }, { handleVerifyCodeError(it) })
    }

    private fun handleVerifyCodeError(error: Throwable) {
        dismissTipDialog()
        showInfoTip(topBar, "网络异常，请重试！")
    }

    private fun handleVerifyCodeResponse(model: CodeLoginModel) {
        dismissTipDialog()
        if (model.code == 200) {
            showInfoTip(topBar, "验证码已发送")
            // obj carries the code that doLogin later compares against the input.
            verifyCode = model.obj
            codeSentTime = System.currentTimeMillis()
            login_code_get.text = "60s后重新获取"
            login_code_get.isEnabled = false
            timerHandler.startCountdown()
            // Persisted so a reopened screen restores the same countdown, code and number.
            mSpUtils.putLong("time", codeSentTime)
            mSpUtils.putString("code", verifyCode)
            mSpUtils.putString("mobile", mobile)
        } else {
            // Shows desc, or msg when desc is empty.
            showInfoTip(topBar, model.desc.ifEmpty {
                model.msg
            })
        }
    }

    fun loginCodeBtnClick(v: View) {
        if (v == login_code_get) {
            if (!login_policy_agree.isSelected) {
                showInfoTip(topBar, "请阅读并同意隐私政策和用户协议")
                return
            }

            // Assigned before validation, so the field holds the typed text even when the checks
            // below reject it; requestVerifyCode sends this field.
            mobile = login_mobile.text.toString()
            if (mobile.isEmpty()) {
                showInfoTip(topBar, "请输入手机号码")
                return
            }
            // Only the length is checked; any 11 characters pass.
            if (mobile.length != 11) {
                showInfoTip(topBar, "手机号码有误")
                return
            }

            // A code sent earlier belongs to the number it was sent to, not to this one.
            verifyCode = ""
            requestVerifyCode()
        } else if (v == login_turn_password) {
            val intent = Intent(mContext, LoginPasswordActivity::class.java)
            intent.putExtra("isBuy", isBuy)
            mPasswordLogin.launch(intent)
        } else if (v == login) {
            doLogin()
        } else if (v == login_privacy_policy) {
            PrivacyActivity.launch(mContext, 0)
        } else if (v == login_user_agreement) {
            PrivacyActivity.launch(mContext, 1)
        } else if (v == login_policy) {
            // The agreement state lives in the view's selected flag, which both the send and login
            // paths check first.
            with(login_policy_agree) {
                isSelected = !isSelected
                if (isSelected)
                    setImageResource(R.drawable.ic_circle_green)
                else
                    setImageResource(R.drawable.ic_circle_gray)
            }
        }
    }

    private fun doLogin() {
        if (!login_policy_agree.isSelected) {
            showInfoTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        // 输入验证
        val mobile = login_mobile.text.toString()
        // This mobile is a local copy of the input; the field still holds the number the code was
        // sent to.
        if (mobile.isEmpty()) {
            showInfoTip(topBar, "请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            showInfoTip(topBar, "手机号码有误")
            return
        }
        val code = login_code.text.toString()
        if (code.isEmpty()) {
            showInfoTip(topBar, "请输入短信验证码")
            return
        }

        // Rejects a wrong code, and also the right code typed with a different number than it was
        // requested for. With no code sent, verifyCode is empty while the input can't be, so this
        // fails.
        if (verifyCode != code || this.mobile != mobile) {
            showInfoTip(topBar, "验证码错误")
            return
        }

        showLoadingDialog("正在登录")
        // The number serves as nickname, username and password. The loading dialog stays up until
        // a response handler dismisses it.
        doRegister(mobile, mobile, mobile)
    }

    private fun doRegister(nickname: String, username: String, password: String) {
        // Upper-case MD5 of the password; the hash is what gets sent and later stored on the user
        // object.
        val pwd = DigestUtils.md5Upper(password)

        // The plain password is also handed to the response handler so a code 1 reply can retry
        // through doPasswordLogin, which hashes it again.
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwd)
            .add("loginType", "6")
            .add("nickName", nickname)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ handleRegisterResponse(pwd, username, password, it) }, {
                handleRegisterError(it)
            })
    }

    private fun handleRegisterError(error: Throwable) {
        dismissTipDialog()
        showInfoTip(topBar, "网络异常，请重试！")
    }

    private fun handleRegisterResponse(
        md5pwd: String,
        username: String,
        password: String,
        result: ApiModel
    ) {
        // Code 200 finishes here. Code 1 hands off to doPasswordLogin without dismissing the
        // dialog, which handleLoginResponse or handleLoginError closes later.
        if (result.code == 200) {
            dismissTipDialog()
            // Clears the stored send time and code so they can't be reused; the stored number
            // stays and prefills the field next time.
            mSpUtils.putLong("time", 0)
            mSpUtils.putString("code", "")
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            with(result.obj) {
                // Puts the hashed password on the returned user before saving it to the session.
                this.password = md5pwd
                UserSession.getInstance().saveUserAndNotify(this)
            }

            // Checked after saving, so isVip reflects the user just signed in.
            if (isBuy && !UserSession.getInstance().isVip) {
                startActivity<VipCenterActivity>()
            }
            setResult(Activity.RESULT_OK)
            finish()
        } else if (result.code == 1) {
            // 返回码为 1 时改走登录接口
            doPasswordLogin(username, password)
        } else {
            dismissTipDialog()
            // Falls back to a generic network message when the server gives no text.
            if (TextUtils.isEmpty(result.msg)) {
                showInfoTip(topBar, "网络异常，请重试！")
            } else {
                showInfoTip(topBar, result.msg)
            }
        }
    }

    private fun doPasswordLogin(username: String, password: String) {
        // Same hashing as doRegister, so both endpoints receive the same pwd for the same number.
        val pwd = DigestUtils.md5Upper(password)

        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwd)
            .add("loginType", "6")
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ handleLoginResponse(pwd, it) }, { handleLoginError(it) })
    }

    private fun handleLoginError(error: Throwable) {
        dismissTipDialog()
        showInfoTip(topBar, "登录失败")
    }

    private fun handleLoginResponse(
        md5pwd: String,
        result: ApiModel
    ) {
        dismissTipDialog()
        // Same success path as handleRegisterResponse: clear the stored code state, save the user,
        // maybe open VIP, then finish with OK.
        if (result.code == 200) {
            mSpUtils.putLong("time", 0)
            mSpUtils.putString("code", "")
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            with(result.obj) {
                this.password = md5pwd
                UserSession.getInstance().saveUserAndNotify(this)
            }

            if (isBuy && !UserSession.getInstance().isVip) {
                startActivity<VipCenterActivity>()
            }
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (TextUtils.isEmpty(result.msg)) {
                showInfoTip(topBar, "网络异常，请重试！")
            } else {
                showInfoTip(topBar, result.msg)
            }
        }
    }
}
