/*
 * Holds ad settings as mutable static fields shared across the whole process: on/off switches, the
 * app ID and per-format code IDs. AdSdkManager reads the app ID when it builds the SDK config, and
 * BannerAd reads the banner switches and banner code ID. Setters therefore have to run before
 * those calls to take effect.
 */
package ad.sdk.core;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;

public class AdConfig2 {
    public static boolean splashEnabled = true;
    public static boolean bannerEnabled = true;
    public static int channelType = 1;
    public static boolean isHuawei(){
        // True only when the CHANNEL string resource equals "huawei" exactly; comparing from the
        // literal side avoids calling equals on the resource value.
        return "huawei".equals(App.getInstance().getString(R.string.CHANNEL));
    }


    public static String  getAppId() {
        return appId;
    }

    /**
     * Read by AdSdkManager.buildAdConfig, so setAppId must be called before the first SDK init to
     * reach the SDK.
     */
    public static String appId = "YOUR_PANGLE_APP_ID";
    public static void setAppId(String id) {
        appId = id;
    }


    public static void setTestId(String testId) {

    }
    public static void setTestKey(String testKey) {

    }

    public static String bannerCodeId = "YOUR_BANNER_CODE_ID";
    public static String splashCodeId = "YOUR_SPLASH_CODE_ID";
    public static String videoCodeId;
    public static String dialogCodeId;
    /**
     * Whether the launcher may show a splash ad; the ad settings from the server can turn it off.
     */
    public static boolean showSplashAd = true;
    public static void setBannerCodeId(String id) {
        bannerCodeId = id;
    }
    public static void setSplashCodeId(String id) {
        splashCodeId = id;
    }
    public static void setVideoCodeId(String id) {
        videoCodeId = id;
    }
    public static void setDialogCodeId(String id) {
        dialogCodeId = id;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }
    public static String getSplashCodeId() {
        return splashCodeId;
    }

    /**
     * Defaults to false; BannerAd.showBanner skips loading while this is true or bannerEnabled is
     * false.
     */
    public static boolean bannerHidden;

}
