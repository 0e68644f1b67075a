// Stand-in for the SVGA player (com.opensource.svgaplayer): a parsed animation; the parser can't decode here, so it is empty.
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.proto.MovieEntity;

public class SVGAVideoEntity {

    private final MovieEntity movieItem;

    SVGAVideoEntity(MovieEntity movieItem) {
        this.movieItem = movieItem;
    }

    public MovieEntity getMovieItem() {
        return movieItem;
    }
}
