package app.auth;

/**
 * App-wide settings: the analytics key (replaced by the launcher from the ad settings) and the
 * customer-service QQ shown on the about page.
 */
public class AppConfig {
    public static String appId = "YOUR_UMENG_APP_KEY";
    public static boolean isReady;
    public static boolean shouldLoadConfig = true;
    public static String supportQq;

    public static void loadConfig() {
        supportQq = "123456789";
        isReady = true;
        shouldLoadConfig = false;
    }
}
