/*
 * Opens a full-screen image viewer for a list of URLs, with Glide doing the loading and the
 * caller's thumbnails serving as transition anchors. show wraps each URL in a UrlPhoto whose id
 * mixes URL and position. It feeds those photos to a SimpleDataProvider and builds a
 * MultiTransformer that maps the same ids back to the anchor ImageViews, so urls and anchors must
 * be in the same order. One shared customizer makes a single tap on a photo page close the viewer
 * through dismissViewer and a double tap toggle zoom. dismissViewer reaches the viewer by finding
 * the hosting FragmentActivity and asking its ImageViewerActionViewModel to dismiss.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.ImageViewerActionViewModel;
import com.github.iielse.imageviewer.ImageViewerBuilder;
import com.github.iielse.imageviewer.R;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.SimpleDataProvider;
import com.github.iielse.imageviewer.core.Transformer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.widgets.PhotoView2;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Static-only helper; the private constructor blocks instantiation.
 */
public final class ImageViewerHelper {
    private ImageViewerHelper() {}

    /**
     * 外部主动关闭预览页
     */
    public static void dismissViewer(ImageView anyViewInViewer) {
        // Walks the context chain first, because a view inflated with a wrapped context does not
        // return the activity directly from getContext.
        FragmentActivity activity = findActivity(anyViewInViewer);
        if (activity == null) {
            // 兜底：有些时候 context 不是 Activity，而是 ContextWrapper
            ViewModelStoreOwner owner = ViewTreeViewModelStoreOwner.get(anyViewInViewer);
            if (owner == null) {
                // The view itself may carry no owner, so the root of its hierarchy is tried next.
                owner = ViewTreeViewModelStoreOwner.get(anyViewInViewer.getRootView());
            }
            // Only an owner that is a FragmentActivity is accepted; any other owner leaves
            // activity null, and the method returns without dismissing.
            if (owner instanceof FragmentActivity) {
                activity = (FragmentActivity) owner;
            }
        }

        // With no activity there is no ViewModelStore to look in, so the call does nothing.
        if (activity == null) return;

        // Any exception from the lookup or from dismiss is swallowed, so a viewer that is already
        // gone turns this into a no-op.
        try {
            // ViewModelProvider(activity) returns the instance already held in the activity's
            // ViewModelStore, or creates one if the store has none.
            ImageViewerActionViewModel vm = new ViewModelProvider(activity).get(ImageViewerActionViewModel.class);
            vm.dismiss();
        } catch (Exception ignore) {}
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until a FragmentActivity appears;
     * returns null once the chain reaches a context that is not a wrapper.
     */
    private static FragmentActivity findActivity(ImageView v) {
        Context c = v.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) return (FragmentActivity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /* =========================
     * 入口：打开大图（带转场）
     * ========================= */
    public static void show(FragmentActivity activity, List<String> urls, int index, List<ImageView> anchors) {
        // A null activity or a null or empty URL list leaves nothing to show.
        if (activity == null || urls == null || urls.isEmpty()) return;
        // Clamps the start index into range: with 3 urls an index of 7 becomes 2, and -1 becomes
        // 0.
        int safeIndex = Math.max(0, Math.min(index, urls.size() - 1));

        // Photo 列表必须里外一致（尤其 anchors 按 urls 顺序映射）
        List<UrlPhoto> photos = new ArrayList<>(urls.size());
        for (int i = 0; i < urls.size(); i++) {
            // Null URLs become empty strings, so every position still yields a Photo and indices
            // stay aligned with anchors.
            photos.add(new UrlPhoto(urls.get(i) == null ? "" : urls.get(i), i));
        }

        Photo initial = photos.get(safeIndex);
        // The provider gets its own copy of the list, while the transformer keeps the original;
        // both hold the same UrlPhoto objects and therefore the same ids.
        SimpleDataProvider ds = new SimpleDataProvider(initial, new ArrayList<>(photos));

        ImageLoader loader = new GlideImageLoader();
        Transformer transformer = new MultiTransformer(photos, anchors);

        ImageViewerBuilder builder = new ImageViewerBuilder(activity, loader, ds, transformer);

        // The customizer is attached before show, so every photo page gets the tap and double-tap
        // handling when its holder is created.
        builder.setVHCustomizer(TAP_DISMISS_AND_DOUBLE_ZOOM_CUSTOMIZER).show();
    }
    /**
     * 单图预览（带转场）
     */
    public static void show(FragmentActivity activity, ImageView anchorView, String url) {
        // A null URL aborts; a null anchor still opens the viewer, and the transformer's map just
        // stays empty.
        if (url == null) return;
        List<ImageView> anchors = (anchorView == null) ? null : Collections.singletonList(anchorView);
        show(activity, Collections.singletonList(url), 0, anchors);
    }

    /**
     * 可自定义交互
     */
    private static final VHCustomizer TAP_DISMISS_AND_DOUBLE_ZOOM_CUSTOMIZER = new VHCustomizer() {
        @Override
        public void initialize(int viewType, RecyclerView.ViewHolder vh) {
            if (viewType != 1) return; // 只对图片 viewType=1 生效

            PhotoView2 photoView = vh.itemView.findViewById(R.id.photoView);
            if (photoView == null) return;

            // Setting this listener takes over both single-tap and double-tap handling on the
            // photo view of this page.
            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                // Each listener keeps its own time; it starts at 0, so the first single tap always
                // dismisses.
                private long lastDoubleTapTime;

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // 双击后 500ms 内的单击抖动吞掉
                    if (System.currentTimeMillis() - lastDoubleTapTime < 500) {
                        return true;
                    }
                    // dismissViewer climbs from this photo view to its activity to close the
                    // viewer.
                    dismissViewer(photoView);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    lastDoubleTapTime = System.currentTimeMillis();
                    float minS = photoView.getMinimumScale();
                    float maxS = photoView.getMaximumScale();

                    // Toggles around the midpoint. With min 1 and max 3, mid is 2: at scale 1.5
                    // the view zooms to 3, and at 2.5 it goes back to 1.
                    float midS = (minS + maxS) / 2f;
                    float cur = photoView.getScale();
                    float target = (cur < midS) ? maxS : minS;


                    // Animated zoom that is anchored at the tap position.
                    photoView.setScale(target, e.getX(), e.getY(), true);
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // Returning false reports the intermediate double-tap events as not consumed.
                    return false;
                }
            });
        }

