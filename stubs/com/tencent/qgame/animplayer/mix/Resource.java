// Stand-in for the VAP player (com.tencent.qgame.animplayer.mix): one mix slot (tag and bitmap) of an animation.
package com.tencent.qgame.animplayer.mix;

import android.graphics.Bitmap;

public class Resource {

    private String tag;
    private Bitmap bitmap;

    public String getTag() {
        return tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
