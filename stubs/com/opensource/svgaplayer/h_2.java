// Stand-in for the SVGA player (com.opensource.svgaplayer): a start-up singleton the app initialises; it does nothing here.
package com.opensource.svgaplayer;

public final class h_2 {

    public static final h_2 e = new h_2();

    private h_2() {
    }

    public void e() {
    }
}
