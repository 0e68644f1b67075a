/*
 * Loads images into views through Glide. Two entry points decode a bitmap with a
 * RoundCornerTransformation, sized from the screen, into a caller-supplied target. The display
 * helpers build RequestOptions with one drawable as both placeholder and error image, plus an
 * optional crop, then go through load and loadInternal into the view itself. String addresses pass
 * through toHttpUrl, which returns them as they are, and the loading steps catch exceptions by
 * printing the stack trace.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.VideoAppUtil;
import com.solnovo.R;
import com.xiaofeng.xchat_framework.base.GlideHelper;

public class ImageLoader2 {

    private static final int placeholderRes = R.drawable.shape_placeholder;

    /**
     * The id must name a color resource.
     */
    private static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Converts a dimension resource id to whole pixels for the current screen density.
     */
    private static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    private static String toHttpUrl(String url) {
        // https addresses are kept: turned into http, the image would go over the network in clear text
        return url;
    }

    /**
     * The bitmap goes to target, not to image, which only supplies a context; size and mRadio go
     * to RoundCornerTransformation unchanged, and placeholder appears only on error.
     */
    public static void loadImage(ImageView image, String imageUrl, int size, int mRadio, int placeholder,
                                 com.bumptech.glide.request.target.ImageViewTarget<Bitmap> target) {
        try {
            // the address keeps its scheme (https stays https)
            imageUrl = toHttpUrl(imageUrl);
            RequestOptions options = new RequestOptions();
            // frame(0) asks for the frame at time zero when the source is a video.
            options = options
                    .frame(0)
                    .transform(new transform.RoundCornerTransformation(size, mRadio))
                    .error(placeholder);

            RequestOptions glideRequestOptions = options;
            RequestOptions requestOptions = glideRequestOptions;
            // Starts from the application context, unlike loadImageWithSize; the override sizes
            // the result to a third of the screen width by a quarter of its height, e.g. 360 by
            // 480 pixels on a 1080 by 1920 screen.
            GlideHelper.with(image.getContext().getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(requestOptions)
                    .override(VideoAppUtil.getScreenWidth(App.getInstance()) / 3,
                            VideoAppUtil.getScreenHeight(App.getInstance()) / 4)
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as loadImage except that no video frame is chosen and the request starts from the
     * view's own context.
     */
    public static void loadImageWithSize(ImageView image, String imageUrl, int size, int mRadio, int placeholder,
                                         com.bumptech.glide.request.target.ImageViewTarget<Bitmap> target) {
        try {
            // the address keeps its scheme (https stays https)
            imageUrl = toHttpUrl(imageUrl);
            RequestOptions options = new RequestOptions();
            options = options
                    .transform(new transform.RoundCornerTransformation(size, mRadio))
                    .error(placeholder);

            RequestOptions glideRequestOptions = options;
            RequestOptions requestOptions = glideRequestOptions;
            GlideHelper.with(image.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(requestOptions)
                    .override(VideoAppUtil.getScreenWidth(App.getInstance()) / 3,
                            VideoAppUtil.getScreenHeight(App.getInstance()) / 4)
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-string paths go straight to loadInternal; strings pass through toHttpUrl here and again
     * inside loadInternal, which changes nothing as it returns its input.
     */
    public static void load(ImageView imageView, Object path, RequestOptions options) {
        if (!(path instanceof String)) {
            loadInternal(imageView, path, options, null);
        } else {
            Object url = toHttpUrl((String) path);
            loadInternal(imageView, url, options, null);
        }
    }

    /**
     * A non-null sizeMultiplier would also request a thumbnail at that fraction of full size;
     * load, its only caller here, passes null.
     */
    private static void loadInternal(ImageView imageView, Object path, RequestOptions options, Float sizeMultiplier) {
        try {
            if (path instanceof String) {
                String url = (String) path;
                path = toHttpUrl(url);
            }

            RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                    .load(path)
                    .apply(options);
            if (sizeMultiplier != null) {
                requestBuilder.thumbnail(sizeMultiplier);
            }
            requestBuilder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayPlaceholder(ImageView imageView, Object path) {
        displayWithPlaceholder(imageView, path, placeholderRes);
    }

    public static void displayWithPlaceholder(ImageView imageView, Object path, int placeholder) {
        load(imageView, path, placeholderOptions(placeholder));
    }

    /**
     * No transformation is set, so the image is shown uncropped.
     */
    public static RequestOptions placeholderOptions(int placeholderRes) {
        return buildOptions(placeholderRes, null);
    }

    public static void displayCircle(ImageView imageView, Object path, int placeholder) {
        load(imageView, path, buildOptions(placeholder, new CircleCrop()));
    }

    /**
     * borderWidth is a dimension resource id and borderColor a color resource id, not raw values;
     * setBorder runs outside any try, so a bad id throws to the caller.
     */
    public static void displayRounded(ImageView imageView, Object path, int borderWidth, int borderColor, int placeholder) {
        setBorder(imageView, borderWidth, borderColor);
        load(imageView, path, buildOptions(placeholder, new transform.CircleTransformation()));
    }

    /**
     * A null transformation leaves the image uncropped; the same drawable serves as placeholder
     * and error image.
     */
    private static RequestOptions buildOptions(int placeholderRes, com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        if (transformation != null) {
            options.transform(transformation);
        }
        options.placeholder(placeholderRes)
                .error(placeholderRes);
        return options;
    }

    private static void setBorder(ImageView imageView, int borderWidth, int borderColor) {
        // Example: a 2dp dimension at density 3 gives 6 pixels, used for both the stroke and the
        // padding.
        int border = getDimensionPixelSize(imageView.getContext(), borderWidth); // px

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(border, getColor(imageView.getContext(), borderColor));
        // Padding by the stroke width keeps the image inside the oval ring drawn behind it.
        imageView.setPadding(border, border, border, border);
        imageView.setBackground(gradientDrawable);
    }
}
