// Stand-in for PhotoView2 (com.github.iielse.imageviewer), written from this project's calls.
package com.github.iielse.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/** The zoomable image view of a photo page. */
public class PhotoView2 extends PhotoView {

    public PhotoView2(Context context) {
        this(context, null);
    }

    public PhotoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
