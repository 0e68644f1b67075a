// Stand-in for the SVGA player (com.opensource.svgaplayer): a start-up singleton the app initialises; it does nothing here.
package com.opensource.svgaplayer;

public final class SVGASoundManager {

    public static final SVGASoundManager INSTANCE = new SVGASoundManager();

    private SVGASoundManager() {
    }

    public void init() {
    }
}
