/*
 * Plays head-decoration animations on a MySVGAImageView. For type 1, an SVGA is found by a key
 * hashed from its URL, through three tiers: an in-memory cache of parsed entities, a DiskLruCache
 * in the "svga_head" folder, and finally a remote load. The remote load also queues the file for
 * download into that disk cache through RemoteResManager. Other types are loaded as ordinary
 * images through ImageUtils. Before loading, the view's tag is set to the requested URL.
 * Asynchronous results are applied only if the tag still equals that URL, so a view reused for
 * another URL ignores late results. clear() releases the download manager and the memory cache but
 * leaves the disk cache open.
 */
package com.xiaofeng.xchat_core.resources;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.msgChat.common.util.media.ImageUtils;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.RemoteResBean;
import com.xiaofeng.xchat_core.game.manager.RemoteResManager;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.widget.MySVGAImageView;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.FileUtils;

import app.config.AppEnvironment;
import app.crypto.Md5Utils;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

/**
 * 头饰svga 通用资源管理类。
 */
public class HeadResManager {

    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;//100M 缓存大小

    /**
     * With the default sizeOf of android.util.LruCache, this limit counts entries, so at most
     * twenty parsed entities are kept.
     */
    private static final int CACHE_SIZE = 20;//缓存20个svga文件

    private DiskLruCache mDiskLruCache;

    private RemoteResManager mRemoteResManager;

    private LruCache<String, SVGAVideoEntity> mCache;


