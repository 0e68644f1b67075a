// Stand-in for the SVGA player's Glide plugin (com.opensource.svgaplayer.glideplugin): prepares a request for
// SVGAVideoEntity; no decoder is registered here, so such loads end in onLoadFailed.
package com.opensource.svgaplayer.glideplugin;

import com.bumptech.glide.RequestBuilder;

public final class SVGATypeExtension {

    private SVGATypeExtension() {
    }

    public static <T> RequestBuilder<T> asSVGA(RequestBuilder<T> builder) {
        return builder;
    }
}
