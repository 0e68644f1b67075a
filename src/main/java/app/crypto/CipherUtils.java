/*
 * Converts a string to encoded bytes, and encoded bytes to text, through Codecs encoders; a flag
 * picks one of two encoders for each step. Null input yields null.
 */
package app.crypto;

import com.xiaofeng.xchat_framework.utils.Codecs;

public class CipherUtils {

  public static byte[] encodeString(String data, boolean useSlower) {
    if (data == null) {
      return null;
    }
    byte[] dataEnc = null;
    try {
      if (useSlower) {
        // getBytes() uses the platform's default charset, so the same string can give different
        // bytes on devices with different defaults.
        dataEnc = Codecs.altEncoder().encode(data.getBytes());
      } else {
        dataEnc = Codecs.encoder().encode(data.getBytes());
      }
    } catch (Exception e) {
      // Any exception from either encoder ends in null instead of propagating to the caller.
      return null;
    }
    return dataEnc;
  }

  public static String bytesToString(byte[] dataEnc, boolean useSlower) {
    if (dataEnc == null) {
      return null;
    }
    String dataPost = null;
    if (useSlower) {
      dataPost = Codecs.altTextEncoder().variant().encodeToString(dataEnc);
    } else {
      dataPost = Codecs.textEncoder().encodeToString(dataEnc);
    }
    return dataPost;
  }
}
