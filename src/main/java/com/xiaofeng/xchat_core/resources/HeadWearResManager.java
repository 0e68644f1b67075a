/*
 * Fetches head-wear SVGA animations by URL and keeps parsed entities in an LRU cache keyed by that
 * URL, so repeat requests skip the network. getHeadWearSVG hands the entity to a callback, while
 * playHeadSvga binds it to an SVGAImageView and starts it. Both check the same cache first and, on
 * a miss, load through AppUtil.loadRemoteSvga. Loaded entities are cached only when
 * AppEnvUtils.lowMemory is false.
 */
package com.xiaofeng.xchat_core.resources;

import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.function.Consumer;

/**
 * 头饰缓存与获取
 */
public class HeadWearResManager {
    private LruCache<String, SVGAVideoEntity> mHeadWearVideoEntityCache;
    /**
     * Used as the entry limit only when the cache is first built, so it must be set through the
     * constructor before any lookup.
     */
    private int mCacheSize = 30;

    public HeadWearResManager(int cacheSize) {
        mCacheSize = cacheSize;
    }

    public HeadWearResManager() {
    }

    private LruCache<String, SVGAVideoEntity> getHeadWearMap() {
        // Built on first use, so a size passed to the int constructor is already in place.
        if (mHeadWearVideoEntityCache == null) {
            mHeadWearVideoEntityCache = new LruCache<String, SVGAVideoEntity>(mCacheSize) {
                //每个条目按 1 计算，缓存容量即条目数
                @Override
                protected int sizeOf(String key, SVGAVideoEntity svgaVideoEntity) {
                    return 1;
                }
            };
        }
        return mHeadWearVideoEntityCache;
    }

    /**
     * 获取头饰并缓存
     */
    public void getHeadWearSVG(SVGAImageView view, final String mUrl, Consumer<SVGAVideoEntity> finish) {
        // On a hit finish runs at once inside this call; on a miss it runs only when the remote
        // parse completes.
        if (getHeadWearMap().get(mUrl) != null) {
            finish.accept(getHeadWearMap().get(mUrl));
            return;
        }
        AppUtil.loadRemoteSvga(view, mUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity mSVGAVideoEntity) {
                // The callback runs before the entity is cached, so a request made from inside
                // finish for the same URL still misses and loads again.
                finish.accept(mSVGAVideoEntity);
                if (!AppEnvUtils.lowMemory) {
                    getHeadWearMap().put(mUrl, mSVGAVideoEntity);
                }
            }
        });
    }



    public void playHeadSvga(String url, SVGAImageView view) {
        playHeadSvga(url, view, 0, false);
    }

    public void playHeadSvga(String url, SVGAImageView view, int resId, boolean show) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        playSvga(url, getHeadWearMap(), view, resId, show);
    }

    /**
     * On a hit the entity is bound and started at once. On a miss the view is tagged with the URL
     * and the load callbacks compare that tag, so a result is dropped if the view has since been
     * given another URL.
     */
    private void playSvga(String url, LruCache<String, SVGAVideoEntity> map, SVGAImageView view, int resId, boolean show) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (map == null) {
            return;
        }

        if (map.get(url) != null) {
            SVGAVideoEntity entity;
            entity = map.get(url);
            if (view != null) {
                view.setTag(url);
                view.setVideoItem(entity);
                view.setVisibility(View.VISIBLE);
                view.startAnimation();
            }
        } else {
            if (view != null) {
                // Tagging before the load starts lets both callbacks tell whether this view was
                // reassigned while loading.
                view.setTag(url);
            }
            AppUtil.loadRemoteSvga(view, url, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    // A null view, or one now tagged with a different URL, is left untouched.
                    if (view == null || TextUtils.isEmpty(url) || !url.equals(view.getTag())) {
                        return;
                    }
                    // Example: show=true with resId=5 sets resource 5 as background and keeps the
                    // view visible; show=false hides the view whatever resId is.
                    if (show) {
                        if (resId > 0) {
                            view.setBackgroundResource(resId);
                        }
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onComplete(SVGAVideoEntity mSVGAVideoEntity) {
                    // Cached before the tag check, so even a result for a reassigned view turns
                    // the next request for this URL into a hit.
                    if (!AppEnvUtils.lowMemory) {
                        map.put(url, mSVGAVideoEntity);
                    }
                    if (view == null || TextUtils.isEmpty(url) || !url.equals(view.getTag())) {
                        return;
                    }
                    view.setVideoItem(mSVGAVideoEntity);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation();
                }
            });
        }
    }

}
