/*
 * A Media3 DataSource that serves reads from an in-memory byte array. open records the spec and
 * seeks to its position, read copies successive chunks and returns -1 at the end, and getUri
 * reports the URI of the last opened spec.
 */
package com.talvevex.kc.room.utils;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ByteArrayDataSource implements DataSource {
    private byte[] data;
    /**
     * Starts at 0, so a read before open copies from the start of the array.
     */
    private int readPosition = 0;
    private DataSpec dataSpec;

    public ByteArrayDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {

    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        // The spec's position is cast to int and its requested length is not applied. With 100
        // bytes and position 30, open returns 70 and reads start at byte 30.
        readPosition = (int) dataSpec.position;
        return data.length - dataSpec.position;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readPosition >= data.length)
            return -1;

        // With readLength 64 and 10 bytes left, 10 bytes are copied and the next call returns -1.
        int bytesToRead = Math.min(readLength, data.length - readPosition);
        System.arraycopy(data, readPosition, buffer, offset, bytesToRead);
        readPosition += bytesToRead;
        return bytesToRead;
    }

    @Override
    public Uri getUri() {
        return dataSpec != null ? dataSpec.uri : null;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }
}
