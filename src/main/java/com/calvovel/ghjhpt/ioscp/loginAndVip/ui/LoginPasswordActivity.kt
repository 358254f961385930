/*
 * Password login screen: clicks on the layout's views route through loginPasswordBtnClick, which
 * toggles password visibility or policy consent, opens the privacy pages, or starts attemptLogin.
 * attemptLogin validates the input and then calls doLogin, which posts the MD5-hashed password
 * with app details and receives the parsed ApiModel on the main thread. On code 200 the session is
 * saved and the activity finishes with RESULT_OK, first opening the VIP center when it was
 * launched with isBuy for a non-VIP user.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.auth.DigestUtils
import app.auth.UserSession
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

import android.app.Activity
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R as AppR
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel

import kotlinx.android.synthetic.main.activity_login_password.*

/**
 * 登录
 */
class LoginPasswordActivity : BaseActivity() {


    override fun getLayoutId(): Int = 2131427475

    // Read from the "isBuy" extra in init; only consulted after a successful login.
    var isBuyFlow = false
    override fun init() {
        topBar.addLeftImageButton(2131558556, AppR.id.topbar_left_button).setOnClickListener { onBackClick() }
        topBar.setBackgroundAlpha(0)
        isBuyFlow = intent.getBooleanExtra("isBuy", false)
    }

    fun loginPasswordBtnClick(v: View) {
        if (v === login_password_op) {
            // The button's selected flag is the visibility state: selected means the password is
            // shown as plain text.
            login_password_op.isSelected = !login_password_op.isSelected
            if (login_password_op.isSelected) {
                login_password_op.setImageResource(2131558571)
                login_password.transformationMethod = HideReturnsTransformationMethod
                        .getInstance()
            } else {
                login_password_op.setImageResource(2131558570)
                login_password
                        .transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            login_password.setSelection(login_password.length())
        } else if (v === login_turn_code) {
            finish()
        } else if (v === login) {
            attemptLogin()
        } else if (v === login_privacy_policy) {
            PrivacyActivity.launch(mActivity, 0)
        } else if (v === login_user_agreement) {
            PrivacyActivity.launch(mActivity, 1)
        } else if (v === login_policy) {
            // This selected flag is the consent that attemptLogin requires before sending
            // anything.
            login_policy_agree.isSelected = !login_policy_agree.isSelected
            if (login_policy_agree.isSelected) {
                login_policy_agree.setImageResource(2131558558)
            } else {
                login_policy_agree.setImageResource(2131558557)
            }
        }
    }

    fun attemptLogin() {
        val account = login_account.text.toString()

        // Checks run as account, then password, then consent; the first failure shows its tip and
        // returns, so only one tip appears.
        if (account.isEmpty()) {
            showInfoTip(topBar, "请输入账号")
            return
        }
        val password = login_password.text.toString()
        if (password.isEmpty()) {
            showInfoTip(topBar, "请输入密码")
            return
        }

        if (!login_policy_agree.isSelected) {
            showInfoTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        showLoadingDialog("正在登录")
        doLogin(account, password)
    }

    fun doLogin(account: String, psw: String) {
        // Only the uppercase MD5 digest is sent, and that same digest is later stored on the
        // returned user.
        val pwd = DigestUtils.md5Upper(psw)
        val request = RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_APP_ID")
                .add("username", account)
                .add("pwd", pwd)
                .add("loginType", "1")
                .add("appname", getString(AppR.string.app_name))
                .add("packageName", App.getInstance().packageName)
        // RxLife.toMain delivers both callbacks on the main thread, bound to this activity's
        // lifecycle.
        request.asClass(ApiModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ data: ApiModel ->
                    handleLoginResult(data,pwd)
                }) { throwable: Throwable? ->
                    handleLoginError(throwable)
                }
    }

    private fun handleLoginResult(data: ApiModel, pwd:String) {
        dismissTipDialog()
        // Any other code shows the server's msg, or a generic network tip when msg is null or
        // empty.
        if (data.code == 200) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            data.obj.password = pwd
            UserSession.getInstance().saveUserAndNotify(data.obj)
            if (isBuyFlow && !UserSession.getInstance().isVip) {
                startActivity<VipCenterActivity>()
            }
            // The result is set even when VipCenterActivity was just started, so the caller still
            // sees RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        } else if (TextUtils.isEmpty(data.msg)) {
            showInfoTip(topBar, "网络异常，请重试！")
        } else {
            showInfoTip(topBar, data.msg)
        }
    }

    private fun handleLoginError(t: Throwable?) {
        // The throwable is ignored; every request failure shows the same tip.
        dismissTipDialog()
        showInfoTip(topBar, "登录失败")
    }

    private fun onBackClick() {
        finish()
    }
}
