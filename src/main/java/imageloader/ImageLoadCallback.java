/*
 * Callback that receives a loaded bitmap, its ImageAware display target and the source it was
 * loaded from.
 */
package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface ImageLoadCallback {
    void display(Bitmap bitmap, ImageAware imageTarget, LoadedFrom loadedFrom);
}
