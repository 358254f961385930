package com.calvovel.ghjhpt.ioscp.entity

class SwitchSetData {
    var if_need_vip = false //会员免费为false，付费为true
    var payReferer = ""
    /**
     * 支付方式
     * PAY_METHOD_BOTH = 1 微信支付宝都支持
     * PAY_METHOD_WECHAT = 2 支持微信但不支持支付宝
     * PAY_METHOD_ALIPAY = 3 支持支付宝但不支持微信
     *
     * 微信支付方式
     * 默认1
     * 1为微信app, 2为微信小程序
     */
    var payMethod = PAY_METHOD_BOTH
    var wxPayMethod = 1

    /**
     * These are the values payMethod holds; keep them in step with the notes above.
     */
    companion object {
        const val PAY_METHOD_BOTH = 1
        const val PAY_METHOD_WECHAT = 2
        const val PAY_METHOD_ALIPAY = 3
    }
}
