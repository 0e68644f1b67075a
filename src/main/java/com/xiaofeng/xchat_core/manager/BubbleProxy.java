/*
 * Chat-bubble background holder. It keeps a bubble image URL and two cached drawables, slot 0 and
 * slot 1, and applies one of them to a view on request. setBackground uses the cached drawable for
 * the requested slot. When the animation type is 0 and that slot is empty, it calls
 * loadNinePatchPic instead. That method downloads the URL as a file with Glide, decodes it into a
 * NinePatchDrawable through ResourceUtils, caches it in the slot and sets it on the view. An
 * optional listener hears about each delivered file.
 */
package com.xiaofeng.xchat_core.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BubbleProxy {
    /**
     * 气泡类型
     */
    public static final int BUBBLE_TYPE_HIGH = 1;
    /**
     * 气泡类型   vip用户
     */
    public static final int BUBBLE_TYPE_SVIP = 2;
    /**
     * 气泡类型   CP用户
     */
    public static final int BUBBLE_TYPE_CP = 3;
    private String mBubbleHeadWear;
    private long mBubbleId;
    private String mUrl;
    /**
     * Drawable for slot 0 of setBackground. It is filled by a constructor or later by
     * loadNinePatchPic.
     */
    private Drawable mFirstDrawable;
    /**
     * Drawable for slot 1 of setBackground, filled the same way as slot 0.
     */
    private Drawable mSecondDrawable;
    private BubbleProxy.BubbleListener mListener;
    private int mType;
    /**
     * 0 lets setBackground download a missing drawable; any other value only shows drawables
     * already cached.
     */
    private int mAnimationType;

       /**
        * Called after Glide delivers the bubble file, including when the view was re-tagged
        * meanwhile and was not updated.
        */
       public interface BubbleListener {
        void onLoadSuccess(String url, File file);
    }

    public BubbleProxy() {
    }

    /**
     * @param url               气泡超链接
     * @param defaultDrawableId 气泡默认的drawable
     * @param listener          通知listener是否加载成功
     * @param type              气泡tpye
     */
    public BubbleProxy(String url, String bubbleHeadWear, long bubbleId, int defaultDrawableId, int type, int animationType, BubbleProxy.BubbleListener listener) {
        this.mUrl = url;
        mBubbleHeadWear = bubbleHeadWear;
        this.mListener = listener;
        this.mType = type;
        this.mAnimationType = animationType;
        mBubbleId = bubbleId;
        //加载资源图片
        if (TextUtils.isEmpty(url)) {
            // With no URL, both slots get the same default resource, loaded through the
            // application context. With a URL, both stay null until loadNinePatchPic fills them.
            mFirstDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), defaultDrawableId);
            mSecondDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), defaultDrawableId);
        }
    }


    /**
     * Builds a proxy from drawables already in hand. It has no listener and mBubbleId stays 0, so
     * an empty slot with animation type 0 is still loaded from url.
     */
    public BubbleProxy(String url, String bubbleHeadWear, Drawable firstDrawable, Drawable secondDrawable, int type, int animationType) {
        this.mUrl = url;
        mBubbleHeadWear = bubbleHeadWear;
        this.mFirstDrawable = firstDrawable;
        this.mSecondDrawable = secondDrawable;
        this.mType = type;
        this.mAnimationType = animationType;
    }


    public String getBubbleHeadWear() {
        return mBubbleHeadWear;
    }

    public int getType() {
        return mType;
    }

    /**
     * type picks the slot to fill: 0 or 1. Any other value still sets the view background but
     * caches nothing.
     */
    public void loadNinePatchPic(final Context context, final String url, final View view, final int type) {

        if (view == null) return;


        // Tagging the view with the URL lets the asynchronous callback tell whether the view was
        // bound to a different bubble before the download finished.
        view.setTag(url);
        Glide.with(context)
                .asFile()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override
                    public void onResourceReady(File file, Transition<? super File> transition) {
                        try {

                            // The bitmap is decoded, cached and applied only when the view still
                            // carries this URL. Otherwise the file is ignored, but the listener
                            // below still runs.
                            if (view != null && !TextUtils.isEmpty(url) && url.equals(view.getTag())) {

                                FileInputStream fileInputStream = new FileInputStream(file);

                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inDensity = 320;

                                // Decoding uses ResourceUtils.getBubbleOption(). A null drawable
                                // from getBubbleDrawable leaves the background unchanged but is
                                // still written into the slot.
                                Bitmap bubbleBitmap = BitmapFactory.decodeStream(fileInputStream, null, ResourceUtils.getBubbleOption());
                                NinePatchDrawable bubbleDrawable = ResourceUtils.getBubbleDrawable(context, bubbleBitmap);

                                if (type == 0) {
                                    mFirstDrawable = bubbleDrawable;
                                } else if (type == 1) {
                                    mSecondDrawable = bubbleDrawable;
                                }

                                if (bubbleDrawable != null) {
                                    view.setBackground(bubbleDrawable);
                                }

                                fileInputStream.close();
                            }

                            // Any IOException, including a missing file, is printed and swallowed
                            // before this point, and the listener is then not called.
                            if (mListener != null) {
                                mListener.onLoadSuccess(url, file);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * typeOrDiraction selects slot 0 or 1; any other value leaves the view as it is. Example: with
     * animation type 1 and slot 0 empty, a call with 0 also leaves the view unchanged and starts
     * no download.
     */
    public void setBackground(Context context, View view, int typeOrDiraction) {

        if (view != null) {
            if (mAnimationType == 0) {
                if (typeOrDiraction == 0) {
                    if (mFirstDrawable != null) {
                        view.setBackground(mFirstDrawable);
                    } else {
                        loadNinePatchPic(context, mUrl, view, typeOrDiraction);
                    }
                } else if (typeOrDiraction == 1) {
                    if (mSecondDrawable != null) {
                        view.setBackground(mSecondDrawable);
                    } else {
                        loadNinePatchPic(context, mUrl, view, typeOrDiraction);
                    }
                }
            } else {
                if (typeOrDiraction == 0) {
                    if (mFirstDrawable != null) {
                        view.setBackground(mFirstDrawable);
                    }
                } else if (typeOrDiraction == 1) {
                    if (mSecondDrawable != null) {
                        view.setBackground(mSecondDrawable);
                    }
                }
            }
        }
    }


}
