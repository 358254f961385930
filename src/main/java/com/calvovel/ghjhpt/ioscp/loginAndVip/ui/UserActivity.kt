/*
 * Shows the signed-in user's name and membership state on a profile screen and handles the account
 * actions there. init registers a result launcher and then fills the name views and the membership
 * views. The launcher runs the membership refresh again when the membership screen returns
 * RESULT_OK. userBtnClick sends each tap to change password, the membership screen, logout, or a
 * confirmation dialog that calls requestDeleteAccount. Both refresh methods read UserSession's
 * current user on every call, so they show whatever the session holds at that moment.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.AdConfigModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.User
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.rxjava.rxlife.RxLife
import app.auth.VipManager
import app.auth.VipTypes
import app.auth.UserSession
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 个人中心
 */
class UserActivity : BaseActivity() {

    /**
     * Set in init, and userBtnClick's launch is skipped while it is still null.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * The session user's membership is checked first, and VipManager is consulted only when that
     * user is not a member, so a session membership wins even if VipManager disagrees.
     */
    fun refreshVipStatus() {
        val currentUser: User = UserSession.getInstance().currentUser
        if (UserSession.getInstance().isVip) {
            findViewById<TextView>(R.id.continueVip).visibility = View.GONE
            findViewById<TextView>(R.id.vipState).text = "已开通会员"
            findViewById<TextView>(R.id.vipType).text = VipTypes.toVipName(currentUser.vipType)
            // A vipType of "0" shows the long-term label with no day count, and this branch leaves
            // limitDayLayout's visibility as it was. An empty or null day string hides that row
            // instead of showing it blank.
            if ("0" == currentUser.vipType) {
                findViewById<TextView>(R.id.vipAvailableDays).text = "长期"
            } else {
                if (TextUtils.isEmpty(currentUser.vipDay)) {
                    findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.vipAvailableDays).text = currentUser.vipDay
                }
            }
        } else {
            if (VipManager.getInstance().isVip) {
                val vipType: String? = VipManager.getInstance().vipType
                findViewById<TextView>(R.id.continueVip).visibility = View.GONE
                findViewById<TextView>(R.id.vipState).text = "已开通会员"
                findViewById<TextView>(R.id.vipType).text = VipTypes.toVipName(vipType)
                if ("0" == vipType) {
                    findViewById<TextView>(R.id.vipAvailableDays).text = "长期"
                } else {
                    val remainingDays: String? = VipManager.getInstance().remainingDays
                    if (TextUtils.isEmpty(remainingDays)) {
                        findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.vipAvailableDays).text = remainingDays
                    }
                }
            } else {
                // limitDayLayout is not touched here, so a row hidden by an earlier refresh stays
                // hidden while the day count is set to "0".
                findViewById<TextView>(R.id.continueVip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vipState).text = "未开通会员"
                findViewById<TextView>(R.id.vipType).text = "普通用户"
                findViewById<TextView>(R.id.vipAvailableDays).text = "0"
            }
        }
    }


    fun refreshUserInfo() {
        val currentUser: User = UserSession.getInstance().currentUser
        // Only loginType "1" shows the username in both fields and offers a password change. Any
        // other value, null included, shows nickName and hides the change-password row.
        if ("1" == currentUser.loginType) {
            findViewById<TextView>(R.id.username).text = currentUser.username
            findViewById<TextView>(R.id.nick).text = currentUser.username
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.username).text = currentUser.nickName
            findViewById<TextView>(R.id.nick).text = currentUser.nickName
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.GONE
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("个人中心")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }

        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> { result ->
                val resultCode: Int = result.resultCode
                // A cancelled or back-navigated membership screen gives a code other than
                // RESULT_OK and leaves the views unchanged.
                if (resultCode == RESULT_OK) {
                    refreshVipStatus()
                }
            })


        // The two refreshes write to separate views, so their order does not matter.
        refreshUserInfo()
        refreshVipStatus()
    }

    fun requestDeleteAccount() {
        // The progress dialog is dismissed in both the success and the error callback, so it
        // cannot stay open after the request ends.
        showTipDialog()
        val request = RxHttp.postForm("api/delAccount")
        request.add("username", UserSession.getInstance().currentUser.username)
        request.add("appid", "YOUR_APP_ID")
        request.add("password", UserSession.getInstance().currentUser.password)
        // The response is read only for its code, and RxLife.toMain delivers the callbacks on the
        // main thread, bound to this activity's lifecycle.
        request.asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissTipDialog()
                if (it.code == 200) {
                    // The session is cleared only on code 200. Any other code, or an error, keeps
                    // the user signed in and the screen open.
                    UserSession.getInstance().logout()
                    Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showInfoTip(findViewById(R.id.topBar), "注销失败，请重试")
                }
            }) {
                dismissTipDialog()
                showInfoTip(findViewById(R.id.topBar), "注销失败，请重试")
            }
    }

    /**
     * Dispatch works by comparing the tapped view with views looked up by id, and a view that
     * matches none of them does nothing.
     */
    fun userBtnClick(view: View) {
        if (view == findViewById<RelativeLayout>(R.id.changePassword)) {
            startActivity<ChangePasswordActivity>()
        } else if (view == findViewById<TextView>(R.id.continueVip)) {
            // This screen goes through resultLauncher so its result can refresh membership, while
            // change password uses a plain start and triggers no refresh.
            resultLauncher?.launch(Intent(this, VipCenterActivity::class.java))
        } else if (view == findViewById<TextView>(R.id.loginOut)) {
            // Logout only clears the local session and sends no request, unlike account deletion.
            UserSession.getInstance().logout()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        } else if (view == findViewById<TextView>(R.id.delAccount)) {
            showDeleteAccountDialog()
        }
    }

    fun showDeleteAccountDialog() {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setMessage("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。")
            .addAction(
                "取消"
            ) { dialog, _ -> dialog.dismiss() }
            .addAction("注销",
                QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                    // Only this action starts deletion, after the dialog closes. The cancel action
                    // just dismisses.
                    requestDeleteAccount()
                }).show()
    }


    override fun getLayoutId(): Int {
        return 2131427476
    }


}
