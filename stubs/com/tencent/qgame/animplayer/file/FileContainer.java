// Stand-in for the VAP player (com.tencent.qgame.animplayer.file): a VAP file on disk as player input,
// read at random as the player reads its boxes.
package com.tencent.qgame.animplayer.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileContainer implements IFileContainer {

    private final File file;
    private RandomAccessFile randomAccessFile;

    public FileContainer(File file) {
        this.file = file;
    }

    public void startRandomRead() throws IOException {
        randomAccessFile = new RandomAccessFile(file, "r");
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return randomAccessFile.read(b, off, len);
    }

    public void skip(long pos) throws IOException {
        randomAccessFile.skipBytes((int) pos);
    }

    public void closeRandomRead() throws IOException {
        randomAccessFile.close();
    }
}
