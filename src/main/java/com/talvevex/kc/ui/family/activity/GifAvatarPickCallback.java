/*
 * Result handler for the GIF avatar picker: it sends the first picked file's path to
 * CreateFamilyActivity's avatar upload, and cancelling does nothing.
 */
package com.talvevex.kc.ui.family.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

class GifAvatarPickCallback implements OnResultCallbackListener<LocalMedia> {
    final CreateFamilyActivity host;

    GifAvatarPickCallback(CreateFamilyActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // No GIF rejection here, unlike the album handler; the result must hold at least one item.
        host.uploadAvatar(result.get(0).getAvailablePath());
    }

    @Override
    public void onCancel() {
    }
}
