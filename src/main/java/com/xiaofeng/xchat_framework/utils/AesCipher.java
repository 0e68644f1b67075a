/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using either the class's
 * fixed key and IV or ones the caller passes in. The String overloads convert text and delegate to
 * the byte overloads, and each call builds its own Cipher, so calls share no cipher state.
 */
package com.xiaofeng.xchat_framework.utils;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.CipherUtils;

public class AesCipher {
    private static String mAesKey = "AES_KEY_16_BYTES";
    private static String mAesIv = "AES_IV__16_BYTES";

    public static String decrypt(String str) throws Exception {
        byte[] bytes = CipherUtils.encodeString(str, false);
        return decrypt(bytes, mAesKey.getBytes(), mAesIv.getBytes());
    }

    /**
     * doFinal throws BadPaddingException when the key, IV or data do not match, and
     * IllegalBlockSizeException when data is not a multiple of 16 bytes. The result is built with
     * the platform default charset.
     */
    public static String decrypt(byte[] data, byte[] aesKey, byte[] aesIv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), createIvParameters(aesIv));
        return new String(cipher.doFinal(data));
    }

    public static String encrypt(String str) throws Exception {
        byte[] bytes = str.getBytes();
        return encrypt(bytes, mAesKey.getBytes(), mAesIv.getBytes());
    }

    /**
     * Padding always adds 1 to 16 bytes, so 5 input bytes give 16 cipher bytes and 16 input bytes
     * give 32.
     */
    public static String encrypt(byte[] data, byte[] aesKey, byte[] aesIv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), createIvParameters(aesIv));
        return CipherUtils.bytesToString(cipher.doFinal(data), false);
    }

    private static AlgorithmParameters createIvParameters(byte[] bs) throws Exception {
        AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance("AES");
        algorithmParameters.init(new IvParameterSpec(bs));
        return algorithmParameters;
    }
}
