package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import imagetarget.ImageTarget;

public final class BitmapDisplayer implements ImageLoadCallback {

    @Override
    public void display(Bitmap bitmap, ImageTarget imageTarget, LoadedFrom loadedFrom) {
        imageTarget.setBitmap(bitmap);
    }

}
