// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): it starts, but no ad is ever
// served; every load reports "no ad" through the listener's failure callback.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final int NO_AD = 20001;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdNative NO_AD_LOADER = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            listener.onSplashLoadFail(new CSJAdError(NO_AD, noAdMessage(adSlot)));
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            listener.onError(NO_AD, noAdMessage(adSlot));
        }
    };

    private static boolean ready;

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig config) {
        return true;
    }

    public static void start(Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    /** Settings only shape ads, and none are served here. */
    public static void updateAdConfig(TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return context -> NO_AD_LOADER;
    }

    private static String noAdMessage(AdSlot adSlot) {
        return "无广告：此构建不含穿山甲广告服务（代码位 " + adSlot.getCodeId() + "）";
    }
}
