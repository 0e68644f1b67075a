/*
 * Turns a chat bubble id into a BubbleProxy, using the bubble resource map held by VersionsCore.
 * For animation type 0, a bubble image already saved in the local "bubble" cache folder is decoded
 * and handed over as two nine-patch drawables. Decoding goes through a small in-memory bitmap
 * cache keyed by URL. When that file is missing, the proxy carries a listener that copies the
 * downloaded file into the folder, so later calls find it locally. Every other case yields a proxy
 * with no listener. A single shared instance is obtained through getInstance.
 */
package com.xiaofeng.xchat_core.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.xiaofeng.xchat_core.manager.BubbleProxy;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.RoomResourceBean;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.FileUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ninepatch.NinePatchChunk;

import java.io.File;
import java.util.Map;

/**
 * 气泡
 */

public class BubbleResManager {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static BubbleResManager INSTANCE;

    private LruCache<String, Bitmap> mBitmapCache;

    private BubbleResManager() {
    }

    /**
     * Returns a drawable only when the bitmap carries a valid nine-patch chunk, with padding
     * decoded from that chunk. Returns null for a null bitmap or a plain image.
     */
    private NinePatchDrawable createDrawable(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        byte[] chunk = bmp.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable drawable = new NinePatchDrawable(BaseApp.getInstance().getResources(),
                bmp, chunk, NinePatchChunk.decode(chunk).padding, null);
            return drawable;
        }

        return null;
    }

    private LruCache<String, Bitmap> getBitmapCache() {
        if (mBitmapCache == null) {
            // Because sizeOf returns 1, the limit of 10 counts entries, not bytes: at most ten
            // bitmaps stay cached, whatever their pixel size.
            mBitmapCache = new LruCache<String, Bitmap>(10) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return 1;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // Evicted bitmaps are not recycled: bubble drawables built from them may
                    // still be on screen, so the garbage collector reclaims them once unused.
                }
            };
        }

        return mBitmapCache;
    }

    /**
     * May return null. getBubbleProxy then skips the lookup and falls through to its final plain
     * proxy.
     */
    private Map<Long, RoomResourceBean> getBubbleMapMap() {
        return CoreImplManager.getCore(VersionsCore.class).getBubbleMap();
    }

    public static BubbleResManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BubbleResManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BubbleResManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * A null or empty URL is returned unchanged. A URL from which no local name can be derived
     * gives "". Any other URL gives its path in the "bubble" cache folder.
     */
    private String getRealFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String localName = ResourceUtils.getLocalName(url);
        if (TextUtils.isEmpty(localName)) {
            return "";
        }

        return ResourceUtils.getCachesFileName("bubble", localName);
    }

    /**
     * Any exception, including a failed copy, is only printed, so the download listener's caller
     * never sees an error.
     */
    private void saveFile(File file, String url) {
        try {
            String localName = getRealFileName(url);
            File toFile = new File(localName);
            FileUtils.copy(file, toFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * animType starts at -1, so a missing map entry, or any type other than 0, skips the
     * local-file branch.
     */
    public BubbleProxy getBubbleProxy(long bubble_id, final int isLeft) {
        Map<Long, RoomResourceBean> bubbleMap = getBubbleMapMap();
        String bubbleUrl = "";
        String bubbleUrlExt = "";
        int type = 0;
        int animType = -1;
        if (bubbleMap != null) {
            RoomResourceBean bubbleBean = bubbleMap.get(bubble_id);
            if (bubbleBean != null) {
                // An Arabic locale selects the Arabic animation URL; any other locale gets the
                // default one.
                bubbleUrl = LocaleUtils.isArabicLanguage() ? bubbleBean.getAnimationArUrl() : bubbleBean.getAnimationUrl();
                type = bubbleBean.getType();
                bubbleUrlExt = bubbleBean.getAnimationExtUrl();
                animType = bubbleBean.getAnimationType();
            }

            if (animType == 0) {
                String fileName = getRealFileName(bubbleUrl);
                if (FileUtils.exists(fileName)) {
                    // The memory cache is keyed by the remote URL, not the local file name, so two
                    // URLs resolving to one file are cached separately.
                    Bitmap bitmap = getBitmapCache().get(bubbleUrl);
                    NinePatchDrawable firstDrawable;
                    NinePatchDrawable secondDrawable;
                    if (bitmap != null) {
                        // Two separate drawables are built from the one cached bitmap, so the two
                        // halves of the proxy do not share a drawable object.
                        firstDrawable = ResourceUtils.getBubbleDrawable(BaseApp.getInstance(), bitmap);
                        secondDrawable = ResourceUtils.getBubbleDrawable(BaseApp.getInstance(), bitmap);
                    } else {
                        // Decoding can return null. A null bitmap is not cached, but is still
                        // passed on to getBubbleDrawable.
                        bitmap = BitmapFactory.decodeFile(fileName, ResourceUtils.getBubbleOption());
                        if (bubbleUrl != null && bitmap != null) {
                            getBitmapCache().put(bubbleUrl, bitmap);//加入缓存
                        }

                        firstDrawable = ResourceUtils.getBubbleDrawable(BaseApp.getInstance(), bitmap);
                        secondDrawable = ResourceUtils.getBubbleDrawable(BaseApp.getInstance(), bitmap);
                    }
                    return new BubbleProxy(bubbleUrl, bubbleUrlExt, firstDrawable, secondDrawable, type, animType);
                } else {
                    return new BubbleProxy(bubbleUrl, bubbleUrlExt, bubble_id, isLeft, type, animType,
                        new BubbleProxy.BubbleListener() {
                            @Override
                            public void onLoadSuccess(String url, File file) {
                                // 缓存图片
                                String fileName = getRealFileName(url);
                                // Checked again at download time, so a file saved by an earlier
                                // request in the meantime is not copied twice.
                                if (!FileUtils.exists(fileName)) {
                                    saveFile(file, url);
                                }
                            }
                        });
                }
            }
        }

        // Reached when the bubble map is null, or when animType is not 0 (including -1 for an
        // unknown bubble id). No download listener is attached.
        return new BubbleProxy(bubbleUrl, bubbleUrlExt, bubble_id, isLeft, type, animType, null);
    }

}
