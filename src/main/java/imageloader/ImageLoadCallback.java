package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import imagetarget.ImageTarget;

public interface ImageLoadCallback {
    void display(Bitmap bitmap, ImageTarget imageTarget, LoadedFrom loadedFrom);
}
