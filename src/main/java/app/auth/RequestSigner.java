package app.auth;

/**
 * Signature of a signed answer's data: upper-case MD5 of the data followed by the app id that
 * every request carries.
 */
public class RequestSigner {
    public static String signRequest(String data) {
        return DigestUtils.md5Upper(data + "YOUR_APP_ID");
    }
}
