/*
 * Holds a mutable static key string that AesUtil reads when it builds its key.
 */
package com.calratec.foundation.util;

/**
 * 存放密钥的类
 */

public class SecretKeyHolder {
    public static String secretKey = "";

    public static String getSecretKey() {
        return secretKey;
    }

}
