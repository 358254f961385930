/*
 * Holds server-driven feature switches and VIP state, and decides whether a named feature may be
 * used. requestSwitchSet fetches the switch data into switchSetData, which the pay and VIP getters
 * read, falling back to defaults until it arrives. isFuncAvailable and countFuncUse together give
 * non-VIP users one free use per feature name, stored in preferences. requestVipStatus reconciles
 * the local session with the server and may show one of two dialogs, which share the dialogShowing
 * flag.
 */
package com.calvovel.ghjhpt.ioscp.util

import app.common.base.core.utils.PreferenceStore
import app.ui.home.detail.dialog.TipDialog
import app.auth.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.SwitchSetData
import com.calvovel.ghjhpt.ioscp.entity.SwitchSetModel
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.blankj.utilcode.util.ActivityUtils
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

object FuncSwitchUtils {

    @JvmField
    var switchSetData: SwitchSetData? = null

    @JvmField
    var dialogShowing = false

    fun getPreferenceStore(): PreferenceStore {
        // Each call builds a new store on the same name, so counters written by countFuncUse are
        // visible here.
        return PreferenceStore(App.instance, "FuncSwitchConfig")
    }

    fun getPayMethod(): Int {
        switchSetData ?: return 1
        return switchSetData!!.payMethod
    }

    fun getWxPayMethod(): Int {
        switchSetData ?: return 1
        return switchSetData!!.wxPayMethod
    }

    fun getPayReferer(): String {
        switchSetData ?: return ""
        return switchSetData!!.payReferer ?: ""
    }

    fun isNeedVip(): Boolean {
        return switchSetData?.if_need_vip ?: false
    }

    @JvmStatic
    fun isFuncAvailable(funName: String): Boolean {
        // The request is asynchronous, so the VIP check below reads the session as it is now, not
        // the server's answer.
        requestVipStatus()
        if (UserSession.getInstance().isVip()) {
            return true//有会员权限，所有功能都可用
        }
        val funCount = getPreferenceStore().getInt("FuncUseCount$funName", 0)
        // For a non-VIP user, a count of 0 gives true and a count of 1 gives false; if_need_vip
        // set to true blocks every feature.
        return !isNeedVip() && funCount < 1
    }

    @JvmStatic
    fun countFuncUse(funName: String) {
        if (UserSession.getInstance().isVip()) {
            return//会员不计次
        }
        val store = getPreferenceStore()
        // When VIP is required nothing is counted, since isFuncAvailable already returns false.
        if (!isNeedVip()) {
            val countName = "FuncUseCount$funName"
            store.putInt(countName, store.getInt(countName, 0) + 1)
        }
    }


    @JvmStatic
    fun requestVipStatus() {
        val request = RxHttp.postForm("api/userIsVip")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserSession.getInstance().getUserId())
        request.asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { apiModel -> onUserVipResult(apiModel) }
    }

    @JvmStatic
    fun onUserVipResult(apiModel: ApiModel) {
        // Acts only on a change: local VIP with server 0 downgrades the user, and local non-VIP
        // with server 1 saves the user; matching states do nothing, -1 only downgrades, and other
        // codes are ignored.
        when (apiModel.code) {
            200 -> {
                val user = apiModel.obj
                if (UserSession.getInstance()
                        .isVip() && user.isVip == 0
                ) {//本来是会员,后台设置为非会员,则告知用户
                    UserSession.getInstance().markNonVip()
                    showVipExpireDialog()
                } else if (!UserSession.getInstance()
                        .isVip() && user.isVip == 1
                ) {//状态变成会员,通知用户
                    UserSession.getInstance().saveUser(user)
                    showVipResultTipsDialog()
                }
            }
            -1 -> {
                UserSession.getInstance().markNonVip()
            }
        }
    }

    @JvmStatic
    fun showVipExpireDialog() {
        if (!dialogShowing) {
            dialogShowing = true
            // The dialog and the VIP center both use whichever activity is on top when this runs.
            val activity = ActivityUtils.getTopActivity()
            TipDialog(
                activity,
                R.drawable.ic_vip_dialog,
                "您的会员已失效，请重新开通",
                "开通会员"
            ) { view, dialog ->
                setDialogShowing(false)
                dialog.dismiss()
                VipCenterActivity.launch(activity)
            }.show()
        }
    }

    @JvmStatic
    fun showVipResultTipsDialog() {
        if (!dialogShowing) {
            dialogShowing = true
            val activity = ActivityUtils.getTopActivity()
            val message = activity.getString(R.string.text_vip_result_tips)
            val buttonText = "刷新结果"
            TipDialog(activity, R.drawable.ic_vip_dialog, message, buttonText)
            { view, dialog ->
                setDialogShowing(false)
                dialog.dismiss()
                //通知各页面刷新数据
                EventBus.getDefault().post(EventBusBean(99998))
            }.show()
        }
    }

    @JvmStatic
    fun requestSwitchSet() {
        val request = RxHttp.postForm("api/switch/getSwitchValueByParam")
        request.add("appid", "YOUR_APP_ID")
        request.add("channel", App.instance.getString(R.string.app_channel))
        // The version code is sent as the fixed value 210.
        request.add("versionCode", 210)
        request.add("userId", UserSession.getInstance().getUserId())
        request.add("packageName", "com.calvovel.ghjhpt.ioscp")
        request.asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { setData -> onSwitchSetLoaded(setData) }
    }

    @JvmStatic
    fun onSwitchSetLoaded(setData: SwitchSetModel) {
        // Any other code keeps the previous switchSetData, so the getters return old values or
        // defaults.
        if (setData.code == 200) {
            switchSetData = setData.data
            // Posted only after the data is stored, so subscribers read the new values.
            EventBus.getDefault().post(EventBusBean(99996))
        }
    }

    @JvmStatic
    fun setDialogShowing(showing: Boolean) {
        this.dialogShowing = showing
    }
}