    /**
     * Opened lazily with app version 1 and one value per entry, capped at DISK_CACHE_SIZE bytes.
     * If opening throws, the field stays null: callers treat null as having no disk cache, and the
     * next call tries again.
     */
    private DiskLruCache getDiskLruCache() {
        if (mDiskLruCache == null) {
            try {
                File file = new File(FileUtils.getFolderPath(SVGA_HEADER_FOLDER));
                if (!file.exists()) {
                    file.mkdirs();
                }

                mDiskLruCache = DiskLruCache.open(file, 1, 1, DISK_CACHE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mDiskLruCache;
    }

    private LruCache<String, SVGAVideoEntity> getCache() {
        if (mCache == null) {
            mCache = new LruCache<>(CACHE_SIZE);
        }

        return mCache;
    }

    /**
     * Parses an SVGA stream from the disk cache using one of two decoders, chosen by
     * AppEnvironment. Each successful parse is cached under key, but the listener only hears of it
     * while the view's tag still equals url. Errors reach the listener whatever the tag. Both
     * outcomes close the stream.
     */
    private void decodeSvgaFile(Context context, final String url, final MySVGAImageView mView,
                                final String key, final InputStream svgaCacheFile, final SVGAParser.ParseCompletion listener) {
        try {
            if (AppEnvironment.isGlideDecodeEnabled()) {
                mView.setVisibility(View.VISIBLE);
                // The whole stream is read into memory first, because the Glide path loads from a
                // byte array rather than a stream.
                GlideHelper.with(context).asSvga()
                    .load(toByteArray(svgaCacheFile))
                    .into(new SvgaCallbackDrawable(mView, new SVGAParser.ParseCompletion() {

                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            getCache().put(key, videoItem);//加入缓存
                            //过滤一下，防止svga文件解析太慢了，值变了
                            if (!TextUtils.isEmpty(url) && url.equals(mView.getMyTag())) {
                                if (listener != null) {
                                    listener.onComplete(videoItem);
                                }
                            }

                            try {
                                svgaCacheFile.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            if (listener != null) {
                                listener.onError();
                            }

                            try {
                                svgaCacheFile.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
            } else {
                SVGAParser.Companion.shareParser().decodeFromInputStream(svgaCacheFile, key, new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        getCache().put(key, videoItem);//加入缓存
                        //过滤一下，防止svga文件解析太慢了，值变了
                        if (null != mView && !TextUtils.isEmpty(url) && url.equals(mView.getMyTag())) {
                            if (listener != null) {
                                listener.onComplete(videoItem);
                            }
                        }

                        try {
                            if (svgaCacheFile != null) {
                                svgaCacheFile.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.onError();
                        }

                        try {
                            if (svgaCacheFile != null) {
                                svgaCacheFile.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, true, null, key);
            }
        } catch (Exception e) {
            // An exception here is only printed and the listener is not called, so the view stays
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * svga 文件路径
     */
    public static final String SVGA_HEADER_FOLDER = "svga_head";

    /**
     * Maps a file name to its path inside the "svga_head" caches folder.
     */
    private String getSvgaFileCacheFolderName(String fileName) {
        return ResourceUtils.getCachesFileName(SVGA_HEADER_FOLDER, fileName);
    }

    /**
     * Returns false for an empty key, an unavailable disk cache, a missing entry or any exception
     * thrown during the lookup.
     */
    private boolean isDiskCache(String key) {
        try {
            return !TextUtils.isEmpty(key) && getDiskLruCache() != null &&
                getDiskLruCache().get(key) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    private boolean isFileExist(String svgaFileCacheFolder) {
        return FileUtils.exists(svgaFileCacheFolder);
    }

    /**
     * Queues a download of the URL into the disk cache under key. The download is skipped when an
     * entry for key already exists. An empty URL, or one without a derivable local name, only
     * shows a toast.
     */
    private void loadRemoteUrl(String mSVGAUrl, final String key) {
        if (TextUtils.isEmpty(mSVGAUrl)) {
            AppUtil.showToastResDefault(R.string.common_something_wrong);
            return;
        }

        if (mRemoteResManager == null) {
            // Given the disk cache, which may be null if opening it failed.
            mRemoteResManager = new RemoteResManager(getDiskLruCache());
        }

        String localName = ResourceUtils.getLocalName(mSVGAUrl);
        if (TextUtils.isEmpty(localName)) {
            AppUtil.showToastResDefault(R.string.common_something_wrong);
            return;
        }

        RemoteResBean bean = new RemoteResBean();
        bean.setDiskCache(true);
        bean.setKey(key);
        bean.setResUrl(mSVGAUrl);
        bean.setFilePath(SVGA_HEADER_FOLDER);
        bean.setFileName(localName);

        RemoteResManager.ResourceBean resBean = new RemoteResManager.ResourceBean(bean,
            new ZipFilesManager.OnZipFileAdapter<RemoteResManager.ResourceBean>() {

                // Adds nothing to the adapter's default handling; nothing here reacts to the
                // finished download.
                @Override
                public void onUnZipSuccess(boolean result, RemoteZipBean zip, RemoteResManager.ResourceBean proxy) {
                    super.onUnZipSuccess(result, zip, proxy);
                }
            });

        if (!isDiskCache(key)) {
            if (mRemoteResManager != null) {
                mRemoteResManager.add(resBean);
            }
        }
    }

    /**
     * Resolves an SVGA entity for url and reports it to listener. A memory-cache hit is reported
     * synchronously with no tag check. A disk hit is decoded through decodeSvgaFile. A full miss
     * loads remotely and queues a disk download at the same time.
     */
    private void playSvga(final Context context, final String url, final MySVGAImageView mView,
                          final int defaultBgRes, final SVGAParser.ParseCompletion listener, final boolean isSetViz) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // The same URL always produces the same key, so all three cache tiers agree on
                // which entry belongs to a URL.
                final String key = Md5Utils.md5HexOrHash(url);
                if (getCache() != null && getCache().get(key) != null) {
                    if (listener != null) {
                        listener.onComplete(getCache().get(key));
                    }
                } else {
                    if (getDiskLruCache() == null || getDiskLruCache().get(key) == null) {
                        if (null != mView) {
                            mView.setTag(url);
                        }

                        // Parses the remote file for immediate display, while loadRemoteUrl below
                        // stores a copy for later calls.
                        AppUtil.loadRemoteSvga(mView, url, new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    getCache().put(key, videoItem);//加入缓存

                                    //过滤一下，防止svga文件解析太慢了，值变了
                                    if (null != mView && !TextUtils.isEmpty(url) && url.equals(mView.getMyTag())) {
                                            if (listener != null) {
                                                listener.onComplete(getCache().get(key));
                                            }
                                    }
                                }

                                @Override
                                public void onError() {
                                    // When the view has moved on to another URL, the error is
                                    // ignored. Otherwise isSetViz decides the outcome: true shows
                                    // the view, with defaultBgRes as background when it is
                                    // positive, and false hides it.
                                    if (null != mView && !TextUtils.isEmpty(url) && url.equals(mView.getMyTag())) {
                                        if (isSetViz) {
                                            if (defaultBgRes > 0) {
                                                mView.setBackgroundResource(defaultBgRes);//直接将默认头像放进去获取bitmap就可以了
                                            }
                                            mView.setVisibility(View.VISIBLE);
                                        } else {
                                            mView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        );

                        loadRemoteUrl(url, key);

                    } else {
                        //过滤一下，防止svga文件解析太慢了，值变了
                        if (null != mView && !TextUtils.isEmpty(url) && url.equals(mView.getMyTag())) {
                            // The entry was opened with one value per entry, so index 0 is its
                            // only file. The stream opened here is closed by decodeSvgaFile's
                            // callbacks.
                            DiskLruCache.Value snapshot = getDiskLruCache().get(key);
                            if (snapshot != null) {
                                InputStream is = new java.io.FileInputStream(snapshot.getFile(0));
                                decodeSvgaFile(context, url, mView, key, is, listener);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The disk cache is left open, so files saved before clear() are still served afterwards.
     */
    public void clear() {
        if (mRemoteResManager != null) {
            mRemoteResManager.onDestroy();
            mRemoteResManager = null;
        }

        if (mCache != null) {
            mCache.evictAll();
            mCache = null;
        }
    }

    /**
     * Returns the absolute path of the application's cache directory.
     */
    public String getCachePath() {
        return BaseApp.getInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * Type 1 plays an SVGA; any other type loads url as an ordinary image into the same view.
     */
    public void playHeadAnim(final Context context, int type, final String url, final MySVGAImageView mView, final
        int defaultBgRes, final boolean isSetViz, Consumer<SVGAVideoEntity> finish) {
        if (type == 1) {
            if (TextUtils.isEmpty(url) || mView == null) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                // The tag is set before anything else, so callbacks still in flight for the
                // previous URL see a mismatch and are discarded.
                mView.setMyTag(url);
                mView.stopAnimation();

                if (null != mView) {
                    playSvga(context, url, mView, defaultBgRes, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                            try {
                                if (null != mView && !TextUtils.isEmpty(url) && url.equals(mView.getMyTag())) {
                                    // When finish is supplied, it receives the entity, and the
                                    // view is neither given the entity nor started; the caller
                                    // takes over from here.
                                    if (null != finish) {
                                        finish.accept(videoItem);
                                        return;
                                    }

                                    mView.setVideoItem(videoItem);
                                    mView.setVisibility(View.VISIBLE);
                                    mView.startAnimation();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    }, isSetViz);
                }
            }
        } else {
            if (mView == null || context == null) {
                return;
            }

            mView.setMyTag(url);
            mView.stopAnimation();
            ImageUtils.loadImageListener(context, url, mView, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // Returning true tells Glide the result was handled, so the image is not
                    // applied when url is empty or the view's tag has changed since the request.
                    return TextUtils.isEmpty(url) || !url.equals(mView.getMyTag());
                }
            });

            // The view is made visible straight away, without waiting for the image to arrive.
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1, without closing it. For example, a
     * 10,000-byte stream is read as 4096, 4096 and 1808 bytes.
     */
    public byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024 * 4];
        int len = 0;
        while (-1 != (len = in.read(buff))) {
            out.write(buff, 0, len);
        }

        return out.toByteArray();
    }

}
