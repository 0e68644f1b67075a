package com.xiaofeng.xchat_framework.utils.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link NinePatchDrawable} from a nine-patch image as it is drawn (a .9.png that was not
 * compiled, e.g. downloaded): the one-pixel border holds the markers, black pixels on the top and
 * left edges mark the stretchable areas, on the right and bottom edges the content area. The
 * border is cut off and its markers become the patch's chunk. A bitmap that already carries a
 * compiled chunk is used as it is.
 * <p>
 * An instance is a compiled chunk as {@link #decode(byte[])} reads it: its padding and its
 * stretch divisions.
 */
public class NinePatchChunk {

    private static final int NO_COLOR = 0x00000001;

    /** The drawable, or null when the bitmap is too small or has no stretch markers. */
    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        if (context == null || bitmap == null) {
            return null;
        }
        byte[] compiled = bitmap.getNinePatchChunk();
        if (compiled != null && NinePatch.isNinePatchChunk(compiled)) {
            NinePatchChunk decoded = NinePatchChunk.decode(compiled);
            Rect padding = decoded == null ? new Rect() : decoded.padding;
            return new NinePatchDrawable(context.getResources(), bitmap, compiled, padding, srcName);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return null;
        }
        int[] top = new int[width];
        int[] left = new int[height];
        int[] bottom = new int[width];
        int[] right = new int[height];
        bitmap.getPixels(top, 0, width, 0, 0, width, 1);
        bitmap.getPixels(bottom, 0, width, 0, height - 1, width, 1);
        bitmap.getPixels(left, 0, 1, 0, 0, 1, height);
        bitmap.getPixels(right, 0, 1, width - 1, 0, 1, height);

        int[] xDivs = divs(top);
        int[] yDivs = divs(left);
        if (xDivs.length == 0 || yDivs.length == 0) {
            return null;
        }
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        content.setDensity(bitmap.getDensity());
        Rect padding = new Rect();
        int[] xPad = range(bottom);
        int[] yPad = range(right);
        if (xPad != null) {
            padding.left = xPad[0];
            padding.right = (width - 2) - xPad[1];
        }
        if (yPad != null) {
            padding.top = yPad[0];
            padding.bottom = (height - 2) - yPad[1];
        }
        byte[] chunk = chunk(xDivs, yDivs, padding);
        return new NinePatchDrawable(context.getResources(), content, chunk, padding, srcName);
    }

    private static boolean isMarker(int pixel) {
        return (pixel >>> 24) == 0xFF && (pixel & 0x00FFFFFF) == 0;
    }

    /** Start/end pairs (in content coordinates) of the marked runs of an edge. */
    private static int[] divs(int[] edge) {
        List<Integer> list = new ArrayList<>();
        boolean inRun = false;
        for (int i = 1; i < edge.length - 1; i++) {
            boolean marked = isMarker(edge[i]);
            if (marked && !inRun) {
                list.add(i - 1);
                inRun = true;
            } else if (!marked && inRun) {
                list.add(i - 1);
                inRun = false;
            }
        }
        if (inRun) {
            list.add(edge.length - 2);
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** First and last (exclusive) marked position of an edge, in content coordinates. */
    private static int[] range(int[] edge) {
        int first = -1;
        int last = -1;
        for (int i = 1; i < edge.length - 1; i++) {
            if (isMarker(edge[i])) {
                if (first < 0) {
                    first = i - 1;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }

    /** The chunk in the serialized form NinePatch reads (Res_png_9patch). */
    private static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }

    public static NinePatchChunk decode(byte[] patchData) {
        ByteBuffer buffer = ByteBuffer.wrap(patchData).order(ByteOrder.nativeOrder());
        boolean wasSerialized = buffer.get() != 0;
        if (!wasSerialized) return null;

        NinePatchChunk chunk = new NinePatchChunk();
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
