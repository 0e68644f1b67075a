// Stand-in for TResult (com.jph.takephoto), written from this project's calls.
package com.jph.takephoto.model;

/** The outcome of a take: the image it produced. */
public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
