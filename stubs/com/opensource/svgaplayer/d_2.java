// Stand-in for the SVGA player (com.opensource.svgaplayer): SVGADrawable under its short name, built with the project's e_2 entity.
package com.opensource.svgaplayer;

public class d_2 extends SVGADrawable {

    private final e_2 dynamicItem;

    public d_2(SVGAVideoEntity videoItem, e_2 dynamicItem) {
        super(videoItem);
        this.dynamicItem = dynamicItem;
    }
}
