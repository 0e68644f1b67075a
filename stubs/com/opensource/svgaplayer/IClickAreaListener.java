// Stand-in for the SVGA player (com.opensource.svgaplayer): the click-area listener that SVGADynamicEntity keys by
// image name; nothing here uses it.
package com.opensource.svgaplayer;

public interface IClickAreaListener {
}
