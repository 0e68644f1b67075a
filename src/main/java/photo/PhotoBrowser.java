/*
 * Supplies the pages of a ViewPager with one PhotoView per photo, each loading the photo's URL.
 * Each page's view is also its key object, so isViewFromObject compares identity and destroyItem
 * removes the view it is given. Every page has its own double-tap listener. A confirmed single tap
 * goes to the shared tap listener. A double tap toggles the zoom between the view's minimum and
 * maximum scale around the tap point.
 */
package photo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;

import java.util.List;

/**
 * Pages of a full-screen photo viewer: one zoomable picture per photo; a single tap is handed to
 * the tap listener (the screens close on it), a double tap zooms in or back out.
 */
public class PhotoBrowser extends PagerAdapter {

    public interface OnPhotoTapListener {
        void onClick();
    }

    private final Context context;
    private final List<UserPhoto> photos;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoBrowser(Context context, List<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        UserPhoto photo = photos.get(position);
        // A null entry still gets a blank page with the same tap handling, so the positions stay
        // aligned with the list.
        if (photo != null) {
            ImageLoader2.loadUrlDefault(context, photoView, photo.getPhotoUrl());
        }
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the system has ruled out a second tap, so a double tap never
                // also reaches the tap listener.
                if (onPhotoTapListener != null) {
                    onPhotoTapListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float minScale = photoView.getMinimumScale();
                float maxScale = photoView.getMaximumScale();
                // The midpoint of the two scales picks the direction. With min 1 and max 3, a
                // scale of 1.5 zooms to 3 at the tap point, while a scale of 2 or more returns to
                // 1.
                if (photoView.getScale() < (minScale + maxScale) / 2) {
                    photoView.setScale(maxScale, e.getX(), e.getY(), true);
                } else {
                    photoView.setScale(minScale, e.getX(), e.getY(), true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Returns false so the separate events within a double tap are not consumed.
                return false;
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
