// Stand-in for the image viewer's activity-scoped ViewModel (com.github.iielse.imageviewer),
// written from this project's calls.
package com.github.iielse.imageviewer;

import androidx.lifecycle.ViewModel;

/** Shared by the open viewer and the app: a() closes the viewer showing in the activity. */
public class c_2 extends ViewModel {

    private Runnable dismissAction;

    void setDismissAction(Runnable action) {
        dismissAction = action;
    }

    /** Closes the viewer, if one is open. */
    public void a() {
        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
