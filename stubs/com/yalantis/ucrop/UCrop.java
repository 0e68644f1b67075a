// Stand-in for UCrop (com.yalantis.ucrop, PictureSelector's fork), written from this project's
// calls.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Starts UCropActivity to crop source into destination (and, when several images are picked, each
 * entry of the data source next to it), with the options given.
 */
public class UCrop {

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_DATA_SOURCE = "com.yalantis.ucrop.DataSource";

    /** The engine of the crop being started; an activity can't be handed an object in its Intent. */
    static UCropImageEngine imageEngine;

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
        extras.putStringArrayList(EXTRA_DATA_SOURCE, dataSource != null ? dataSource : new ArrayList<>());
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.getOptionBundle());
        return this;
    }

    /** Opens the crop screen; the result comes back to fragment.onActivityResult(requestCode). */
    public void start(Context context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Crop settings, kept in a Bundle that travels with the Intent. */
    public static class Options {

        static final String COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls";
        static final String SHOW_CROP_FRAME = "com.yalantis.ucrop.ShowCropFrame";
        static final String SHOW_CROP_GRID = "com.yalantis.ucrop.ShowCropGrid";
        static final String ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
        static final String ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
        static final String FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop";
        static final String MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
        static final String MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
        static final String DRAG_SMOOTH_TO_CENTER = "com.yalantis.ucrop.DragSmoothToCenter";
        static final String SKIP_CROP_MIME_TYPES = "com.yalantis.ucrop.SkipCropMimeType";
        static final String FORBID_CROP_GIF_WEBP = "com.yalantis.ucrop.ForbidCropGifWebp";
        static final String FORBID_SKIP_MULTIPLE_CROP = "com.yalantis.ucrop.ForbidSkipCrop";
        static final String MAX_SCALE_MULTIPLIER = "com.yalantis.ucrop.MaxScaleMultiplier";

        private final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void setCompressionQuality(int quality) {
            bundle.putInt(COMPRESSION_QUALITY, quality);
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean(HIDE_BOTTOM_CONTROLS, hide);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean(SHOW_CROP_FRAME, show);
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean(SHOW_CROP_GRID, show);
        }

        /** Crops to the source image's own ratio. */
        public void useSourceImageAspectRatio() {
            bundle.putFloat(ASPECT_RATIO_X, 0);
            bundle.putFloat(ASPECT_RATIO_Y, 0);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(ASPECT_RATIO_X, x);
            bundle.putFloat(ASPECT_RATIO_Y, y);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean(FREE_STYLE_CROP, enabled);
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt(MAX_SIZE_X, width);
            bundle.putInt(MAX_SIZE_Y, height);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            bundle.putBoolean(DRAG_SMOOTH_TO_CENTER, smooth);
        }

        /** Images of these MIME types are passed through uncropped. */
        public void setSkipCropMimeType(String... mimeTypes) {
            bundle.putStringArray(SKIP_CROP_MIME_TYPES, mimeTypes);
        }

        public void isForbidCropGifWebp(boolean forbid) {
            bundle.putBoolean(FORBID_CROP_GIF_WEBP, forbid);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            bundle.putBoolean(FORBID_SKIP_MULTIPLE_CROP, forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat(MAX_SCALE_MULTIPLIER, multiplier);
        }
    }
}
