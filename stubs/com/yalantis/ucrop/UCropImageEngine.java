// Stand-in for UCropImageEngine (com.yalantis.ucrop, PictureSelector's fork), written from this
// project's calls.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** How the crop screen loads images; the app supplies it. */
public interface UCropImageEngine {

    /** Receives a loaded result (null when loading failed). */
    interface OnCallbackListener<T> {
        void onCall(T data);
    }

    void loadImage(Context context, String url, ImageView imageView);

    /** Loads uri as a bitmap no larger than maxWidth x maxHeight. */
    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);
}
