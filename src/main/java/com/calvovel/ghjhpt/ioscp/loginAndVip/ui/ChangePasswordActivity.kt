/*
 * Screen where the signed-in user changes their password by entering the current password, a new
 * one and a confirmation. A click handler shared by several buttons either toggles one field
 * between masked and plain text or starts validation. Validation runs before the request, so the
 * request only receives non-empty, matching input. The request sends both passwords hashed with
 * DigestUtils.md5Upper. On a 200 code it saves the returned user with the new hash through
 * UserSession and closes the screen; otherwise it shows a tip on the top bar.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import app.auth.UserSession
import app.auth.DigestUtils
import com.rxjava.rxlife.RxLife

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity : BaseActivity() {
    /**
     * The layout is given as a raw resource number rather than an R.layout reference.
     */
    override fun getLayoutId(): Int = 2131427471

    override fun init() {
        // The left image button added to the top bar closes the screen.
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(2131558556, 2131231843).setOnClickListener {
           finish()
        }
        // An alpha of 0 makes the top bar's background fully transparent.
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
    }

    /**
     * Shows a wait dialog, posts the form and reports the result. Both the success and the error
     * callbacks dismiss the dialog, so it does not outlive the request. RxLife.toMain delivers the
     * callbacks on the main thread, bound to this activity's lifecycle.
     */
    fun requestPasswordChange(currentPassword: String, newPassword: String) {
        this.showTipDialog("请稍后...")
        // The new hash is computed once and used both in the form and on the saved user, so the
        // local copy matches what the server received.
        val hashedNewPassword = DigestUtils.md5Upper(newPassword)

        RxHttp.postForm("api/updatePswOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserSession.getInstance().currentUser.username)
            .add("oldPsw", DigestUtils.md5Upper(currentPassword))
            .add("newPsw", hashedNewPassword)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ apiModel ->
                dismissTipDialog()
                // Only code 200 counts as success; any other code in a parsed reply takes the tip
                // branch.
                if (apiModel.code == 200) {
                    val toast = Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT)
                    toast.show()

                    // The stored user keeps the hashed new password
                    var user = apiModel.obj
                    // The password on the user object from the server is overwritten with the
                    // locally computed hash before it is saved.
                    user.password = hashedNewPassword
                    UserSession.getInstance().saveUserAndNotify(user)
                    finish()
                } else {
                    // An empty or null message falls back to a generic network-error tip.
                    if (TextUtils.isEmpty(apiModel.msg)) {
                        showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
                    } else {
                        showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), apiModel.msg)
                    }
                }
            }, { throwable ->
                dismissTipDialog()
                // Network or parsing failures end here with a generic failure tip.
                showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "密码修改失败")
            })
    }

    /**
     * Click handler for the three eye buttons and the change button. The view is compared against
     * each looked-up view in turn, and a view matching none of them does nothing.
     */
    fun changePasswordBtnClick(view: View) {

        // Each eye button toggles the visibility of its own password field
        when (view) {
            // Eye button for the current-password field; its selected flag holds the state, where
            // selected means the text is shown in plain form.
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op) -> {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected =
                    !findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected
                if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(2131558571)
                    findViewById<EditText>(R.id.login_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(2131558570)
                    findViewById<EditText>(R.id.login_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Moves the cursor to the end of the text after the transformation method is
                // swapped.
                findViewById<EditText>(R.id.login_password).setSelection(
                    findViewById<EditText>(R.id.login_password).text.length
                )
            }

            // Same toggle for the new-password field.
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op1) -> {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).isSelected =
                    !findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).isSelected
                if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).setImageResource(2131558571)
                    findViewById<EditText>(R.id.login_password1).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<QMUIAlphaImageButton>(R.id.login_password_op1).setImageResource(2131558570)
                    findViewById<EditText>(R.id.login_password1).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.login_password1).setSelection(
                    findViewById<EditText>(R.id.login_password1).text.length
                )
            }

            // Same toggle for the confirmation field.
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op2) -> {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).isSelected =
                    !findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).isSelected
                if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).setImageResource(2131558571)
                    findViewById<EditText>(R.id.login_password2).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<QMUIAlphaImageButton>(R.id.login_password_op2).setImageResource(2131558570)
                    findViewById<EditText>(R.id.login_password2).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.login_password2).setSelection(
                    findViewById<EditText>(R.id.login_password2).text.length
                )
            }

            // The change button goes through validation rather than calling the request directly.
            findViewById<QMUIAlphaTextView>(R.id.change) -> {
                validateInputs()
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its tip and returns. For example, a new
     * password of "abc12" is rejected by the length check even when the confirmation matches, and
     * the request is never sent.
     */
    fun validateInputs() {
        val currentPassword = findViewById<EditText>(R.id.login_password).text.toString()
        if (currentPassword.isEmpty()) {
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入当前密码")

            return
        }

        val newPassword = findViewById<EditText>(R.id.login_password1).text.toString()
        if (newPassword.isEmpty()) {
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入新密码")

            return
        }

        // The minimum is 6 characters, so "abc123" passes; the current password gets no length
        // check.
        if (newPassword.length < 6) {
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "新密码的长度不能少于6个字符")

            return
        }


        val confirmNewPassword = findViewById<EditText>(R.id.login_password2).text.toString()
        // The confirmation must equal the new password exactly, so a trailing space makes them
        // differ.
        if (newPassword != confirmNewPassword) {
            showInfoTip(findViewById<QMUITopBarLayout>(R.id.topBar), "密码不一致")

            return
        }

        requestPasswordChange(currentPassword, newPassword)
    }
}
