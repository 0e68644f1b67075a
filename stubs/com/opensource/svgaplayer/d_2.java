// Stand-in for the SVGA player (com.opensource.svgaplayer): SVGADrawable under its short name, built with SVGADynamicEntity.
package com.opensource.svgaplayer;

public class d_2 extends SVGADrawable {

    private final SVGADynamicEntity dynamicItem;

    public d_2(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        super(videoItem);
        this.dynamicItem = dynamicItem;
    }
}
