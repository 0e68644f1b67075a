/*
 * Keeps the home tab's category lists from VersionsCore and tells callers whether a freshly
 * fetched list differs from the cached one, comparing position, id and name. The full list is
 * reloaded on every presenter start, and both lists are also loaded lazily by their getters. The
 * presenter also loads the falling-icon bitmaps once and hands them to FallingIconView after every
 * URL has been handled. It holds the refresh interval that the room-list presenters compare
 * against.
 */
package ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeTabPresenter extends BaseViewModel<FallingIconView> {

    /**
     * Milliseconds: 15 × 60 × 1000 = 900000. Public, static and not final, so a change here
     * affects every presenter's isRefreshDue.
     */
    public static int REFRESH_INTERVAL = 15 * 60 * 1000; // 15分钟刷新一次

    private List<CoreTabInfo> myCategories;
    private List<CoreTabInfo> categories;
    private long lastLoadTime = -1;
    private boolean fallingIconLoaded;
    private mi.LoadState cache = new mi.LoadState();


    public List<CoreTabInfo> getMyCategories() {
        if (myCategories == null) {
            loadMyCategories();
        }
        return myCategories;
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }


    public void loadMyCategories() {
        myCategories = CoreImplManager.getCore(VersionsCore.class).getMyCategoryList();
    }

    public void loadCategories() {
        categories = CoreImplManager.getCore(VersionsCore.class).getCategoryList();
    }

    /**
     * Returns true if either list is null or empty or the sizes differ, so two empty lists count
     * as changed. Otherwise items are compared by index: a different id, or a non-empty cached
     * name that differs, counts as a change, while nulls on either side and empty cached names are
     * ignored. Example: cached [id 1 "A"] against [id 1 "B"] is changed; cached [id 1 ""] against
     * [id 1 "B"] is not.
     */
    public boolean myCategoriesChanged(List<CoreTabInfo> other) {
        if (!(EmptyUtils.isNotEmpty(myCategories) && EmptyUtils.isNotEmpty(other) && myCategories.size() == other.size())) {
            return true;
        }
        int size = myCategories.size();
        for (int i = 0; i < size; i++) {
            CoreTabInfo me = myCategories.get(i);
            CoreTabInfo it = other.get(i);
            if (me != null && it != null) {
                if (me.getId() != it.getId() || (!TextUtils.isEmpty(me.getName()) && !me.getName().equals(it.getName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as myCategoriesChanged, applied to the full category list.
     */
    public boolean categoriesChanged(List<CoreTabInfo> other) {
        if (!(EmptyUtils.isNotEmpty(categories) && EmptyUtils.isNotEmpty(other) && categories.size() == other.size())) {
            return true;
        }
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            CoreTabInfo me = categories.get(i);
            CoreTabInfo it = other.get(i);
            if (me != null && it != null) {
                if (me.getId() != it.getId() || (!TextUtils.isEmpty(me.getName()) && !me.getName().equals(it.getName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<CoreTabInfo> getCategories() {
        if (categories == null) {
            loadCategories();
        }
        return categories;
    }

    /**
     * 加载下落图标数据。
     * 从 VersionsCore.getFallingIcon() 获取图标 URL 列表，异步加载 Bitmap，全部完成后回调 View。
     */
    public void loadFallingIcons() {
        // The flag is set before the URLs are read, so the method runs at most once per presenter,
        // even when the list turns out empty.
        if (fallingIconLoaded) return;
        fallingIconLoaded = true;

        List<String> urls = CoreImplManager.getCore(VersionsCore.class).getFallingIcon();
        if (urls == null || urls.isEmpty()) return;

        final List<Bitmap> bitmaps = new ArrayList<>();
        // Counts handled URLs, both blank and loaded, and the view is called when the count is
        // reached. Example: with three URLs, one of them blank, the blank one gives 1 at once, the
        // two loads give 2 and 3, and the third increment triggers the callback.
        final AtomicInteger calls = new AtomicInteger(0);
        final int count = urls.size();

        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                if (calls.incrementAndGet() == count && getMvpView() != null) {
                    getMvpView().showFallingIcons(bitmaps);
                }
                continue;
            }
            ImageLoader2.loadArgbBitmap(getMvpView().getContext(), url, new ImageLoader2.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(String imageUrl, View v, Bitmap bitmap) {
                    // A failed load with a null bitmap still counts toward completion, so the view
                    // may receive fewer bitmaps than there are URLs.
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                    if (calls.incrementAndGet() == count && getMvpView() != null) {
                        getMvpView().showFallingIcons(bitmaps);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onStartPresenter() {
        super.onStartPresenter();
        loadCategories();
    }
}
