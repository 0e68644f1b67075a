/*
 * Shows SVGA badge animations in SVGAImageView widgets, trying sources in order: a drawable
 * already kept on the tag bean, then a map of soft-referenced parsed entities keyed by URL, then a
 * file already saved in the "cp_badge" cache folder, and finally a remote load that also queues
 * the file for download. For user tags, the parsed entity is paired with an SVGADynamicEntity
 * whose image slots get rendered nickname, id, level, noble and CP text and avatars, and the
 * finished drawable is stored back on the bean. Each view is tagged with the key being loaded, and
 * async callbacks compare that tag so a reused view ignores a stale result. The cache map and
 * downloader are created lazily and released by clear().
 */
package com.xiaofeng.xchat_core.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.RemoteResBean;
import com.xiaofeng.xchat_core.game.manager.RemoteResManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.utils.GlideUtils;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagItemBean;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;
import com.xiaofeng.xchat_framework.utils.FileUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TagResManager {

    /**
     * Parsed animations keyed by their remote URL. Soft references let memory pressure drop
     * entries, so a lookup must check both the key and the referent. Null until the first play
     * call and again after clear().
     */
    private Map<String, SoftReference<SVGAVideoEntity>> mSvgaMap;
    /**
     * Download queue for badge files, created on the first loadRemoteUrl call and destroyed by
     * clear().
     */
    private RemoteResManager mRemoteResManager;

    /**
     * Maps a resource name to its path inside the "cp_badge" cache folder, the same folder
     * loadRemoteUrl downloads into, which is how a later play call finds the file on disk.
     */
    private String getFileDownLoadName(String name) {
        return ResourceUtils.getCachesFileName("cp_badge", name);
    }

    private boolean isFileExist(String fileName) {
        return FileUtils.isFileExists(fileName);
    }

    /**
     * Releases the downloader and drops the cache; both are rebuilt lazily, so the manager stays
     * usable after this call.
     */
    public void clear() {
        if (mRemoteResManager != null) {
            mRemoteResManager.onDestroy();
            mRemoteResManager = null;
        }
        if (mSvgaMap != null) {
            mSvgaMap.clear();
            mSvgaMap = null;
        }
    }

    /**
     * Queues a badge URL for download into the "cp_badge" folder under the name derived from the
     * URL. An empty URL or an empty derived name only shows a generic error toast.
     */
    public void loadRemoteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            AppUtil.showToastResDefault(com.xiaofeng.xchat_core.R.string.common_something_wrong);
            return;
        }
        if (mRemoteResManager == null) {
            mRemoteResManager = new RemoteResManager();
        }
        String fileName = ResourceUtils.getLocalName(url);
        if (TextUtils.isEmpty(fileName)) {
            AppUtil.showToastResDefault(com.xiaofeng.xchat_core.R.string.common_something_wrong);
            return;
        }
        RemoteResBean resBean = new RemoteResBean();
        resBean.setResUrl(url);
        resBean.setFilePath("cp_badge");
        resBean.setFileName(fileName);
        RemoteResManager.ResourceBean bean = new RemoteResManager.ResourceBean(resBean, new ZipFilesManager.OnZipFileAdapter<RemoteResManager.ResourceBean>() {

            @Override
            public void onUnZipSuccess(boolean result, RemoteZipBean fileBean, RemoteResManager.ResourceBean resBean) {
                super.onUnZipSuccess(result, fileBean, resBean);
            }
        });
        if (!bean.isCompleted() && mRemoteResManager != null) {
            mRemoteResManager.add(bean);
        }
    }

    /**
     * Plays a plain badge animation with no text or avatar substitution, using this manager's
     * cache map; an empty URL does nothing.
     */
    public void playTagSvga(String url, final SVGAImageView view, final int defaultRes, final boolean isDefaultShow) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mSvgaMap == null) {
            mSvgaMap = new HashMap<>();
        }
        playTagSvga(url, mSvgaMap, view, defaultRes, isDefaultShow);
    }

    /**
     * Resolves in three steps: a live cache entry plays at once, a local file is parsed from disk,
     * otherwise the URL is loaded remotely and also queued for download. On remote failure,
     * isDefaultShow picks between showing the view (with defaultRes as background when positive)
     * and hiding it.
     */
    private void playTagSvga(String url, final Map<String, SoftReference<SVGAVideoEntity>> entityMap,
                             final SVGAImageView view, final int defaultRes, final boolean isDefaultShow) {
        if (TextUtils.isEmpty(url) || entityMap == null) {
            return;
        }
        final String entryKey = url;
        final String name = ResourceUtils.getLocalName(url);
        String fileName = getFileDownLoadName(name);
        // The soft reference may have been cleared, so a present key alone is not enough; a
        // cleared entry falls through to reload and repopulate the map.
        if (entityMap.containsKey(entryKey) && entityMap.get(entryKey).get() != null) {
            SVGAVideoEntity videoItem = entityMap.get(entryKey).get();
            if (view != null) {
                view.setTag(entryKey);
                view.setVideoItem(videoItem);
                view.setVisibility(View.VISIBLE);
                view.startAnimation();
            }
        } else {
            //先从本地读取该文件
            if (isFileExist(fileName)) {
                if (view != null) {
                    // The local branch tags the view with the file path, not the URL, so its
                    // callbacks compare against fileName, while the cache entry is still keyed by
                    // URL.
                    view.setTag(fileName);
                }
                AppUtil.loadLocalSvga(view, fileName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (entityMap != null) {
                            entityMap.put(entryKey, new SoftReference<>(videoItem));
                        }
                        // Another load may have retagged the view while parsing ran; only a
                        // matching tag lets this result be shown.
                        if (view != null&&!TextUtils.isEmpty(fileName)&&fileName.equals(view.getTag())) {
                            view.setVideoItem(videoItem);
                            view.setVisibility(View.VISIBLE);
                            view.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                        if (view != null&&!TextUtils.isEmpty(fileName)&&fileName.equals(view.getTag())) {
                            // A local parse failure always hides the view; defaultRes and
                            // isDefaultShow apply only to the remote path.
                            view.setVisibility(View.GONE);
                        }
                    }
                });
                return;
            }
            if (view != null) {
                view.setTag(entryKey);
            }
            // Besides parsing, the URL is queued for download after this call, so the next request
            // for it takes the local-file branch.
            AppUtil.loadRemoteSvga(view, entryKey, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    entityMap.put(entryKey, new SoftReference<>(videoItem));
                    if (view != null&&!TextUtils.isEmpty(entryKey)&&entryKey.equals(view.getTag())) {
                        view.setVideoItem(videoItem);
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    if (view != null&&!TextUtils.isEmpty(entryKey)&&entryKey.equals(view.getTag())) {
                        if (isDefaultShow) {
                            if (defaultRes > 0) {
                                view.setBackgroundResource(defaultRes);
                            }
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            });
            //保存该文件
            loadRemoteUrl(entryKey);
        }
    }

    /**
     * Plays a user tag animation with personalised images using this manager's cache map; a null
     * bean does nothing.
     */
    public void playTagSvga(Context context, UserTagItemBean tagBean, final SVGAImageView mViewSVGA, final int defaultRes, final boolean isDefaultShow) {
        if (tagBean == null) {
            return;
        }
        if (mSvgaMap == null) {
            mSvgaMap = new HashMap<>();
        }
        playTagSvga(context, tagBean, mSvgaMap, mViewSVGA, defaultRes, isDefaultShow);
    }

    /**
     * Same lookup order as the URL variant, with a drawable already built for this bean checked
     * first. Results go through startSvgaAnim, which builds the per-user images and stores the
     * drawable on the bean. entityMap is read without a null check, so callers pass a map.
     */
    public void playTagSvga(final Context context, final UserTagItemBean tagBean,
                            final Map<String, SoftReference<SVGAVideoEntity>> entityMap,
                            final SVGAImageView mViewSVGA, final int defaultRes, final boolean isDefaultShow) {
        if (tagBean == null || mViewSVGA == null) {
            return;
        }
        final String entryKey = tagBean.getUrl();
        final String name = ResourceUtils.getLocalName(entryKey);
        final String fileName = getFileDownLoadName(name);
        //优先直接添加已缓存的Drawable
        mViewSVGA.setTag(tagBean);
        // The bean tag set just above makes a view reused from another load stop matching that
        // load's URL or file tag, so its late callback is ignored.
        if (tagBean.getSVGADrawable() != null) {
            mViewSVGA.setVisibility(View.VISIBLE);
            mViewSVGA.setImageDrawable(tagBean.getSVGADrawable());
            mViewSVGA.startAnimation();
            return;
        }
        //缓存没有则从缓存的网络资源中取
        if (entityMap.containsKey(entryKey) && entityMap.get(entryKey).get() != null) {
            // A cached entity still needs a fresh dynamic entity because the substituted images
            // depend on this bean.
            startSvgaAnim(context, tagBean, mViewSVGA, entityMap.get(entryKey).get());
        } else {
            //先从本地读取该文件
            if (isFileExist(fileName)) {
                mViewSVGA.setTag(fileName);
                AppUtil.loadLocalSvga(mViewSVGA, fileName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Cached under the URL, not the file path, so the cache branch finds it on
                        // the next call whichever source filled it.
                        entityMap.put(entryKey, new SoftReference<>(videoItem));
                        if (!TextUtils.isEmpty(fileName) && fileName.equals(mViewSVGA.getTag())) {
                            startSvgaAnim(context, tagBean, mViewSVGA, videoItem);
                        }
                    }

                    @Override
                    public void onError() {
                        if (!TextUtils.isEmpty(fileName) && fileName.equals(mViewSVGA.getTag())) {
                            mViewSVGA.setVisibility(View.GONE);
                        }
                    }
                });
                return;
            }
            mViewSVGA.setTag(entryKey);
            AppUtil.loadRemoteSvga(mViewSVGA, entryKey, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    entityMap.put(entryKey, new SoftReference<>(videoItem));
                    if (!TextUtils.isEmpty(entryKey) && entryKey.equals(mViewSVGA.getTag())) {
                        startSvgaAnim(context, tagBean, mViewSVGA, videoItem);
                    }
                }

                @Override
                public void onError() {
                    if (!TextUtils.isEmpty(entryKey) && entryKey.equals(mViewSVGA.getTag())) {
                        if (isDefaultShow) {
                            if (defaultRes > 0) {
                                mViewSVGA.setBackgroundResource(defaultRes);
                            }
                            mViewSVGA.setVisibility(View.VISIBLE);
                        } else {
                            mViewSVGA.setVisibility(View.GONE);
                        }
                    }
                }
            });
            //保存该文件
            loadRemoteUrl(entryKey);
        }
    }

    /**
     * Fills dynamicItem for each image key in the movie. Text keys carry parameters joined by
     * underscores: prefix, hex colour without '#', width, height, text size and a gravity word.
     * For example, "avatarnick_ff0000_100_30_18_left" gives colour #ff0000, 100x30, size 18,
     * start-aligned and vertically centred. Missing parts keep white, 0x0, 20 and centre. A key
     * that fails to parse or render is skipped alone by the inner catch; the outer catch also
     * absorbs OutOfMemoryError.
     */
    private void initTagEntity(Context context, UserTagItemBean tagBean, SVGAVideoEntity videoItem, final SVGADynamicEntity dynamicItem) {
        if (tagBean == null || context == null || videoItem == null || dynamicItem == null) {
            return;
        }
        try {
            // Both placeholders are decoded before the loop and shown in the avatar slots until
            // the real bitmaps arrive.
            Bitmap bitmapCp = ImageUtils.getBitmap(R.drawable.ic_default_empty_avatar);
            Bitmap bitmapAvatar = ImageUtils.getBitmap(R.drawable.ic_default_empty_avatar);
            MovieEntity movieEntity = videoItem.getMovieItem();
            // Without a movie entity there are no image keys to substitute, and the dynamic entity
            // stays empty.
            if (movieEntity == null) {
                return;
            }
            Set<String> imageKeys = movieEntity.images.keySet();
            for (Iterator<String> it = imageKeys.iterator(); it.hasNext(); ) {
                final String key = it.next();
                if (key == null) {
                    continue;
                }
                try {
                    Bitmap bitmap = null;
                    //用户昵称
                    if (key.startsWith("avatarnick_") || key.startsWith("ayomeid") || key.startsWith("lvwth")
                            || key.startsWith("lvcha") || key.startsWith("lvsvip")) {
                        String[] yTagInfo = key.split("_");
                        String color = "#ffffff";
                        int width = 0;
                        int height = 0;
                        int textSize = 20;
                        int gravity = Gravity.CENTER;
                        if (yTagInfo.length > 1) {
                            color = "#" + yTagInfo[1];
                        }
                        if (yTagInfo.length > 2) {
                            width = Integer.parseInt(yTagInfo[2]);
                        }
                        if (yTagInfo.length > 3) {
                            height = Integer.parseInt(yTagInfo[3]);
                        }
                        if (yTagInfo.length > 4) {
                            textSize = Integer.parseInt(yTagInfo[4]);
                        }
                        if (yTagInfo.length > 5) {
                            gravity = getGravity(yTagInfo[5]);
                        }
                        // Text bitmaps are built only when context is an Activity; otherwise these
                        // keys get no dynamic image.
                        if (context instanceof Activity) {
                            if (key.startsWith("avatarnick_")) {
                                bitmap = TextBitmapUtils.createStyledTextBitmap(tagBean.getNickName(), width, height, color, textSize, gravity,
                                        0, 0, 0, 0, 0, 1, true, false, null, false, true, false);
                            } else if (key.startsWith("ayomeid")) {
                                bitmap = TextBitmapUtils.createStyledTextBitmap(tagBean.getErban_no() + "", width, height, color, textSize, gravity,
                                        0, 0, 0, 0, 0, 1, true, false, null, false, true, false);
                            } else if (key.startsWith("lvwth")) {
                                // With no size in the key, the level tag uses 23x10 as its aspect,
                                // fitted by getSize from a 130x50 box.
                                if (width == 0 || height == 0) {
                                    width = 23;
                                    height = 10;
                                }
                                int[] whSize = getSize(130, 50, width, height, 116, 44);
                                if (whSize != null && whSize.length >= 2) {
                                    width = whSize[0];
                                    height = whSize[1];
                                }
                                bitmap = TextBitmapUtils.createTextBitmapFixedSize(SpannableUtils.getLevelImageSpanNoSpace(1, BaseApp.getInstance(), tagBean.getExperLevel()),
                                        true, 10, color, gravity, width, height);
                            } else if (key.startsWith("lvcha")) {
                                if (width == 0 || height == 0) {
                                    width = 26;
                                    height = 12;
                                }
                                int[] whSize = getSize(130, 50, width, height, 116, 44);
                                if (whSize != null && whSize.length >= 2) {
                                    width = whSize[0];
                                    height = whSize[1];
                                }
                                bitmap = TextBitmapUtils.createTextBitmapFixedSize(SpannableUtils.getLevelImageSpanNoSpace(2, BaseApp.getInstance(), tagBean.getCharmLevel()),
                                        true, 10, color, gravity, width, height);
                            } else {
                                // The remaining prefix here is "lvsvip", drawn from the noble id.
                                // With a 26x9 aspect, getSize(117, 50, ...) sees 9/26 ≈ 0.346,
                                // below 44/116 ≈ 0.379, so the height stays 50 and the width
                                // becomes (int)(50 / 0.346) = 144.
                                if (width == 0 || height == 0) {
                                    width = 26;
                                    height = 9;
                                }
                                int[] whSize = getSize(117, 50, width, height, 116, 44);
                                if (whSize != null && whSize.length >= 2) {
                                    width = whSize[0];
                                    height = whSize[1];
                                }
                                bitmap = TextBitmapUtils.createTextBitmapFixedSize(SpannableUtils.getVipImageSpan(BaseApp.getInstance(), tagBean.getNoble_id(), false),
                                        true, 10, color, gravity, width, height);
                            }
                        }
                        // A null bitmap leaves the key without a dynamic image instead of setting
                        // an empty one.
                        if (bitmap != null) {
                            dynamicItem.setDynamicImage(bitmap, key);
                        }
                    } else if (tagBean.hadCp() && (key.startsWith("lvcp_") || key.startsWith("cpnick"))) {
                        // Reached only when the bean has a CP; without one, these CP keys get no
                        // dynamic image.
                        String[] yTagInfo = key.split("_");
                        String color = "#ffffff";
                        int width = 0;
                        int height = 0;
                        int textSize = 20;
                        int gravity = Gravity.CENTER;
                        if (yTagInfo.length > 1) {
                            color = "#" + yTagInfo[1];
                        }
                        if (yTagInfo.length > 2) {
                            width = Integer.parseInt(yTagInfo[2]);
                        }
                        if (yTagInfo.length > 3) {
                            height = Integer.parseInt(yTagInfo[3]);
                        }
                        if (yTagInfo.length > 4) {
                            textSize = Integer.parseInt(yTagInfo[4]);
                        }
                        if (yTagInfo.length > 5) {
                            gravity = getGravity(yTagInfo[5]);
                        }
                        if (context instanceof Activity) {
                            if (key.startsWith("lvcp_")) {
                                // Key sizes serve only as an aspect here; with none given, getSize
                                // returns the 72x16 dp size converted to pixels.
                                int[] whSize = getSize(AppUtil.dpToPx(72.0F), AppUtil.dpToPx(16.0F), width, height, 72, 16);
                                if (whSize != null && whSize.length >= 2) {
                                    width = whSize[0];
                                    height = whSize[1];
                                }
                                bitmap = BadgeUtils.createCpBitmap(tagBean.getCp_level(), tagBean.getCp_nick(), width, height);
                            } else if (key.startsWith("cpnick")) {
                                // Unless the key has more than six parts, the gravity is set to
                                // end-aligned and vertically centred, replacing any gravity word
                                // parsed above.
                                if (yTagInfo.length > 6) {
                                    gravity = getGravity(yTagInfo[5]);
                                } else {
                                    gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                }
                                bitmap = TextBitmapUtils.createStyledTextBitmap(tagBean.getCp_nick() + "", width, height, color, textSize, gravity,
                                        0, 0, 0, 0, 0, 1, true, false, null, false, true, false);
                            }
                        }
                        if (bitmap != null) {
                            dynamicItem.setDynamicImage(bitmap, key);
                        }
                    } else if (key.startsWith("avatar_") || "avatar".equals(key)) {
                        //用户头像
                        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
                            // The nickname branch is tested first, and "avatarCP" keys match
                            // neither "avatar_" nor "avatar", so only plain avatar keys arrive
                            // here. In traffic-saving mode a default head from GlideUtils is used
                            // and no network load starts.
                            dynamicItem.setDynamicImage(GlideUtils.getDefaultHead(context, tagBean.getAvatar()), key);
                        } else {
                            // The placeholder is set first so the slot is filled at once; the
                            // loaded circle bitmap later replaces it under the same key in the
                            // same dynamic entity.
                            dynamicItem.setDynamicImage(bitmapAvatar, key);
                            GlideUtils.loadCircleBitmap(context, tagBean.getAvatar(), new GlideUtils.BitmapLoadListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    if (loadedImage != null) {
                                        dynamicItem.setDynamicImage(loadedImage, key);
                                    }
                                }
                            }, R.drawable.ic_default_empty_avatar);
                        }
                    } else if (key.startsWith("avatarCP") && tagBean.hadCp()) {
                        //CP头像
                        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
                            dynamicItem.setDynamicImage(GlideUtils.getDefaultHead(context, tagBean.getCp_avatar()), key);
                        } else {
                            dynamicItem.setDynamicImage(bitmapCp, key);
                            GlideUtils.loadCircleBitmap(context, tagBean.getCp_avatar(), new GlideUtils.BitmapLoadListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    if (loadedImage != null) {
                                        dynamicItem.setDynamicImage(loadedImage, key);
                                    }
                                }
                            }, R.drawable.ic_default_empty_avatar);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception | OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a drawable from the shared parsed entity plus this bean's images and stores it on the
     * bean, so the next playTagSvga for the same bean shows it without parsing or rendering again.
     */
    private void startSvgaAnim(Context context, UserTagItemBean tagBean, SVGAImageView mViewSVGA, SVGAVideoEntity videoItem) {
        if (mViewSVGA == null || videoItem == null) {
            return;
        }
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        initTagEntity(context, tagBean, videoItem, dynamicEntity);
        SVGADrawable avatarDrawable = new SVGADrawable(videoItem, dynamicEntity);
        tagBean.setSVGADrawable(avatarDrawable);
        mViewSVGA.setVisibility(View.VISIBLE);
        mViewSVGA.setImageDrawable(avatarDrawable);
        mViewSVGA.startAnimation();
    }

    /**
     * Matches only the first three letters: "lef…" gives start and "rig…" gives end, both
     * vertically centred; anything else centres.
     */
    private int getGravity(String gravityStr) {
        int gravity;
        if (gravityStr.startsWith("lef")) {
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        } else if (gravityStr.startsWith("rig")) {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.CENTER;
        }
        return gravity;
    }

    /**
     * Fits a box to the aspect of defaultW x defaultH, starting from textOrdW x textOrdH; a zero
     * default returns the starting size unchanged. The scaled dimension can end up larger than the
     * starting box.
     */
    public static int[] getSize(int textOrdW, int textOrdH, int defaultW, int defaultH,
                                int textNewW, int textNewH) {
        if (defaultW == 0 || defaultH == 0) {
            return new int[]{textOrdW, textOrdH};
        }
        int width = textOrdW;
        int height = textOrdH;
        //定义的最大宽你高对应的比例
        float maxRatio = textNewH * 1.0f / textNewW;
        //根据图像比例判断是否从高还是宽为基准
        float imageRatio = defaultH * 1.0f / defaultW;
        // A taller aspect than textNewH/textNewW keeps the width and scales the height, otherwise
        // the height is kept and the width scaled. For example, getSize(130, 50, 23, 10, 116, 44):
        // 10/23 ≈ 0.435 > 44/116 ≈ 0.379, so the width 130 stays and the height becomes (int)(130
        // × 0.435) = 56.
        if (imageRatio > maxRatio) {
            //定义新的高:宽
            height = (int) (width * imageRatio);
        } else {
            //定义新的宽:高
            width = (int) (height / imageRatio);
        }
        return new int[]{width, height};
    }

}
