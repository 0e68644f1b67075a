/*
 * Sets up Universal Image Loader with shared cache and decode defaults, and offers helpers that
 * show a URI in an ImageView with resource placeholders, optional post-processors, or a downscaled
 * and blurred result. initImageLoader must run first, because every helper goes through
 * ImageLoader.getInstance(), which needs a configuration before displaying. Every helper caches in
 * memory and on disk, honours EXIF orientation, and decodes to RGB_565, which uses two bytes per
 * pixel and has no alpha.
 */
package com.synenix.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.cj.lib.app.util.VideoAppUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.widget.ImageProcessor;
import com.synenix.xy.widget.PlaceholderDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageUtil {

    /**
     * Absolute path of the Camera folder under the public DCIM directory on external storage; it
     * ends with a separator so a file name can be appended directly.
     */
    public static String cameraPath = Environment.getExternalStorageDirectory()+File.separator+ Environment.DIRECTORY_DCIM+File.separator+"Camera"+ File.separator;



    /**
     * Copies the bitmap as mutable in its own config, leaving the input untouched, and passes the
     * copy and the radius to BitmapBlurUtil.stackBlur.
     */
    private static Bitmap blur(Bitmap image,int radius) {
        Bitmap t_bmp = image.copy(image.getConfig(), true);

        return BitmapBlurUtil.stackBlur(t_bmp, radius, true);
    }



    /**
     * Uses the application context, so the loader holds no activity. Decoded images in the memory
     * cache are capped at 480x800, three threads load in FIFO order, and only one size of each
     * image is kept in memory.
     */
    public static void initImageLoader(Context context){
        DisplayImageOptions defaultOptions =new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(5)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }



    /**
     * The bitmap decoded from resource id is wrapped in a PlaceholderDisplayer and shown while
     * loading, for an empty URI and on failure; the loaded image passes through ImageProcessor
     * before it is displayed.
     */
    public static void displayBlurred(String url, ImageView img, int id) {

        Bitmap blurredBitmap = VideoAppUtil.decodeRawBitmap(LokApp.getInstance().getApplicationContext(), id);

        PlaceholderDisplayer dis = new PlaceholderDisplayer(blurredBitmap);


        DisplayImageOptions postOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(dis)
                .showImageForEmptyUri(dis)
                .showImageOnFail(dis)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .postProcessor(new ImageProcessor())
                .build();
        ImageLoader.getInstance().displayImage(url, img, postOption);
    }

    /**
     * Shows resource id while loading, for an empty URI and on failure; resetViewBeforeLoading
     * first clears any old image in a recycled view.
     */
    public static void displayImage(String uri, ImageView imageView, int id){
        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoader.getInstance().displayImage(uri,imageView,options);
    }

    /**
     * Same options as displayImage except for resetViewBeforeLoading; c receives the loader's
     * callbacks.
     */
    public static void displayImageWithListener(String uri, ImageView imageView, int id, ImageLoadingListener c){
        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(uri,imageView,options,c);
    }

    /**
     * Here id serves both as the BlurProcessor argument and as the blur radius applied in the
     * listener; no placeholders are set.
     */
    public static void displayBlurredPlaceholder(final String uri, final ImageView imgv, int id) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .postProcessor(new BlurProcessor(id))
                .build();

        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }

                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                // Integer division to a tenth of each side, for example 1080x1920 becomes 108x192,
                // so the blur runs on a small bitmap; both sides must be at least 10 px, since
                // createScaledBitmap rejects a size of zero.
                loadedImage = Bitmap.createScaledBitmap(loadedImage, width / 10, height / 10, true);

                loadedImage = blur(loadedImage,id);

                // Replaces whatever the loader displayed with the blurred bitmap.
                imgv.setImageBitmap(loadedImage);
            }
        };
        ImageLoader.getInstance().displayImage(uri, imgv, options, listener);
    }

    /**
     * errId is the placeholder for loading, an empty URI and failure; id is passed to
     * BlurProcessor.
     */
    public static void displayTransformed(String uri, ImageView img, int id, int errId) {

        DisplayImageOptions postOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(errId)
                .showImageForEmptyUri(errId)
                .showImageOnFail(errId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .postProcessor(new BlurProcessor(id))
                .build();
        ImageLoader.getInstance().displayImage(uri, img, postOption);
    }

}
