package com.talvevex.kc.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Tells the media store about a file just written, so that the gallery shows it.
 */
public class MediaScanUtil {

    private MediaScanUtil() {
    }

    /**
     * Scans the file at path. A time above 0 is first set as the file's modification time; 0
     * keeps the time the file was written.
     */
    public static void scanFile(Context context, String path, long time) {
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        if (time > 0) {
            file.setLastModified(time);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, null);
    }
}
