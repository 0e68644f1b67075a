// Stand-in for the VAP player (com.tencent.qgame.animplayer): the animation config, from the JSON of a VAP file's
// vapc box ("info": w, h, videoW, videoH, fps); the frames themselves are not decoded.
package com.tencent.qgame.animplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimConfig {

    int width;
    int height;
    int videoWidth;
    int videoHeight;
    int fps;
    boolean isDefaultConfig;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    boolean parse(JSONObject json) {
        try {
            JSONObject info = json.getJSONObject("info");
            width = info.getInt("w");
            height = info.getInt("h");
            videoWidth = info.getInt("videoW");
            videoHeight = info.getInt("videoH");
            fps = info.getInt("fps");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
