// Stand-in for the SVGA player (com.opensource.svgaplayer): SVGACallback under its short name.
package com.opensource.svgaplayer;

public interface b_2 extends SVGACallback {
}
