// Stand-in for the image viewer's Transformer (com.github.iielse.imageviewer.core), written from
// this project's calls.
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

/** Finds the on-screen thumbnail of an item, or null, for the open and close transition. */
public interface Transformer {

    ImageView getView(long id);
}
