package com.xiaofeng.xchat_framework.utils.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk2 {

    public static NinePatchChunk2 decode(byte[] patchData) {
        ByteBuffer buffer = ByteBuffer.wrap(patchData).order(ByteOrder.nativeOrder());
        boolean wasSerialized = buffer.get() != 0;
        if (!wasSerialized) return null;

        NinePatchChunk2 chunk = new NinePatchChunk2();
        chunk.xDivs = new int[buffer.get()];
        chunk.yDivs = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];

        checkDivCount(chunk.xDivs.length);
        checkDivCount(chunk.yDivs.length);

        // skip 8 bytes
        buffer.getInt(); // skip
        buffer.getInt(); // skip

        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();

        // skip 4 bytes
        buffer.getInt(); // skip

        readIntArray(chunk.xDivs, buffer);
        readIntArray(chunk.yDivs, buffer);
        readIntArray(chunk.colors, buffer);

        return chunk;
    }

    private static void checkDivCount(int length) {
        if (length == 0 || (length & 0x01) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    private static void readIntArray(int[] data, ByteBuffer buffer) {
        for (int i = 0, n = data.length; i < n; ++i)
            data[i] = buffer.getInt();
    }

    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
}
