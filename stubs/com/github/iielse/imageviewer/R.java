// Stand-in for the image viewer's resource ids (com.github.iielse.imageviewer.R), written from
// this project's calls.
package com.github.iielse.imageviewer;

import android.view.View;

/** Ids of the views the viewer's pages are built with. */
public final class R {

    private R() {}

    public static final class id {
        private id() {}

        /** The PhotoView2 of a photo page. */
        public static final int photoView = View.generateViewId();
    }
}
