// Stand-in for TImage (com.jph.takephoto), written from this project's calls.
package com.jph.takephoto.model;

/** One taken or picked image, by the path of its compressed copy. */
public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
