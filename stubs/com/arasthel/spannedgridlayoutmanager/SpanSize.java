// Stand-in for SpanSize (com.arasthel.spannedgridlayoutmanager), written from this project's calls.
package com.arasthel.spannedgridlayoutmanager;

/** How many grid cells an item covers across (width) and down (height). */
public class SpanSize {

    private final int width;
    private final int height;

    public SpanSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
