package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that frees its bitmap once no view shows it and no cache holds it. Views mark
 * it shown or no longer shown with {@link #setIsDisplayed(boolean)}, caches with
 * {@link #setIsCached(boolean)}; each call with true must be matched by one with false.
 */
public class RecyclableDrawable extends BitmapDrawable {

    private int displayCount;
    private int cacheCount;
    private boolean hasBeenDisplayed;

    public RecyclableDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                hasBeenDisplayed = true;
            } else if (displayCount > 0) {
                displayCount--;
            }
        }
        checkState();
    }

    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheCount++;
            } else if (cacheCount > 0) {
                cacheCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        // A drawable that was never shown is kept: it may be about to be.
        if (cacheCount <= 0 && displayCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
