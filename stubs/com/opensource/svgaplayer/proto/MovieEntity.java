// Stand-in for the SVGA player (com.opensource.svgaplayer): the movie description; nothing is decoded, so it holds no images.
package com.opensource.svgaplayer.proto;

import java.util.Collections;
import java.util.Map;

public final class MovieEntity {

    public final Map<String, byte[]> images;

    public MovieEntity() {
        this.images = Collections.emptyMap();
    }
}
