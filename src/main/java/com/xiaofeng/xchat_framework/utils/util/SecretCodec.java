/*
 * Encrypts and decrypts strings with DES plus Base64, reading keys from the raw config properties
 * resource. encrypt strips all whitespace from the input, encrypts it with the secretKey property
 * and strips whitespace from the Base64 text. decrypt undoes the Base64 and then the DES step with
 * a key the caller supplies. giftCarSecret is loaded once, during class initialization, which
 * needs BaseApp already created.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import app.util.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecretCodec {
    static String cipherAlgorithm;
    static String charsetName;
    public static String giftCarSecret;

    static {
        cipherAlgorithm = "DES";
        giftCarSecret = readConfigProperty("giftCarSecret");
        charsetName = "UTF-8";
    }

    public static String decrypt(String url, String keyStr) throws Exception {
        // plain http(s) links are returned unchanged
        if (!TextUtils.isEmpty(url) && url.length() > 6 && url.substring(0, 4).contains("http")) {
            return url;
        }
        // Null or empty input gives null rather than an exception.
        if (StringUtils2.isEmpty(url)){
            return null;
        }
        byte[] sd = decryptBytes(Base64.decode(url, 0), keyStr);
        return new String(sd, charsetName);
    }

    public static String encrypt(String bean) throws Exception {
        byte[] bytes = removeWhitespace(bean).getBytes(charsetName);
        byte[] e = encryptBytes(bytes, readConfigProperty("secretKey"));
        // Base64.DEFAULT inserts line breaks into long output; removeWhitespace strips them so the
        // result is a single line.
        return removeWhitespace(StringUtils2.bytesToString(Base64.encode(e, 0), Charset.defaultCharset()));
    }

    public static SecretKey buildDesKey(String keyStr) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key and rejects anything shorter, so the key
        // string must encode to at least 8 bytes in the platform charset.
        DESKeySpec dks = new DESKeySpec(keyStr.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(cipherAlgorithm);
        return keyFactory.generateSecret(dks);
    }

    private static byte[] decryptBytes(byte[] data, String keyStr) throws Exception {
        return decryptWith(data, buildDesKey(keyStr), cipherAlgorithm);
    }

    private static byte[] decryptWith(byte[] data, Key key, String algorithm) throws Exception {
        // Both directions request the bare algorithm name, so they share the provider's default
        // mode and padding.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] encryptBytes(byte[] data, String keyStr) throws Exception {
        return encryptWith(data, buildDesKey(keyStr), cipherAlgorithm);
    }

    private static byte[] encryptWith(byte[] data, Key key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Reloads the whole properties resource on every call; a missing resource or a read error
     * gives null.
     */
    private static String readConfigProperty(String key) {
        Resources resources = BaseApp.getInstance().getResources();
        try {
            InputStream rawResource = resources.openRawResource(R.raw.config);
            Properties properties = new Properties();
            properties.load(rawResource);
            return properties.getProperty(key);
        } catch (Resources.NotFoundException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String removeTabsAndNewlines(String str) {
        // Removes only tabs, carriage returns and line feeds; spaces are kept.
        String reg = "\t|\r|\n";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        String after = m.replaceAll("");
        return after;
    }

    public static String removeWhitespace(String body) {
        if (body != null) {
            // \s* also matches the empty string between characters, and replaceAll replaces that
            // with nothing, so the net effect is to remove every whitespace character. A null body
            // becomes an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(body);
            body = m.replaceAll("");
        } else {
            body = "";
        }
        return body;
    }

}
