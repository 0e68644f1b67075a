// Stand-in for the VAP player (com.tencent.qgame.animplayer.file): a VAP file on disk as player input.
package com.tencent.qgame.animplayer.file;

import java.io.File;

public class FileContainer implements IFileContainer {

    private final File file;

    public FileContainer(File file) {
        this.file = file;
    }
}
