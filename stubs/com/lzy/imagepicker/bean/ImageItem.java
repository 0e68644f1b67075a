// Stand-in for ImageItem (com.lzy.imagepicker), written from this project's calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image, by its file path. */
public class ImageItem implements Serializable {

    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
