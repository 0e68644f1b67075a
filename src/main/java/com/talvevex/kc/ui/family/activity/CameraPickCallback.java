/*
 * Result handler for taking a photo: it sends the first captured file's path to
 * CreateFamilyActivity's avatar upload, and cancelling does nothing.
 */
package com.talvevex.kc.ui.family.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

class CameraPickCallback implements OnResultCallbackListener<LocalMedia> {
    final CreateFamilyActivity host;

    CameraPickCallback(CreateFamilyActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // No GIF check here, unlike the album handler; the result must hold at least one item.
        host.uploadAvatar(result.get(0).getAvailablePath());
    }

    @Override
    public void onCancel() {
    }
}