        // All setup happens once per holder in initialize, so binding needs nothing.
        @Override
        public void bind(int viewType, Photo item, RecyclerView.ViewHolder vh) {
            // no-op
        }
    };


    /**
     * Wraps one URL and its position in the list as a viewer item.
     */
    private static final class UrlPhoto implements Photo {
        private final String url;
        private final long photoId;

        UrlPhoto(String url, int idx) {
            this.url = url == null ? "" : url;
            // Mixing the index into the hash lets the same URL at two positions get different ids;
            // the int hash is widened to long.
            this.photoId = Objects.hash(this.url, idx);
        }

        @Override public long id() { return photoId; }
        /**
         * Type 1 is the viewType the customizer checks for, so every UrlPhoto receives the tap
         * handling.
         */
        @Override public int itemType() { return 1; } // 1 = photo
        @Override public Object extra() { return url; }
        public String getUrl() { return url; }
    }

    /**
     * 图片加载
     */
    private static final class GlideImageLoader implements ImageLoader {

        @Override
        public void load(ImageView view, Photo data, RecyclerView.ViewHolder vh) {
            // Only UrlPhoto carries a URL; other items are left unloaded.
            if (!(data instanceof UrlPhoto)) return;

            RequestBuilder<Drawable> request = Glide.with(view)
                    .load(((UrlPhoto) data).getUrl())
                    .placeholder(view.getDrawable());


            request.into(view);
        }

        /**
         * The subsampling and video loads are empty because every UrlPhoto reports the photo item
         * type.
         */
        @Override public void load(SubsamplingScaleImageView view, Photo item, RecyclerView.ViewHolder vh) {}
        @Override public void load(ExoVideoView2 view, Photo item, RecyclerView.ViewHolder vh) {}
    }

    /**
     * 转场动画
     */
    private static final class MultiTransformer implements Transformer {

        /**
         * Keyed by photo id; weak references keep the map from holding the anchor views alive.
         */
        private final Map<Long, WeakReference<ImageView>> anchorMap = new HashMap<>();

        MultiTransformer(List<UrlPhoto> photos, List<ImageView> imageViews) {
            // Without anchors the map stays empty, and getView returns null for every id.
            if (imageViews == null || imageViews.isEmpty()) return;

            // 按顺序映射：photos[i] -> imageViews[i]
            int size = Math.min(photos.size(), imageViews.size());
            // Positions beyond the shorter of the two lists get no anchor, and null anchors are
            // skipped.
            for (int i = 0; i < size; i++) {
                ImageView iv = imageViews.get(i);
                if (iv != null) {
                    anchorMap.put(photos.get(i).id(), new WeakReference<>(iv));
                }
            }
        }

        @Override
        public ImageView getView(long id) {
            WeakReference<ImageView> wr = anchorMap.get(id);
            if (wr == null) return null;

            ImageView iv = wr.get();
            // An anchor is returned only while it is still attached to a window; a collected or
            // detached view yields null.
            if (iv != null && iv.isAttachedToWindow()) return iv;  // 还能用就返回
            return null;
        }
    }
}
