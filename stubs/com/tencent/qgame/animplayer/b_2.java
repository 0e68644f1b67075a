// Stand-in for the VAP player (com.tencent.qgame.animplayer): AnimConfigManager under its short name (e = parseConfig, b = config).
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.file.IFileContainer;

public class b_2 extends AnimConfigManager {

    public b_2(c_2 player) {
        super(player);
    }

    public int e(IFileContainer fileContainer, boolean enableVersion1, int defaultVideoMode, int defaultFps) {
        return parseConfig(fileContainer, enableVersion1, defaultVideoMode, defaultFps);
    }

    public a_2 b() {
        return config;
    }
}
