/*
 * Routes head-wear, head-animation and tag SVGA requests to three helper managers. Each helper is
 * created lazily on first use and kept for the life of the singleton. Head-wear calls go to
 * HeadWearResManager, playHeadAnim goes to HeadResManager and tag calls go to TagResManager.
 * clear() touches only the tag manager, and only once it exists.
 */
package com.xiaofeng.xchat_core.resources;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_core.widget.MySVGAImageView;
import com.xiaofeng.xchat_core.widget.badge.UserTagItemBean;

import java.util.function.Consumer;

/**
 * 资源管理
 */
public class ResourceManager {
    private static ResourceManager INSTANCE;

    public static ResourceManager getInstance() {
        if (INSTANCE == null) {
            // Double-checked creation; the private constructor leaves getInstance as the only way
            // to get an instance.
            synchronized (ResourceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ResourceManager();
                }
            }
        }
        return INSTANCE;
    }

    private ResourceManager() {

    }

    /**
     * 清除内存
     */
    public void clear() {
        // Before the first tag request there is no tag manager, so clear() does nothing.
        if (mTagResManager != null) {
            mTagResManager.clear();
        }
    }

    /**
     * 获取头饰并缓存
     */
    public void getHeadWearSVG(SVGAImageView view, final String mUrl, Consumer<SVGAVideoEntity> finish) {
        getHeadWearResManager().getHeadWearSVG(view, mUrl, finish);
    }

    public void playHeadAnim(Context context, int count, String giftUrl, MySVGAImageView heroView, int type, boolean isNeedAnimator, Consumer<SVGAVideoEntity> finish) {
        getHeadResManager().playHeadAnim(context, count, giftUrl, heroView, type, isNeedAnimator, finish);
    }

    public void playHeadSvga(String url, SVGAImageView view) {

        // Defaults to no fallback resource and resetVisible false, which the head-wear path treats
        // as hiding the view if loading fails.
        playHeadSvga(url, view, 0, false);
    }

    public void playTagSvga(String url, SVGAImageView view) {
        playTagSvga(url, view, 0, false);
    }

    public void playHeadSvga(String url, SVGAImageView view, int resId, boolean resetVisible) {
        getHeadWearResManager().playHeadSvga(url, view, resId, resetVisible);
    }

    public void playTagSvga(String url, SVGAImageView view, int resId, boolean resetVisible) {
        // Both playTagSvga overloads that create the manager repeat this null check because it has
        // no lazy getter like the other two.
        if (mTagResManager == null) {
            mTagResManager = new TagResManager();
        }
        mTagResManager.playTagSvga(url, view, resId, resetVisible);
    }

    public void playTagSvga(Context context, UserTagItemBean bean, SVGAImageView view) {
        if (mTagResManager == null) {
            mTagResManager = new TagResManager();
        }
        mTagResManager.playTagSvga(context, bean, view, 0, false);
    }


    private HeadWearResManager mHeadWearResManager;
    private HeadResManager mHeadResManager;
    private TagResManager mTagResManager;

    private HeadResManager getHeadResManager() {
        if (mHeadResManager == null) {
            mHeadResManager = new HeadResManager();
        }
        return mHeadResManager;
    }

    /**
     * Uses the no-argument constructor, so the head-wear cache keeps its default limit of 30
     * entries.
     */
    private HeadWearResManager getHeadWearResManager() {
        if (mHeadWearResManager == null) {
            mHeadWearResManager = new HeadWearResManager();
        }
        return mHeadWearResManager;
    }

}
