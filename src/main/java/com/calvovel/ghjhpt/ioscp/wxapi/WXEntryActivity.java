/*
 * Hands each WeChat intent, from launch or from onNewIntent, to IWXAPI.handleIntent with this
 * activity as the handler. The screen closes after any request or response.
 */
package com.calvovel.ghjhpt.ioscp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.auth.WeChatAuthManager;

/**
 * WeChat opens this screen with its answer to a login request; the answer goes to
 * WeChatAuthManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // A false result means the intent carried nothing the SDK could dispatch, so the screen
        // closes instead of staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() matching the latest WeChat answer.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Without a manager and callback the answer is dropped, though the screen still closes.
        if (WeChatAuthManager.getInstance() != null && WeChatAuthManager.getInstance().callback != null) {
            WeChatAuthManager.getInstance().onResp(resp);
        }
        finish();
    }
}
