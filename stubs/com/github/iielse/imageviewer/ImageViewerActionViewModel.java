// Stand-in for the image viewer's ImageViewerActionViewModel (com.github.iielse.imageviewer),
// written from this project's calls.
package com.github.iielse.imageviewer;

import androidx.lifecycle.ViewModel;

/** Shared by the open viewer and the app: dismiss() closes the viewer showing in the activity. */
public class ImageViewerActionViewModel extends ViewModel {

    private Runnable dismissAction;

    void setDismissAction(Runnable action) {
        dismissAction = action;
    }

    /** Closes the viewer, if one is open. */
    public void dismiss() {
        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
