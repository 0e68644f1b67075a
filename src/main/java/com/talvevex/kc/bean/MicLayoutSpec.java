package com.talvevex.kc.bean;

/**
 * The grid of a mic seat layout: its rows, the seats per row and the span count of its
 * GridLayoutManager.
 */
public class MicLayoutSpec {
    private final int rows;
    private final int columns;
    private final int spanCount;

    public MicLayoutSpec(int rows, int columns, int spanCount) {
        this.rows = rows;
        this.columns = columns;
        this.spanCount = spanCount;
    }

    public int getColumns() {
        return columns;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
