// Stand-in for the VAP player (com.tencent.qgame.animplayer): reads the config of a VAP file as the player does,
// from the JSON of its vapc box (an MP4 box: 4-byte length, 4-byte type); a file without one is a plain video, an
// error unless enableVersion1. Containers other than a file yield 0 and an empty AnimConfig.
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.file.FileContainer;
import com.tencent.qgame.animplayer.file.IFileContainer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AnimConfigManager {

    /** The player's code for a config it could not read. */
    static final int ERROR_PARSE_CONFIG = 10005;

    private final AnimPlayer player;
    AnimConfig config;

    public AnimConfigManager(AnimPlayer player) {
        this.player = player;
    }

    public AnimConfig getConfig() {
        return config;
    }

    public int parseConfig(IFileContainer fileContainer, boolean enableVersion1, int defaultVideoMode, int defaultFps) {
        if (fileContainer == null) {
            config = null;
            return AnimView.ERROR_FILE;
        }
        config = new AnimConfig();
        if (!(fileContainer instanceof FileContainer)) {
            return 0;
        }
        FileContainer file = (FileContainer) fileContainer;
        try {
            file.startRandomRead();
            try {
                byte[] head = new byte[8];
                while (file.read(head, 0, 8) == 8) {
                    long length = ((head[0] & 0xffL) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
                    String type = new String(head, 4, 4, StandardCharsets.US_ASCII);
                    if (length < 8) {
                        break;
                    }
                    if ("vapc".equals(type)) {
                        byte[] json = new byte[(int) length - 8];
                        file.read(json, 0, json.length);
                        return config.parse(new JSONObject(new String(json, StandardCharsets.UTF_8))) ? 0 : ERROR_PARSE_CONFIG;
                    }
                    file.skip(length - 8);
                }
            } finally {
                file.closeRandomRead();
            }
        } catch (Exception e) {
            return ERROR_PARSE_CONFIG;
        }
        // No vapc box: the default config, which only a player allowing version 1 files accepts.
        config.isDefaultConfig = true;
        config.fps = defaultFps;
        return enableVersion1 ? 0 : ERROR_PARSE_CONFIG;
    }
}
