/*
 * Encrypts a string with an RSA public key and returns the ciphertext as Base64. encrypt applies
 * the key held in the static publicKey field, while rsaEncrypt accepts any Base64 X.509 key.
 */
package app.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    /**
     * The backend's public key; a setting beside ApiUrls.baseUrl.
     */
    public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuoOMKpKwpcx/BEDrILmGFNFb0fJReSOe50gXA/2fkuR+0tJu/9Z2F8RowwFNrD9Ls0HXNSvJHIILS3DPKHBFcL0cp/u0RHSebdntaMqLmj/gQYtvDV8KLww6xuqbN0wHasU/ZBVThqwmA27J5CxRsTZE22GCqDR4CqRFeVOCLtyHbN+hbCnk68wS9newti0i9IvcQQZPEzqFdL3qm2Ge0rJEbKz0+GLfYYo15DbsluXbviA5uTovf8uufPhxq6LL9nFSYTbtPsg5cmpLmwqW9rXEW7NF0d1EBVPHjQvJrih5D+fIB7JOQb/1Xn9Muh2Ai3pawSEaRE0Whm5SpBowjQIDAQAB";

    public static String encrypt(String data) {
        return rsaEncrypt(data, publicKey);
    }

    /**
     * RSA 公钥加密
     *
     * @param dataToEncode 待加密数据
     * @param publicKey    公钥
     * @return 加密之后的数据
     */
    public static String rsaEncrypt(String dataToEncode, String publicKey) {
        try {
            // The key text is Base64-decoded into X.509 SubjectPublicKeyInfo bytes before
            // KeyFactory builds the key.
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey rsaPublicKey = keyFactory.generatePublic(x509KeySpec);
            // PKCS#1 v1.5 padding limits one call to the key's byte length minus 11; longer input
            // makes doFinal throw, which lands in the catch.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            byte[] encryData = cipher.doFinal(dataToEncode.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line without newlines.
            return new String(Base64.encode(encryData, Base64.NO_WRAP));
        } catch (Exception e) {
            // Every failure, including a malformed key or oversized data, is only printed, and the
            // method then returns null, so callers must handle null.
            e.printStackTrace();
        }
        return null;
    }

}
