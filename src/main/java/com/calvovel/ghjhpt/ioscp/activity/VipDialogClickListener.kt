/*
 * Handles a choice in the buy-VIP dialog and starts payment for one VIP item. The dialog is
 * dismissed first. Index 0 takes the WeChat branch, and any other index takes the Alipay branch.
 * In each branch an app-pay flag equal to 1 picks the direct payment call; any other value falls
 * back to a generic call that gets the raw price string.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import app.lib.common.base.dialog.AppUpdateChecker
import app.dialog.action.BuyVipDialog
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel

internal class VipDialogClickListener(
    private val dialog: BuyVipDialog,
    private val activity: WebViewPreViewActivity,
    private val item: VipGoodsModel
) : AppUpdateChecker.Listener {
    override fun onClick(view: View, i: Int) {
        dialog.dismiss()
        if (i == 0) {
            if (WebViewPreViewActivity.getWechatAppPayFlag(activity) == 1) {
                // The price string is in yuan and may have a decimal part: "12.5" becomes 1250.
                WebViewPreViewActivity.payByWechat(
                    activity,
                    Math.round(item.productPrice.toDouble() * 100).toInt(),
                    item.productName
                )
            } else {
                WebViewPreViewActivity.pay(
                    activity,
                    item.productPrice,  //商品价格
                    null,
                    item.productName,
                    2,
                    null
                )
            }
        } else {
            // 支付宝支付
            if (WebViewPreViewActivity.getAliAppPayFlag(activity) == 1) { //支付宝支付
                // Integer.valueOf reads the price string as a whole number, with no yuan-to-cents
                // scaling as in the WeChat branch.
                WebViewPreViewActivity.payByChannel(
                    activity,
                    Integer.valueOf(item.productPrice),  //商品价格
                    item.productName
                )
            } else {
                WebViewPreViewActivity.payByChannelName(
                    activity,
                    item.productPrice,  //商品价格
                    "alipay",
                    item.productName
                )
            }
        }
    }

}
