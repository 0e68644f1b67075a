package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.util.Log;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's guarded animation files: a marker is put into the file's bytes at a fixed place when
 * it is uploaded, and taken out again (by position) before the file is played.
 */
public class FileBytesUtils {

    private static final String TAG = "FileBytesUtils";
    /** Where the marker goes in the file. */
    public static final int EMBED_OFFSET = 3;

    /**
     * The file's bytes without those from start (inclusive) to end (exclusive); the bytes as
     * they are when the range doesn't fit, and an empty array when the file can't be read.
     */
    public static byte[] removeBytesFromFile(File file, int start, int end) {
        byte[] bytes = readBytes(file);
        if (start < 0 || end < start || end > bytes.length) {
            return bytes;
        }
        byte[] out = new byte[bytes.length - (end - start)];
        System.arraycopy(bytes, 0, out, 0, start);
        System.arraycopy(bytes, end, out, start, bytes.length - end);
        return out;
    }

    /**
     * The file's bytes with the text's UTF-8 bytes put in at {@link #EMBED_OFFSET} (at the end
     * for shorter files); an empty array when the file can't be read.
     */
    public static byte[] embedStringInFile(File file, String text) {
        byte[] bytes = readBytes(file);
        byte[] marker = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        int at = Math.min(EMBED_OFFSET, bytes.length);
        byte[] out = new byte[bytes.length + marker.length];
        System.arraycopy(bytes, 0, out, 0, at);
        System.arraycopy(marker, 0, out, at, marker.length);
        System.arraycopy(bytes, at, out, at + marker.length, bytes.length - at);
        return out;
    }

    /** Writes the bytes to a new temporary .mp4 file in the app's cache and returns it. */
    public static File writeTempVideo(byte[] bytes) throws IOException {
        Context context = BaseApp.getInstance();
        File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File file = File.createTempFile("video_", ".mp4", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes == null ? new byte[0] : bytes);
        }
        return file;
    }

    private static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Log.w(TAG, "can't read " + file, e);
            return new byte[0];
        }
    }
}
