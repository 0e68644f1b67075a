// Stand-in for the SVGA player's Glide plugin (com.opensource.svgaplayer.glideplugin): prepares a request for
// SVGAVideoEntity; no decoder is registered here, so such loads end in onLoadFailed.
package com.opensource.svgaplayer.glideplugin;

import com.bumptech.glide.RequestBuilder;

public final class q_2 {

    private q_2() {
    }

    public static <T> RequestBuilder<T> a(RequestBuilder<T> builder) {
        return builder;
    }
}
