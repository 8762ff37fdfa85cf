package com.calratec.foundation.util;

import android.util.Base64;

import com.calratec.base.utils.DebugLog;
import com.calratec.base.utils.LogUtils2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 */

public class AesUtil {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec secretKeySpec;

    /**
     * Converts String to bytes
     *
     * @param hex A String containing a hex string
     */
    private static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 == 0) {
            return hexCharsToBytes(hex.getBytes(), 0, hex.length() >> 1);
        }
        return hexStringToBytes("" + hex);
    }

    /**
     * Converts characters of hex to bytes
     *
     * @param hex    A byte array containing hex chars
     * @param start  The start index of the hex chars
     * @param length The number of bytes to produce
     */
    private static byte[] hexCharsToBytes(byte[] hex, int start, int length) {
        byte[] bytes = new byte[length];

        for (int i = 0; i < length * 2; i++) {
            bytes[i >> 1] |= Character.digit((char) hex[start + i], 16) << (i % 2 == 1 ? 0 : 4);
        }

        return bytes;
    }

    /**
     * 解密AES加密过的字符串
     *
     * @param content 待解密内容
     * @return 解密后的内容
     */
    public static String decryptData(String content) throws Exception {
        String secretKey = SecretKeyHolder.getSecretKey();
        if (secretKeySpec == null && secretKey != null) {
            secretKeySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        String result = new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "utf-8");
        DebugLog.i("", result);
        return result;
    }

    /**
     * 使用 AES加密原文
     *
     * @param content 待加密的内容
     * @return 加密后的密文
     */
    public static String encryptData(String content) throws Exception {
        String secretKey = SecretKeyHolder.getSecretKey();
        if (secretKeySpec == null && secretKey != null) {
            secretKeySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
    }

    public static String decryptData(byte[] content) throws Exception {
        String secretKey = SecretKeyHolder.getSecretKey();
        if (secretKeySpec == null && secretKey != null) {
            secretKeySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        String result = new String(cipher.doFinal(content), "utf-8");
        LogUtils2.i("", result);
        return result;
    }
}
