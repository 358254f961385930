/*
 * Picks the payment gateway URL. Two EnvUtils flags, checked in order, each select a fixed
 * alipaydev gateway. Otherwise the configured gatewayUrl is returned, while the default getter
 * gives the configured cashierUrl.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;

import app.EnvConfig;

public class GatewayUrls {
    public static String getDefaultGatewayUrl() {
        return EnvConfig.PaySdkConfig.cashierUrl;
    }

    public static String getGatewayUrl(Context context) {
        // When both flags are set, the first one wins.
        if (EnvUtils.peGTbbāpeGTbbҸā())
            return "https://mobilegw.alipaydev.com/mgw.htm";
        if (EnvUtils.S7BG7GĀS7BG7GۀĀ())
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        if (context == null)
            return EnvConfig.PaySdkConfig.gatewayUrl;
        String url = EnvConfig.PaySdkConfig.gatewayUrl;
        if (TextUtils.isEmpty(url))
            return EnvConfig.PaySdkConfig.gatewayUrl;
        return url;
    }
}
