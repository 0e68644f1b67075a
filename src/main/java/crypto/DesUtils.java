/*
 * Decrypts Base64 DES/CBC/PKCS5 text using a UTF-8 key and a fixed IV. It uses java.util.Base64 on
 * API 26 and later and Base64Utils below that.
 */
package crypto;

import android.os.Build;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesUtils {

    public static String decrypt(String str, String str2) {
        // The key must have at least 8 characters, because DESKeySpec needs 8 key bytes.
        if (str.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        } else if (str2 == null || str2.isEmpty()) {
            return null;
        } else {
            try {
                DESKeySpec dESKeySpec = new DESKeySpec(str.getBytes("utf-8"));
                SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
                Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE.
                instance.init(2, generateSecret, new IvParameterSpec("12345678".getBytes("utf-8")));
                return Build.VERSION.SDK_INT >= 26 ? new String(instance.doFinal(Base64.getDecoder().decode(str2.getBytes("utf-8"))), "utf-8") : new String(instance.doFinal(Base64Utils.decode(str2)), "utf-8");
            } catch (Throwable th) {
                // On any failure, such as non-Base64 input or bad padding, the input text is
                // returned unchanged.
                return str2;
            }
        }
    }
}
