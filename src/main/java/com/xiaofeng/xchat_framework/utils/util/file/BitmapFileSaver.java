/*
 * Writes a Bitmap to a file path by compressing it into a FileOutputStream, using PNG when no
 * format is given; saveBitmapAsPng forwards to the same routine with PNG fixed.
 */
package com.xiaofeng.xchat_framework.utils.util.file;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class BitmapFileSaver extends MimeTypes {

    static final String[] audioExtensions = {".aac", ".wav", ".m4a", ".rec", ".mp4", ".rec2"};

    private static final Pattern nonAlphanumericPattern = Pattern.compile("[^A-Za-z0-9]");

    /**
     * 保存图片
     *
     * @param bitmap
     * @param path
     * @param format
     */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws Exception {
        // A null bitmap makes the call return without touching the file system.
        if (null != bitmap) {
            if (null == format) {
                format = Bitmap.CompressFormat.PNG;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // Quality 90 applies to lossy formats such as JPEG; PNG is lossless and ignores
                // it.
                bitmap.compress(format, 90, fileOutputStream);     // 保存Bitmap到本地，这段代码主要是借助bitmap里面的compress来实现图片的本地保存，那我们可以根据最终想保存的图片格式来转换
            } catch (Exception e) {
                // Rethrown so the caller sees the failure, while the finally block still closes
                // the stream.
                throw e;
            } finally {
                // Errors from close are swallowed so they cannot replace an exception already
                // thrown above.
                try {
                    if (null != fileOutputStream) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {

                }
            }
        }
    }


    /**
     * Save bitmap to png format.
     *
     * @param bitmap
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String path) throws Exception {
        saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
    }
}
