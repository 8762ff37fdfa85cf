/*
 * Encrypts and decrypts strings with a password-based AES-GCM key and hex encoding. encrypt draws
 * a random 16-byte salt and derives a 128-bit key from the seed with PBKDF2 (HMAC-SHA1, 10000
 * iterations). It then encrypts with a random 12-byte IV and returns hex of the salt, then the IV,
 * then the ciphertext with its tag. decrypt reverses that layout: it splits off the salt to
 * rederive the same key, then reads the IV from the front of the remaining bytes.
 */
package com.ellezo.sign.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption{
    /**
     * Output digits are uppercase; toByte still parses either case, because Integer.valueOf with
     * radix 16 accepts both.
     */
    private final static String HEX = "0123456789ABCDEF";
    private static final String ALGORITHM = "AES/GCM/NoPadding";
    /**
     * Salt and IV lengths fix the byte layout; encrypt and decrypt must use the same values or
     * decryption reads the wrong offsets.
     */
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;


    /**
     * 十六进制转换
     *
     * @param sb
     * @param b
     */
    private static void appendHex(StringBuffer sb, byte b) {
        // Shifting right sign-extends a negative byte, so the mask keeps only the low four bits;
        // byte -1 (0xFF) gives index 15 for both digits, producing "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 解密
     *
     * @param seed
     * @param encrypted
     * @return
     */
    public static String decrypt(String seed, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException {
        byte[] data = toByte(encrypted);
        // The first 16 bytes are the salt written by encrypt, and the rest is IV followed by
        // sealed data; a wrong seed or altered data fails the tag check with AEADBadTagException,
        // a BadPaddingException subclass.
        byte[] rawKey = getRawKey(seed, Arrays.copyOfRange(data, 0, SALT_LENGTH));
        byte[] result = decrypt(rawKey, Arrays.copyOfRange(data, SALT_LENGTH, data.length));
        // Bytes are turned back into text with the platform default charset, matching the getBytes
        // call in encrypt.
        return new String(result);

    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The tag length is 128 bits, and the IV is taken from the first 12 bytes of the buffer;
        // doFinal then processes the remainder, which ends with the 16-byte tag.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, encrypted, 0, IV_LENGTH));
        return cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
    }


    /**
     * 加密
     *
     * @param seed
     * @param cleartext
     * @return
     */
    public static String encrypt(String seed, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException {
        byte[] salt = new byte[SALT_LENGTH];
        // A fresh salt on every call means the same seed and text give a different result each
        // time.
        new SecureRandom().nextBytes(salt);
        byte[] rawKey = getRawKey(seed, salt);
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        // For a 5-byte cleartext the output is 16 salt + 12 IV + 5 data + 16 tag = 49 bytes, which
        // is 98 hex characters.
        return toHex(salt) + toHex(result);
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(clear);
        // Copying the IV into a longer array leaves room after it, so the result is IV followed by
        // ciphertext and tag, the layout decrypt expects.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
        return result;
    }

    public static String fromHex(String hex) {
        // Inverse of toHex(String): hex is decoded to bytes, then to text with the default
        // charset.
        return new String(toByte(hex));
    }


    private static byte[] getRawKey(String seed, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        //由种子和盐派生密钥
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // The 128-bit length here gives an AES-128 key, and the same seed and salt always derive
        // the same key.
        byte[] raw = factory.generateSecret(new PBEKeySpec(seed.toCharArray(), salt, 10000, 128)).getEncoded();
        return raw;
    }


    /**
     * string转byte
     *
     * @param hexString
     * @return
     */
    public static byte[] toByte(String hexString) {
        // Two characters make one byte, so an odd-length string drops its last character, and a
        // non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Example: "FF" parses to 255, and byteValue narrows it to -1.
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }


    /**
     * string转换为16进制
     *
     * @param str
     * @return
     */
    public static String toHex(String str) {
        return toHex(str.getBytes());
    }


    /**
     * byte转换为16进制
     *
     * @param buf
     * @return
     */
    public static String toHex(byte[] buf) {
        // A null array gives an empty string rather than throwing.
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }
}
