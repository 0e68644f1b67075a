// Stand-in for ExoVideoView2 (com.github.iielse.imageviewer), written from this project's calls.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface of a video page. The project only names it in its loader (which loads nothing into
 * it) and shows no videos, so the viewer here never makes one.
 */
public class ExoVideoView2 extends TextureView {

    public ExoVideoView2(Context context) {
        this(context, null);
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
