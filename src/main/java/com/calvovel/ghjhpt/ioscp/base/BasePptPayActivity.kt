/*
 * Opens the VIP payment screen for any subclass. It reuses the config cached in AppVipHolder when
 * that config is usable. Otherwise it shows a loading dialog and posts a form request. The reply
 * either caches the model and launches the screen, or shows an error tip attached to
 * getTopBarView().
 */
package com.calvovel.ghjhpt.ioscp.base

import android.view.View
import app.auth.UserSession
import com.project.app.common.util.AppVipHolder
import com.rxjava.rxlife.RxLife
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipConfigModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipPayForeverActivity
import rxhttp.wrapper.param.RxHttp

abstract class BasePptPayActivity : AdActivity() {
    /**
     * 提示弹窗所依附的视图
     */
    abstract fun getTopBarView(): View?

    /**
     * 打开支付会员页面
     */
    fun showVipDialog() {
        val vipConfig = AppVipHolder.vipConfig
        // The cache counts only if it exists, its obj is non-empty and isOpen is non-zero; any
        // other case, including isOpen 0, sends a new request.
        if (vipConfig != null && vipConfig.obj.isNotEmpty() && vipConfig.isOpen != 0) {
            // 配置已有则直接使用
            VipPayForeverActivity.launch(mActivity)
        } else {
            // 配置没有则请求获取
            showLoadingDialog("请稍后...")
            // RxLife.toMain delivers the callbacks on the main thread, bound to this activity's
            // lifecycle, so they can touch views.
            val observable = RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_VIP_PRICE_KEY")
                .add("userId", UserSession.getInstance().userId)
                .add("isNewOld", 1)
                .add("bullet", "welcome_page")
                .asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this@BasePptPayActivity))
            observable.subscribe(
                { model ->
                    handleVipConfigResult(model)
                },
                { error ->
                    handleVipConfigError(error)
                }
            )
        }
    }

    // 处理VipConfigModel结果
    fun handleVipConfigResult(model: VipConfigModel) {
        dismissTipDialog()
        // Only a code of 200 is cached, so any other reply leaves the cache as it was and the next
        // call requests again.
        if (model.code == 200) {
            AppVipHolder.vipConfig = model
            VipPayForeverActivity.launch(this.mActivity)
        } else {
            showErrorTip(getTopBarView(), "失败：${model.msg}")
        }
    }

    // 处理VipConfigModel错误
    fun handleVipConfigError(error: Throwable) {
        dismissTipDialog()
        showErrorTip(getTopBarView(), "会员信息获取失败")
    }
}
