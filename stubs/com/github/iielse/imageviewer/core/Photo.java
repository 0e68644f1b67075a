// Stand-in for the image viewer's Photo item (com.github.iielse.imageviewer.core), written from
// this project's calls.
package com.github.iielse.imageviewer.core;

/** One item the viewer pages through. */
public interface Photo {

    /** Stable id; the Transformer finds the item's thumbnail by it. */
    long id();

    /** The kind of item; the customizer receives it as viewType. */
    int itemType();

    /** Whatever the app's loader needs, e.g. the url. */
    Object extra();
}
