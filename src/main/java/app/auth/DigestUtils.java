/*
 * Turns strings into hexadecimal message digests. digest runs any named MessageDigest algorithm
 * and passes the raw bytes to toHex, while md5 does its own lowercase encoding over UTF-8 bytes.
 * signParams builds a signature from sorted key/value pairs plus a secret and hands it to md5, and
 * sha1 and md5Upper are thin wrappers over digest.
 */
package app.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * MD5、SHA1、hex
 */
public class DigestUtils {

    public static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();

    public static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * 二进制转换为16进制，并转为字符串
     */
    public static String toHex(byte[] bs, boolean upper) {
        StringBuilder sb = new StringBuilder(bs.length * 2);

        for (byte b : bs) {
            // The high nibble is shifted down and masked because a negative byte sign-extends; for
            // byte 0xAB, (b >> 4) & 0xf is 10 giving 'a', then b & 0xf is 11 giving 'b'.
            sb.append(upper ? HEX_UPPER[(b >> 4) & 0xf] : HEX_LOWER[(b >> 4) & 0xf]);
            sb.append(upper ? HEX_UPPER[b & 0xf] : HEX_LOWER[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * 实现 MD5、SHA1、SHA-256、SHA-512 加密
     *
     * @param algorithm 算法
     * @param s         需要加密的字符串
     * @return 加密后的结果
     */
    public static String digest(String algorithm, String s, boolean upper) {
        // A null input yields null; a failure such as an unknown algorithm name is rethrown as a
        // RuntimeException wrapping the cause.
        if (s == null) return null;
        try {
            //获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            //通过摘要器对字符串的二进制字节数组进行hash计算
            messageDigest.update(s.getBytes());
            byte[] bytes = messageDigest.digest();
            return toHex(bytes, upper);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 生成MD5值
     */
    public static String md5(String string) {
        try {
            // Unlike digest, this encodes with UTF-8, and on any exception it prints the trace and
            // returns an empty string.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            char[] result = new char[hash.length << 1];
            int index = 0;
            for (int i = 0; i < hash.length; i++) {
                result[index++] = HEX_LOWER[(hash[i] & 0xf0) >>> 4];
                result[index++] = HEX_LOWER[hash[i] & 0xf];
            }

            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String signParams(String secretKey, Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorting the keys makes the result independent of map iteration order: {b=2, a=1} with
        // secret k hashes the string a1b2k.
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append(params.get(key));
        }
        builder.append(secretKey);
        return md5(builder.toString());
    }

    public static String sha1(String item1, String item2, String item3) {
        return digest("sha1", item1 + item2 + item3, false);
    }

    public static String md5Upper(String str) {
        return digest("MD5", str, true);
    }
}
