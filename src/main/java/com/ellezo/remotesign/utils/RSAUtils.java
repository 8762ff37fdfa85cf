/*
 * Decrypts Base64 text with the public key read from the app settings. It decodes the key as an
 * X.509 key spec, decrypts the ciphertext in fixed-size chunks with RSA PKCS#1 padding, and joins
 * the plaintext pieces as UTF-8.
 */
package com.ellezo.remotesign.utils;

import android.util.Base64;
import android.util.Log;

import com.calratec.base.ApiEnvInitializer;
import com.calratec.base.application.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts what the sign server encrypted with its private key, with the app's public key
 * (settings file api_env.properties, key remotesign_rsa_public_key).
 */
public class RSAUtils {

    /**
     * Chunk length in bytes; each chunk is decrypted by its own doFinal call.
     */
    private static final int BLOCK = 128;

    public static String decryptWithRSA(String encrypted) {
        try {
            byte[] key = Base64.decode(ApiEnvInitializer.setting(AppContextHolder.getAppContext(), "remotesign_rsa_public_key"), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: 256 bytes of input are decrypted as the two chunks at offsets 0 and 128,
            // and their outputs are appended in order.
            for (int offset = 0; offset < data.length; offset += BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(BLOCK, data.length - offset)));
            }
            // Decoded only after all chunks are joined, so a multi-byte character split across
            // chunks still comes out whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("RSAUtils", "decryptWithRSA failed", e);
            // Any failure, such as a missing key setting, bad Base64 or bad padding, is logged and
            // gives null, so callers must expect null.
            return null;
        }
    }
}
