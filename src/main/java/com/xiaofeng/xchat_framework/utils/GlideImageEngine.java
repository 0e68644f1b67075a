/*
 * Adapts Glide to the picture selector's ImageEngine interface, so album covers, grid thumbnails
 * and full images load through Glide with fixed sizes and a shared placeholder. Each method first
 * checks the context with ActivityCompatHelper.assertValidRequest and returns silently when that
 * check fails, so no request starts for an invalid context. The clickToClose flag, false by
 * default, decides whether full-image loads also make a tap on the view finish the hosting
 * Activity.
 */
package com.xiaofeng.xchat_framework.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.xiaofeng.xchat_framework.R;

public class GlideImageEngine implements ImageEngine {
    /**
     * When true, both loadImage overloads attach a click listener that finishes the context if it
     * is an Activity.
     */
    private boolean clickToClose = false;

    public static GlideImageEngine create() {
        return new GlideImageEngine();
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Decodes to a bitmap at 180x180, which sizeMultiplier 0.5 scales to about 90x90, before
        // the center crop and then the 8-pixel rounded corners are applied in that order.
        RequestBuilder<?> requestBuilder = Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8));
        requestBuilder.placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid cells use a fixed 200x200 target with center crop, so each thumbnail fills its cell
        // whatever the source aspect ratio.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).load(url).into(imageView);
            if (clickToClose) {
                // Finishing needs an Activity context; with any other context the click does
                // nothing.
                imageView.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
            }
        }
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Pausing and resuming act on the Glide request manager tied to this context, so they
        // should be called in pairs on the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
              // Unlike the three-argument overload, the target size is the caller's maxWidth and
              // maxHeight rather than the view's own size.
              Glide.with(context)
                    .load(url)
                    .override(maxWidth,maxHeight)
                    .into(imageView);
            if (clickToClose) {
                imageView.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
            }
        }
    }
}
