/*
 * Publishes an image upload result to subscribers of the LiveEventBus channel keyed "uploadImage".
 */
package com.talvevex.kc.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talvevex.kc.ui.dynamic.upload_image.UploadImageResult;

public class UploadImageBus {
    public static void postUploadResult(UploadImageResult result) {
        LiveEventBus.get("uploadImage").post(result);
    }
}
