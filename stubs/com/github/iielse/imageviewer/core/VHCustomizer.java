// Stand-in for the image viewer's VHCustomizer (com.github.iielse.imageviewer.core), written from
// this project's calls.
package com.github.iielse.imageviewer.core;

import androidx.recyclerview.widget.RecyclerView;

/** Lets the app set up each page's views when made (initialize) and when filled (bind). */
public interface VHCustomizer {

    void initialize(int viewType, RecyclerView.ViewHolder viewHolder);

    void bind(int viewType, Photo item, RecyclerView.ViewHolder viewHolder);
}
