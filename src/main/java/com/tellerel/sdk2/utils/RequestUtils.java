/*
 * Helpers for gateway requests: a seconds timestamp, a salted MD5 signature over joined parts, and
 * AES/ECB/PKCS5 encryption carried as Base64 text in both directions.
 */
package com.tellerel.sdk2.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名与 value 字段的加解密(网关协议所需)
 */
public class RequestUtils {
    public static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /**
     * AES 密钥(16 位), 网关持有同一个值
     */
    public static final String AES_KEY = "AES_KEY_PLACEHLD";

    /**
     * Whole seconds, truncated; for example, 12345678 ms gives "12345".
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps negative bytes positive, so -1 prints as ff; the result is always
                // 32 lowercase hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Parts are joined in argument order with no separator before the salt is appended, so the
     * gateway must join the same values in the same order.
     */
    public static String getHttpSign(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        return md5(joined + SIGN_SALT);
    }

    /**
     * Padding rounds up to the next 16-byte block: 5 bytes encrypt to 16 (24 Base64 characters),
     * and 16 bytes to 32 (44 characters).
     */
    public static String aesEcb(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesEcbDecode(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
