// Stand-in for the image viewer's SimpleDataProvider (com.github.iielse.imageviewer.core),
// written from this project's calls.
package com.github.iielse.imageviewer.core;

import java.util.ArrayList;
import java.util.List;

/** The viewer's items, all known up front, and the one to open at. */
public class SimpleDataProvider {

    private final Photo initial;
    private final List<Photo> items;

    public SimpleDataProvider(Photo initial, List<Photo> items) {
        this.initial = initial;
        this.items = new ArrayList<>(items);
    }

    public Photo getInitial() {
        return initial;
    }

    public List<Photo> getItems() {
        return items;
    }
}
