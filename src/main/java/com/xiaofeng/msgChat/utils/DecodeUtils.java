/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding and returns or accepts
 * Base64 text. The key and IV come from String.getBytes in the platform default charset. AES needs
 * a 16, 24 or 32 byte key and a 16 byte IV, so other lengths make cipher init throw. The string
 * encrypt overload delegates to the byte overload.
 */
package com.xiaofeng.msgChat.utils;

import android.os.Build;
import android.util.Base64;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecodeUtils {

    static String ALGORITHM_STR = "AES/CBC/PKCS5Padding";

    public static String decrypt(String base64data, String key, String iv) throws Exception {

        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        AlgorithmParameters parameters = generateIv(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, parameters);
        // Base64.DEFAULT decoding accepts input with or without line breaks.
        byte[] result = cipher.doFinal(Base64.decode(base64data.getBytes(), Base64.DEFAULT));

        // The plaintext bytes are turned back into text with the platform default charset.
        return new String(result);
    }

    public static String encrypt(String data, String key, String iv)
            throws Exception {
        return encrypt(data.getBytes(), key.getBytes(), iv.getBytes());
    }

    private static AlgorithmParameters generateIv(byte[] iv) throws Exception {
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
        params.init(new IvParameterSpec(iv));
        return params;
    }

    public static String encrypt(byte[] data, byte[] key, byte[] iv)
            throws Exception {
        String encryptStr = "";
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, generateIv(iv));
        // Below API 26 java.util.Base64 is unavailable, so android.util.Base64 is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            byte[] bytes = cipher.doFinal(data);
            // The java.util encoder adds no line breaks, like NO_WRAP, so both branches give the
            // same string.
            encryptStr = java.util.Base64.getEncoder().encodeToString(bytes);
        } else {
            encryptStr = Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        }
        return encryptStr;
    }
}
