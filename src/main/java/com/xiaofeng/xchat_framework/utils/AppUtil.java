/*
 * Collects static helpers the app calls from views and screens: loading and playing SVGA
 * animations from assets, files or URLs, toasts, clipboard copies, string and dimension lookups
 * through the application instance, network type detection, stack trace text and small geometry
 * checks. Each SVGA loader chooses, per call, either the Glide path or the shared SVGAParser path
 * from AppEnvironment.isGlideSvgaEnabled(). Many failures are caught and printed rather than
 * thrown, so callers get an empty string, zero, null or NETWORK_NONE instead of an exception. Many
 * public methods are aliases that forward to one underlying helper under another name.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.utils.util.ToastUtils;

import app.config.AppEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Locale;

public class AppUtil {

    /**
     * Always passes gone as true, so on the parser path the view is made visible once decoding
     * completes.
     */
    public static void playAssetSvgaOptions(String fileName,
                                            SVGAImageView svga,
                                            int resBackground,
                                            int loops,
                                            boolean clearsAfterStop,
                                            boolean playAfterInit,
                                            SVGACallback buildCallback) {
        loadAssetSvga(fileName, svga, resBackground, loops, clearsAfterStop, playAfterInit, true, buildCallback);
    }

    /**
     * Stops the current animation, applies loops and callback, then decodes the asset and sets it
     * on the view. A loops value of 0 or less leaves the view's existing loop count, and a null
     * callback keeps any callback already set. An empty name or a null view does nothing.
     */
    public static void loadAssetSvga(String fileName,
                                     SVGAImageView svga,
                                     int resBackground,
                                     int loops,
                                     boolean clearsAfterStop,
                                     boolean playAfterInit,
                                     boolean gone,
                                     SVGACallback buildCallback) {
        try {
            if (TextUtils.isEmpty(fileName) || svga == null) {
                return;
            }
            // Stopping first keeps the old animation from running while the new asset decodes.
            svga.stopAnimation();
            if (loops > 0) {
                svga.setLoops(loops);
            }
            if (buildCallback != null) {
                svga.setCallback(buildCallback);
            }

            if (AppEnvironment.isGlideSvgaEnabled()) {
                // This path makes the view visible right away, whatever gone says.
                svga.setVisibility(View.VISIBLE);
                GlideHelper.with(svga.getContext())
                        .asSvga()
                        .load("file:///android_asset/"+fileName)
                        .into(new SvgaCallbackDrawable(svga, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                svga.setVideoItem(svgaVideoEntity);
                                // The background is applied only to a loaded animation that will
                                // not auto-play, for example clearsAfterStop true, playAfterInit
                                // false and a nonzero resBackground.
                                if (clearsAfterStop && !playAfterInit && resBackground != 0) {
                                    svga.setBackgroundResource(resBackground);
                                }
                                if (playAfterInit) {
                                    svga.startAnimation();
                                }
                            }

                            @Override
                            public void onError() {
                                // A failed decode shows the background as a fallback when one is
                                // given; 0 means none.
                                if (resBackground != 0) {
                                    svga.setBackgroundResource(resBackground);
                                }
                            }
                        }));
                return;
            }
            // Parser path: the completion rules are the same as above, except that visibility
            // changes only when gone is true.
            SVGAParser.Companion.shareParser().decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (gone) {
                        svga.setVisibility(View.VISIBLE);
                    }
                    svga.setVideoItem(svgaVideoEntity);
                    if (clearsAfterStop && !playAfterInit && resBackground != 0) {
                        svga.setBackgroundResource(resBackground);
                    }
                    if (playAfterInit) {
                        svga.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    if (resBackground != 0) {
                        svga.setBackgroundResource(resBackground);
                    }
                }
            }, null);
        } catch (Exception e) {
            // Any exception thrown while setting up the load is printed and not rethrown.
            e.printStackTrace();
        }
    }



    /**
     * Replaces the value after each rank= up to the next & or the end of the string; rank goes
     * into a regular expression and value into a replacement string. Example: url a?x=1&y=2 with
     * rank x and value 5 gives a?x=5&y=2. An empty url or empty rank comes back unchanged, as does
     * a url without rank=.
     */
    public static String replaceUrlParam(String url, String rank, String value) {
        String outurl = "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rank)) {
            outurl = url;
        } else {
            outurl = url.replaceAll("(" + rank + "=[^&]*)", rank + "=" + value);
        }
        return outurl;
    }

    public static void triggerDebugCheck(String tag) {
        AppEnvironment.isTestChannel();
    }

    /**
     * Installs a single filter, replacing any filters the EditText already had.
     */
    public static void filterControlChars(EditText editText) {
        InputFilter fl[] = new InputFilter[1];
        fl[0] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character of the inserted text is a control character (newline and tab
                // included) or a line separator, the whole insertion is dropped by returning the
                // empty string. Returning null keeps the insertion as typed.
                for (int i = start; i < end; i++) {
                    if (Character.getType(source.charAt(i)) == Character.CONTROL || Character.getType(source.charAt(i)) == Character.LINE_SEPARATOR) {
                        return "";
                    }
                }
                return null;
            }
        };
        editText.setFilters(fl);
    }




    /**
     * Sizes are in pixels and are written into the view's existing layout params, which must be
     * non-null. A source height of 0 gives 100 by 100.
     */
    public static void resizeViewKeepRatio(View view, int w, int h) {
        int width, height;
        if (h != 0) {
            float ratio = (float) (w * 1.0 / h);
            // Wide or square sources get a quarter of the screen width as their width, and tall
            // ones a fifth of the screen height as their height. If the screen is 1080 wide, a
            // 400 by 200 source becomes 270 by 135.
            if (w >= h) {
                width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / 4;
                height = (int) (width / ratio);
            } else {
                height = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() / 5;
                width = (int) (height * ratio);
            }
        } else {
            width = 100;
            height = 100;
        }
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
    }

    /**
     * Skips silently when either the manager or the dialog is null.
     */
    public static void showDialog(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        if (fragmentManager != null && dialog != null) {
            dialog.show(fragmentManager, tag);
        }
    }

    public static void showToastRes(int resId) {
        ToastUtils.showToastRes(resId);
    }

    public static void showToastResWithDuration(int resId, int duration) {
       ToastUtils.showToastResWithDuration(resId,duration);
    }

    public static void showToastText(CharSequence text) {
        ToastUtils.showToastText(text);
    }

    public static void showToastTextWithDuration(CharSequence text, int duration) {
        ToastUtils.showToastTextWithDuration(text,duration);
    }

    public static void showToastResDefault(int resId) {
        showToastRes(resId);
    }

    /**
     * Shown only when AppEnvironment.isTestChannel() is true, and with the long duration.
     */
    public static void showDebugToast(CharSequence text) {
        if (AppEnvironment.isTestChannel()) {
            showToastTextLong(text);
        }
    }

    public static void showToastResLong(int resId) {
        ToastUtils.showToastResWithDuration(resId, Toast.LENGTH_LONG);
    }

    public static void showToastTextLong(CharSequence text) {
        ToastUtils.showToastTextWithDuration(text, Toast.LENGTH_LONG);
    }


    /**
     * Decodes at a quarter of each dimension, so a 1000 by 800 picture becomes 250 by 200.
     * BitmapFactory returns null when the bytes can't be decoded, and that null is passed on.
     */
    private static Bitmap decodeBitmap(byte[] data) {
        final int sampleSize = 4;// 缩放比例
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        final InputStream stream = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(stream, null, opts)).get();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 当前内存是否紧张
     */
    public static boolean isLowMemory(Context context) {
        // The threshold is 256 MB of combined free space.
        long lowEnvirMemorySizeM = 256L;
        long totalAvailableMb = StorageUtils.getSdcardAvailableMb(context);
        // On releases above Android O only the value from getSdcardAvailableMb counts; on O and
        // below getSystemAvailableMb is added. Example: 200 plus 100 on O gives 300, which is not
        // low, while 200 alone on a newer release is low.
        totalAvailableMb += (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) ? 0 : StorageUtils.getSystemAvailableMb(context);
        return totalAvailableMb < lowEnvirMemorySizeM;
    }

    /**
     * The success toast comes after setPrimaryClip, so if copying throws, the exception is printed
     * and no toast appears.
     */
    public static void copyText(String label, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
            showToastRes(R.string.id_copied_successfully);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyTextWithToast(String label, String text, String toast) {
        try {
            ClipboardManager clipboard = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
            showToastText(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单位 ：dp
     */
    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * getDensity(BaseApp.getInstance()) + 0.5f);
    }

    /**
     * 从mp3中获取专辑封面，没有就返回null，需要等待
     */
    public static Bitmap extractAlbumArt(String path) {
        // Any failure reading the file is printed and yields null, as does a file with no embedded
        // picture. The picture comes back downscaled by decodeBitmap.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            byte[] artBytes = mmr.getEmbeddedPicture();
            if (artBytes == null) {
                return null;
            }
            return decodeBitmap(artBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDimenPixelSize(Context context, int dimenId) {
        // A null context gives 0 instead of throwing.
        return context != null ? context.getResources().getDimensionPixelSize(dimenId) : 0;
    }

    public static String formatResString(int resId, Object... args) {
        try {
            Resources res = BaseApp.getInstance().getResources();
            if (res == null) {
                return "";
            }
            String format = res.getString(resId);
            // Locale.ENGLISH keeps digits and separators the same whatever the device language. A
            // missing resource or a format that doesn't match the args ends in the catch and
            // returns the empty string.
            return String.format(Locale.ENGLISH, format, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 收集堆栈信息
     */
    public static String stackTraceToString(Exception exception) {
        // Only the frames are listed, without the exception message or cause. Each frame is
        // preceded by a newline, so a non-empty result starts with one.
        if (exception == null) {
            return "";
        }
        StackTraceElement[] stack = exception.getStackTrace();
        if (stack == null) {
            return "";
        }
        String trace = "";
        for (StackTraceElement stackTraceElement : stack) {
            trace += "\n" + "at " + stackTraceElement;
        }
        return trace;
    }

    /**
     * Returns the top edge in screen coordinates, or 0 for a null view.
     */
    public static int getScreenY(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return location[1];
        }
        return 0;
    }

    /**
     * Cuts to max characters and appends three dots, so the result can be max + 3 long: abcdef
     * with max 3 gives abc..., and null or empty gives the empty string.
     */
    public static String ellipsize(String text, int max) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() > max) {
            return text.substring(0, max) + "...";
        }
        return text;
    }


    /**
     * 返回当前网络类型
     */
    public static NetWorkEnum getNetworkType(Context context) {
        // A Wi-Fi network that is connected or connecting wins over mobile. Otherwise a connected
        // or connecting mobile network is graded by its subtype. Any exception is printed and
        // reported as NETWORK_NONE.
        NetWorkEnum networkType;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                if (NetworkInfo.State.CONNECTED == connectivity.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState()
                        || NetworkInfo.State.CONNECTING == connectivity.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState()) {
                    networkType = NetWorkEnum.NETWORK_WIFI;
                } else {
                    NetworkInfo mNetworkInfo = connectivity
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mNetworkInfo == null) {
                        return NetWorkEnum.NETWORK_NONE;
                    } else if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState()
                            || NetworkInfo.State.CONNECTING == mNetworkInfo.getState()) {
                        networkType = getNetworkTypeFromSubtype(mNetworkInfo
                                .getSubtype());
                    } else {
                        networkType = NetWorkEnum.NETWORK_NONE;
                    }
                }
            } else {
                networkType = NetWorkEnum.NETWORK_NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return NetWorkEnum.NETWORK_NONE;
        }
        return networkType;
    }

    private static NetWorkEnum getNetworkTypeFromSubtype(int subType) {
        NetWorkEnum networkType;
        // Only the five listed subtypes count as 2G and only LTE counts as 4G. Every other value,
        // unknown ones included, falls to NETWORK_3G.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = NetWorkEnum.NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = NetWorkEnum.NETWORK_4G;
                break;
            default:
                networkType = NetWorkEnum.NETWORK_3G;
                break;
        }
        return networkType;
    }

    public enum NetWorkEnum {
        NETWORK_NONE, //没有网络
        NETWORK_WIFI, //WIFI网络
        NETWORK_2G, //2G网络
        NETWORK_3G, //3G网络
        NETWORK_4G; //4G网络
    }


    /**
     * The first frame is this method itself, then its caller and so on. Each frame shows class,
     * method, file and line and ends with a newline.
     */
    public static String getCallerStackTrace() {
        StackTraceElement[] caller = new Throwable().getStackTrace();
        String str = "";
        if (caller != null) {
            for (int i = 0; i < caller.length; i++) {
                str += ("at " + caller[i].getClassName() + "." + caller[i].getMethodName() + "("
                        + caller[i].getFileName() + ":"
                        + caller[i].getLineNumber() + ")" + "\n");
            }
        }
        return str;
    }



    /**
     * This and the methods down to loadSvga only forward to the helpers above under other names,
     * so changing a helper changes every alias that reaches it.
     */
    public static void showToast(CharSequence text) {
        showToastText(text);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    /** Logs at debug level, under the AppUtil tag. */
    public static void logDebug(String msg) {
        // Log.d needs a non-null message, so null is logged as the word null.
        android.util.Log.d("AppUtil", msg == null ? "null" : msg);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static String getString(int id) {
        return getAppString(id);
    }

    public static String getString(Context context, int id) {
        return getStringRes(context, id);
    }

    public static String getResString(int id) {
        return getAppString(id);
    }

    public static String formatString(int resId, Object... args) {
        return formatResString(resId, args);
    }

    public static String formatAppString(int id, Object... args) {
        return getAppStringFormatted(id, args);
    }

    public static void toast(CharSequence text) {
        showToastText(text);
    }

    public static void toastRes(int resId) {
        showToastRes(resId);
    }

    public static void showToastWithDuration(CharSequence text, int duration) {
        showToastTextWithDuration(text, duration);
    }

    public static void copyToClipboard(String label, String text) {
        copyText(label, text);
    }

    public static void copyToClipboard(String label, String text, String toast) {
        copyTextWithToast(label, text, toast);
    }

    public static void copyToClipboardAndToast(String label, String text, String toast) {
        copyTextWithToast(label, text, toast);
    }

    public static String getCallStack() {
        return getCallerStackTrace();
    }

    public static void loadSvga(String fileName, SVGAImageView svga, int resBackground, int loops,
                                boolean clearsAfterStop, boolean playAfterInit, SVGACallback buildCallback) {
        playAssetSvgaOptions(fileName, svga, resBackground, loops, clearsAfterStop, playAfterInit, buildCallback);
    }

    /**
     * Uses BaseApp.getInstance() as the context; a null instance gives the empty string through
     * getStringRes.
     */
    public static String getAppString(int id) {
        return getStringRes(BaseApp.getInstance(), id);
    }

    public static String getAppStringFormatted(int id, Object... args) {
        return getStringFormatted(BaseApp.getInstance(), id, args);
    }

    public static String getStringRes(Context context, int id) {
        if (context == null) {
            return "";
        }
        Resources res = context.getResources();
        return (res == null) ? "" : res.getString(id);
    }

    /**
     * Unlike formatResString, this formats through Resources.getString with args, so the locale is
     * not pinned to Locale.ENGLISH.
     */
    public static String getStringFormatted(Context context, int id, Object... args) {
        if (context == null) {
            return "";
        }
        Resources res = context.getResources();
        return (res == null) ? "" : res.getString(id, args);
    }

    /**
     * Only EditText views are tested; any other view returns false. The box runs from the view's
     * window position down by its height and right to the screen width, and the event's x and y
     * are compared with it directly, so the event coordinates must be in window space. Edges are
     * exclusive, so a touch exactly on the top line counts as outside.
     */
    public static boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] l = { 0, 0 };
            view.getLocationInWindow(l);
            int left = l[0],
                top = l[1],
                bottom = top + view.getHeight(),
                right = DensityUtil.getScreenWidth(BaseApp.getInstance());
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Edges are exclusive, so a point on the border is outside, as is any point when rect is null.
     */
    public static boolean isPointInRect(float x, float y, RectF rect) {
        if (rect == null) {
            return false;
        }
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Null, empty, non-numeric and out-of-int-range text all return 0, which can't be told apart
     * from the text 0.
     */
    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 加载本地的svga
     */
    public static void loadLocalSvga(SVGAImageView svgaImageView, String filePath, SVGAParser.ParseCompletion callback) {
        // A null path makes the File constructor throw before the empty check, and the catch
        // prints it. On the Glide path a failed decode deletes the file before calling
        // callback.onError, so a later load of the same path finds no file. On the parser path a
        // missing file throws from FileInputStream, and the callback is not called.
        try {
            File svgaFile = new File(filePath);
            if (!TextUtils.isEmpty(filePath)) {
                if (AppEnvironment.isGlideSvgaEnabled()) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    GlideHelper.with(svgaImageView.getContext())
                            .asSvga()
                            .load(svgaFile)
                            .into(new SvgaCallbackDrawable(svgaImageView, new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    callback.onComplete(svgaVideoEntity);
                                }

                                @Override
                                public void onError() {
                                    if (svgaFile.exists()) {
                                        svgaFile.delete();
                                    }
                                    callback.onError();
                                }
                            }));
                    return ;
                }
                FileInputStream svgaFileStream = new FileInputStream(svgaFile);
                SVGAParser.Companion.shareParser().decodeFromInputStream(svgaFileStream, filePath, callback, true, null, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载远程的svga
     */
    public static void loadRemoteSvga(SVGAImageView svgaImageView, String url, SVGAParser.ParseCompletion callback) {
        // A malformed url throws while the URL is being built and is printed, and the callback is
        // not called. An empty url does nothing.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (AppEnvironment.isGlideSvgaEnabled()) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    GlideHelper.with(svgaImageView.getContext())
                            .asSvga()
                            .load(url)
                            .into(new SvgaCallbackDrawable(svgaImageView, callback));
                    return ;
                }
                SVGAParser.Companion.shareParser().decodeFromURL(new URL(url), callback,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放assets中的svga
     *
     * @param fileName   文件名称(含后缀)
     * @param svgaImageView
     */
    public static void playAssetSvga(String fileName, SVGAImageView svgaImageView) {
        // Loops -1 keeps the view's current loop count and background 0 means none; the asset
        // plays as soon as it loads.
        playAssetSvgaOptions(fileName, svgaImageView, 0,
                -1, true, true, null);
    }


    public static void playAssetSvgaNoAutoplay(String fileName, SVGAImageView svgaImageView, int resBackground,
                                               int loops, boolean clearsAfterStop, SVGACallback buildCallback) {
        // Loads the asset without starting it. With clearsAfterStop set and a nonzero background,
        // that background is set once decoding finishes.
        playAssetSvgaOptions(fileName, svgaImageView, resBackground, loops, clearsAfterStop, false, buildCallback);
    }






}
