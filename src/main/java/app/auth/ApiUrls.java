package app.auth;

/**
 * Backend addresses. These are settings: tests and the start runner point them at the local
 * server (system property "ioscp.baseUrl" or a direct assignment).
 */
public class ApiUrls {

    /**
     * Base of every relative API path; ends with "/".
     */
    public static String baseUrl = System.getProperty("ioscp.baseUrl", "http://127.0.0.1:8080/");

    /**
     * Outside services the login screens call by absolute URL.
     */
    public static String smsSendCodeUrl = "https://api.netease.im/sms/sendcode.action";
    public static String wechatAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String wechatUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo";
    public static String oneClickCheckUrl = "https://ye.dun.163.com/v1/oneclick/check";

    /**
     * The account APIs, whose form values are encrypted and whose answers are signed.
     */
    public static boolean isAuthApi(String url) {
        return url.contains("api/doLoginOnNew") || url.contains("api/doRegisterOnNew")
                || url.contains("api/updatePswOnNew") || url.contains("api/delAccount");
    }
}
