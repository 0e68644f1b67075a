/*
 * Decodes a base64 image and writes it as a timestamped JPEG under the external pictures
 * directory. It then asks the media scanner to index the file so it appears in galleries. A single
 * lazily created instance is held by the nested holder class.
 */
package com.talvevex.kc.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Base64;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LogStub;

public class ImageSaver {

    private ImageSaver() {
    }

    public static ImageSaver getInstance() {
        return SingletonHolder.instance;
    }

    public void saveBase64Image(Context context, String base64String) {
        byte[] bytes = Base64.decode(base64String, Base64.NO_WRAP);

        // The millisecond timestamp keeps file names distinct, in the form Invite_<millis>.jpg.
        String path = com.blankj.utilcode.util.PathUtils.getExternalPicturesPath() + "/Invite_" + System.currentTimeMillis() + ".jpg";
        boolean result = com.blankj.utilcode.util.FileUtils.createOrExistsFile(path);
        com.blankj.utilcode.util.FileIOUtils.writeFileFromBytesByStream(path, bytes);

        // The success toast depends only on file creation, not on the byte write; scanning runs
        // either way.
        if (result) {
            AppUtil.showToast(context.getString(R.string.save_successfully));
        }
        scanMedia(context, path);
    }

    public void scanMedia(Context context, String path) {
        try {
            // A null MIME type lets the scanner infer it; the callback only logs the scanned path
            // and uri.
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    (scannedPath, uri) -> {
                        LogStub.log("Scanned " + scannedPath + ":");
                        LogStub.log("-> uri=" + uri);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class SingletonHolder {
        private static final ImageSaver instance = new ImageSaver();
    }
}
