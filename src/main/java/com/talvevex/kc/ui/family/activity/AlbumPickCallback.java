/*
 * Result handler for the album picker used by CreateFamilyActivity. It turns away GIF picks with a
 * tip naming the level needed for GIF avatars, and sends any other picked file to the host's
 * avatar upload. Cancelling does nothing.
 */
package com.talvevex.kc.ui.family.activity;

import com.ayome.sg.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.ArrayList;

class AlbumPickCallback implements OnResultCallbackListener<LocalMedia> {
    final CreateFamilyActivity host;

    AlbumPickCallback(CreateFamilyActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first picked item is checked, and the result must hold at least one item. A GIF
        // is found either by MIME type or by the path, and the tip is formatted with the level
        // that unlocks GIF avatars.
        if (PictureMimeType.isHasGif(result.get(0).getMimeType()) || PictureMimeType.isUrlHasGif(result.get(0).getAvailablePath())) {
            host.toast(StringFormatUtil.format(host.getString(R.string.upload_gif_avatar_tips),
                    VipManagerV2.getInstance().canGifHeadImgLevel()));
            return;
        }
        // The available path is the local file that the host uploads.
        host.uploadAvatar(result.get(0).getAvailablePath());
    }

    @Override
    public void onCancel() {
    }
}
