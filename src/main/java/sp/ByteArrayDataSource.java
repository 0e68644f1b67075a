package sp;

import com.tencent.qgame.animplayer.file.IFileContainer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A VAP animation held in memory (for example a file read with a header stripped off) as player
 * input.
 */
public class ByteArrayDataSource implements IFileContainer {

    private final byte[] data;

    public ByteArrayDataSource(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public int length() {
        return data.length;
    }

    public InputStream openStream() {
        return new ByteArrayInputStream(data);
    }
}
