/*
 * Runs WeChat OAuth login through the WeChat open SDK. init must be called once to create the
 * shared instance and register the app id, since getInstance returns null before that. login
 * stores the callback and sends an authorization request. onResp, which other code must call with
 * the SDK's reply, routes the result code to that callback.
 */
package app.auth;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuthManager {

    public final IWXAPI api;
    public static WeChatAuthManager instance;
    public AuthCallback callback;

    public static WeChatAuthManager getInstance() {
        return instance;
    }

    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WeChatAuthManager(context, appId);
        }
    }

    public WeChatAuthManager(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp(appId);
    }

    /*
     * 发起微信授权登录
     */
    public void login(AuthCallback callback) {
        // Only one callback is held, so a second login before the reply replaces the first, and
        // onResp reports to whichever was stored last.
        this.callback = callback;
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public void onResp(BaseResp resp) {
        String code;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success the reply is cast to SendAuth.Resp and its authorization code is
                // passed on.
                code = ((SendAuth.Resp) resp).code;
                callback.onSuccess(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                break;
            // Denied authorization and every unlisted error code both end in onFailure.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                callback.onFailure();
                break;
        }
    }

    public interface AuthCallback {
        /*
         * 成功
         */
        void onSuccess(String code);

        /*
         * 取消
         */
        void onCancel();

        /*
         * 失败
         */
        void onFailure();
    }
}
