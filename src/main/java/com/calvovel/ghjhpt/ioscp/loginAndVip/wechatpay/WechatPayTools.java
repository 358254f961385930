package com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands an order to the WeChat app. Requests that cannot be sent are reported here; the outcome
 * of the payment comes back from WeChat to wxapi.WXPayEntryActivity, which hands it to payListener.
 */
public class WechatPayTools {

    /** The listener of the last order handed to WeChat. */
    public static OnRequestListener payListener;

    public static void doWXPay(Context context, String appId, String json, OnRequestListener listener) {
        payListener = listener;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            listener.onCallback(1, "未安装微信或微信版本过低");
            return;
        }
        WechatAppPayResp.Data data = new Gson().fromJson(json, WechatAppPayResp.Data.class);
        if (data == null || TextUtils.isEmpty(data.getPrepayId()) || TextUtils.isEmpty(data.getSign())) {
            listener.onCallback(2, "参数错误");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        if (!api.sendReq(req)) {
            listener.onCallback(3, "支付失败");
        }
    }
}
