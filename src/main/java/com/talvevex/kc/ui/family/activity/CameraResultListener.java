/*
 * Receives the camera capture result and passes the first item's available path to
 * ModifyFamilyBackgroundActivity, the same way the album listener does; cancelling leaves the
 * screen unchanged.
 */
package com.talvevex.kc.ui.family.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

class CameraResultListener implements OnResultCallbackListener<LocalMedia> {
    final ModifyFamilyBackgroundActivity activity;
    CameraResultListener(ModifyFamilyBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Null or empty results are ignored.
        if (result != null && !result.isEmpty()) {
            activity.setImagePath(result.get(0).getAvailablePath());
        }
    }
}
