/*
 * A Media3 DataSource.Factory that gives each caller a new ByteArrayDataSource over the same byte
 * array, so every source keeps its own read position.
 */
package com.talvevex.kc.room.utils;

import androidx.media3.datasource.DataSource;

public class ByteArrayDataSourceFactory implements DataSource.Factory {
    private final byte[] data;

    public ByteArrayDataSourceFactory(byte[] data) {
        this.data = data;
    }

    @Override
    public DataSource createDataSource() {
        return new ByteArrayDataSource(data);
    }
}
