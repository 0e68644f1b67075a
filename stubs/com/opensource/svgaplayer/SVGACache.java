// Stand-in for the SVGA player (com.opensource.svgaplayer): the cache setup; it only records the chosen type.
package com.opensource.svgaplayer;

import android.content.Context;

public final class SVGACache {

    public static final SVGACache INSTANCE = new SVGACache();

    public enum Type {
        FILE
    }

    private Type type;

    private SVGACache() {
    }

    public void onCreate(Context context, Type type) {
        this.type = type;
    }
}
