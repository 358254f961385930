/*
 * Initializes and starts the Pangle ad SDK and keeps the personalized-ads choice in sync with it.
 * init delegates to initAndStart, which builds a config from AdConfig2's app ID and the stored
 * preference and calls the SDK's init until that succeeds. startSdk then reports readiness through
 * the caller's callback. The personalized-ads flag is stored in the private "ADNotice" preferences
 * under "isOpen" and is sent to the SDK as a one-entry JSON array, both when the config is built
 * and whenever the setting changes.
 */
package ad.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告 SDK 初始化与配置管理器。
 *
 * <p>封装穿山甲（Pangle）SDK 的初始化、配置更新及个性化广告开关。</p>
 */
public class AdSdkManager {

    /**
     * Holds the boolean returned by TTAdSdk.init; isInitialized also requires the SDK to report
     * ready.
     */
    public static boolean initialized = false;

    // ================= 公开 API =================

    /** 获取穿山甲 SDK 管理器实例 */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.Callback initCallback) { initAndStart(initCallback); }

    /** 切换个性化广告开关并持久化，更新 SDK 配置 */
    public static void setPersonalAdsEnabled(boolean enabled) {
        SharedPreferences sp = App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // apply updates the shared in-memory preferences at once, so a following
        // isPersonalAdsEnabled call already sees the new value.
        sp.edit().putBoolean("isOpen", enabled).apply();

        TTAdConfig config = new TTAdConfig.Builder()
                .data(buildPersonalAdsData(enabled))
                .build();
        TTAdSdk.updateAdConfig(config);
    }

    // ================= SDK 初始化 =================

    public static TTAdConfig buildAdConfig() {
        // The custom controller answers false to all four of its permission queries.
        return new TTAdConfig.Builder()
                .appId(AdConfig2.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(isPersonalAdsEnabled()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override public boolean alist() { return false; }
                    @Override public boolean isCanUsePhoneState() { return false; }
                    @Override public boolean isCanUseAndroidId() { return false; }
                    @Override public boolean isCanUseWriteExternal() { return false; }
                })
                .build();
    }

    public static void initAndStart(TTAdSdk.Callback initCallback) {
        if(!initialized){
            // Only a true result latches the flag, so a failed init is tried again on the next
            // call.
            initialized = TTAdSdk.init(App.getInstance(), buildAdConfig());
        }
        startSdk(initCallback);
    }

    public static void startSdk(TTAdSdk.Callback initCallback) {
        // If the SDK is already ready, the callback fires synchronously on the caller's thread;
        // otherwise it fires from the SDK's start callback. A null callback is allowed on both
        // paths.
        if (TTAdSdk.isSdkReady()) {
            if(initCallback != null) {
                initCallback.success();
            }
        } else {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override public void success() {
                    if(initCallback != null) {
                        initCallback.success();
                    }
                }
                @Override public void fail(int code, String message) {
                    if(initCallback != null) {
                        initCallback.fail(code, message);
                    }
                }
            });
        }
    }

    public static boolean isInitialized(){
        return initialized && TTAdSdk.isSdkReady();
    }

    // ================= 个性化广告 =================

    public static boolean isPersonalAdsEnabled() {
        return App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .getBoolean("isOpen", true);
    }

    public static String buildPersonalAdsData(boolean enabled) {
        // For true the result is [{"name":"personal_ads_type","value":"1"}], and for false the
        // value is "0"; on any exception it is an empty string.
        String isPersonalAds = enabled ? "1" : "0";
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", isPersonalAds);
            JSONArray array = new JSONArray();
            array.put(obj);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Boolean isSpecialChannel(){
        String channel = App.getInstance().getString(R.string.CHANNEL);
        // True only for these three channel names; any other value gives false.
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }
}
