/*
 * Callers get a Cipher from getCipher with a key string and call encode on each password; they
 * receive Base64 of the AES bytes, or an empty string when any step fails.
 */
package com.callarex.qx.util;

import android.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the login password for the server: AES under a shared key, as Base64 text.
 */
public class CryptoUtils {
    public static final String PASSWORD_KEY = "qx.login.pwd.key";

    public static Cipher getCipher(String key) {
        return new Cipher(key);
    }

    public static class Cipher {
        private final SecretKeySpec keySpec;

        Cipher(String key) {
            // The key's default-charset bytes are used as they are, so they must total 16, 24 or
            // 32 bytes; any other length makes init throw inside encode, which then returns "".
            keySpec = new SecretKeySpec(key.getBytes(), "AES");
        }

        public String encode(String text) {
            try {
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec);
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
