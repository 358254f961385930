package com.calvovel.ghjhpt.ioscp.wxapi;

import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.OnRequestListener;
import com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay.WechatPayTools;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat opens this screen with the result of a payment (it reads the intent as the login entry
 * does); the result goes to the listener that WechatPayTools.doWXPay was given (0 paid,
 * 4 cancelled, 3 failed).
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        OnRequestListener listener = WechatPayTools.payListener;
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
            WechatPayTools.payListener = null;
            int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 4 : 3;
            listener.onCallback(code, resp.errStr == null ? "" : resp.errStr);
        }
        finish();
    }
}
