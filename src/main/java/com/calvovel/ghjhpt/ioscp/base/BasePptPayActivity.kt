package com.calvovel.ghjhpt.ioscp.base

import android.view.View
import app.core.common.data.account.AccountManager
import app.core.common.data.vip.AppVipHolder
import app.reactive.lifecycle.BaseDialogFragment
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipConfigModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipPayForeverActivity
import net.http.request.OkHttpHelper

abstract class BasePptPayActivity : AdActivity() {
    /**
     * 提示弹窗所依附的视图
     */
    abstract fun anchorView(): View?

    /**
     * 打开支付会员页面
     */
    fun openVipPayPage() {
        val vipConfig = AppVipHolder.vipConfig
        // A cached config is reused only when it has entries and isOpen is nonzero; otherwise a
        // fresh one is requested.
        if (vipConfig != null && vipConfig.obj.isNotEmpty() && vipConfig.isOpen != 0) {
            // 配置已有则直接使用
            VipPayForeverActivity.start(mActivity)
        } else {
            // 配置没有则请求获取
            showLoading("请稍后...")
            val observable = OkHttpHelper.post("api/queryVipPriceByKey")
                .addParam("key", "YOUR_VIP_PRICE_KEY")
                .addParam("userId", AccountManager.getInstance().userId)
                .addParam("isNewOld", 1)
                .addParam("bullet", "welcome_page")
                .parseAs(VipConfigModel::class.java)
                .compose(BaseDialogFragment.bindLifecycle<VipConfigModel>(this@BasePptPayActivity))
            observable.subscribe(
                { VipConfigModel ->
                    handleVipConfigResult(VipConfigModel)
                },
                { error ->
                    handleVipConfigError(error)
                }
            )
        }
    }

    // 处理VipConfigModel结果
    fun handleVipConfigResult(VipConfigModel: VipConfigModel) {
        // Runs first in both outcomes, so the loading dialog never stays up over the result or the
        // next page.
        dismissTipDialog()
        if (VipConfigModel.code == 200) {
            // Only a code 200 response is cached; an empty or closed config saved here is still
            // refetched next time.
            AppVipHolder.vipConfig = VipConfigModel
            VipPayForeverActivity.start(this.mActivity)
        } else {
            showTimedDialogKind3(anchorView(), "失败：${VipConfigModel.msg}")
        }
    }

    // 处理VipConfigModel错误
    fun handleVipConfigError(error: Throwable) {
        dismissTipDialog()
        // The error itself is not shown; every failure gets the same generic message.
        showTimedDialogKind3(anchorView(), "会员信息获取失败")
    }
}
