// Stand-in for the image viewer's ImageLoader (com.github.iielse.imageviewer.core), written from
// this project's calls.
package com.github.iielse.imageviewer.core;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

/** Loads an item into the view that shows it; the app supplies it. */
public interface ImageLoader {

    void load(android.widget.ImageView view, Photo data, RecyclerView.ViewHolder viewHolder);

    void load(SubsamplingScaleImageView view, Photo data, RecyclerView.ViewHolder viewHolder);

    void load(ExoVideoView2 view, Photo data, RecyclerView.ViewHolder viewHolder);
}
