// Stand-in for the VAP player (com.tencent.qgame.animplayer): reads the config of a VAP file; it can't decode the
// format, so a given container yields 0 (success) and an empty AnimConfig, a missing one an error code.
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.file.IFileContainer;

public class AnimConfigManager {

    private final AnimPlayer player;
    AnimConfig config;

    public AnimConfigManager(AnimPlayer player) {
        this.player = player;
    }

    public int parseConfig(IFileContainer fileContainer, boolean enableVersion1, int defaultVideoMode, int defaultFps) {
        if (fileContainer == null) {
            config = null;
            return AnimView.ERROR_FILE;
        }
        config = new AnimConfig();
        return 0;
    }
}
