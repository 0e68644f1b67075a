/*
 * Image-load callback that sets the loaded bitmap straight on the ImageAware target and ignores
 * where the image was loaded from.
 */
package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class BitmapDisplayer implements ImageLoadCallback {

    @Override
    public void display(Bitmap bitmap, ImageAware imageTarget, LoadedFrom loadedFrom) {
        imageTarget.setImageBitmap(bitmap);
    }

}
