/*
 * Plays room-entrance SVGA animations on an SVGAImageView. It parses the file at the member info's
 * local path once and keeps the parsed entity in a small LRU cache keyed by the entrance float id.
 * Both entry points share that cache. playEntranceAnimation wraps the entity in a drawable whose
 * dynamic entity carries text and avatar images built from the member info, while
 * playEntranceVideo plays the entity as it is. The view's tag holds the path last asked for, and a
 * parse callback only touches the view while that tag still matches, so a view reused for a newer
 * entrance is not overwritten by an older parse.
 */
package svga.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ImageUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;

public class EntranceEffectPlayer {
    /**
     * Parsed entities keyed by entrance float id, created on first use by getEntryCache and shared
     * by both play methods.
     */
    private LruCache<Long, SVGAVideoEntity> entryCache;

    private LruCache<Long, SVGAVideoEntity> getEntryCache() {
        if (entryCache == null) {
            // sizeOf returns 1 for every entry, so the limit of 15 counts entities, not bytes:
            // caching a sixteenth distinct id evicts the least recently used one.
            entryCache = new LruCache<Long, SVGAVideoEntity>(15) {
                @Override
                protected int sizeOf(Long key, SVGAVideoEntity value) {
                    return 1;
                }
            };
        }
        return entryCache;
    }

    public void release() {
    }

    /**
     * Only the first three letters are compared, case-sensitively. "left" or "lef" give start
     * alignment, "right" gives end alignment, and anything else, such as "Left", "center" or an
     * empty string, gives full centering. A null argument throws NullPointerException from
     * startsWith.
     */
    public static int parseGravity(String str) {
        if (str.startsWith("lef")) {
            return Gravity.START | Gravity.CENTER_VERTICAL;
        } else if (str.startsWith("rig")) {
            return Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            return Gravity.CENTER;
        }
    }

    /**
     * Does nothing when the info is null or its local path is empty. On a cache miss it parses the
     * file asynchronously and plays when the parse completes; on a hit it plays at once. Both ways
     * build the drawable through drawTextTags, so the text and avatar images are regenerated on
     * every call even when the entity comes from the cache.
     */
    public void playEntranceAnimation(Context context, CoreRoomMemberComeInfo coreRoomMemberComeInfo, SVGAImageView svgaImageView, boolean avatarFlag) {
        if (coreRoomMemberComeInfo != null) {
            long entrance_float_id = coreRoomMemberComeInfo.getEntrance_float_id();
            String localPath = coreRoomMemberComeInfo.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                // getEntryCache always returns a cache, so the parse path is taken when this id
                // has no cached entity.
                if (getEntryCache() == null || getEntryCache().get(Long.valueOf(entrance_float_id)) == null) {
                    if (svgaImageView != null) {
                        // The tag is set before the asynchronous load so the callbacks below can
                        // tell whether the view still wants this path.
                        svgaImageView.setTag(localPath);
                    }
                    AppUtil.loadLocalSvga(svgaImageView, localPath, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity video) {
                            if (getEntryCache() != null && video != null) {
                                // The entity is cached even if the view has since moved on, so a
                                // later entrance with the same id skips parsing. Two different
                                // paths that share an id would share one entry.
                                getEntryCache().put(Long.valueOf(entrance_float_id), video);
                            }
                            if (svgaImageView != null && !TextUtils.isEmpty(localPath)) {
                                // A later call with another path changes the tag, and this stale
                                // result is then dropped for the view, although it stays cached.
                                if (localPath.equals(svgaImageView.getTag())) {
                                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                    drawTextTags(context, coreRoomMemberComeInfo, video, dynamicEntity, avatarFlag);
                                    SVGADrawable drawable = new SVGADrawable(video, dynamicEntity);
                                    svgaImageView.setImageDrawable(drawable);
                                    svgaImageView.setVisibility(View.VISIBLE);
                                    svgaImageView.startAnimation();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            if (svgaImageView != null && !TextUtils.isEmpty(localPath) && localPath.equals(svgaImageView.getTag())) {
                                // Failure hides the view only while it is still showing this path,
                                // so a newer entrance on the same view is left visible.
                                svgaImageView.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The return keeps the cache-hit code below from running, since the entity it
                    // would read is not there yet.
                    return;
                }
                // Cache hit: the view is updated synchronously. Setting the tag again makes any
                // parse still pending for another path ignore this view.
                SVGAVideoEntity video = getEntryCache().get(Long.valueOf(entrance_float_id));
                if (svgaImageView != null) {
                    svgaImageView.setTag(localPath);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    drawTextTags(context, coreRoomMemberComeInfo, video, dynamicEntity, avatarFlag);
                    SVGADrawable drawable = new SVGADrawable(video, dynamicEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.startAnimation();
                }
            }
        }

    }

    /**
     * Uses the same cache and tag checks as playEntranceAnimation, but hands the entity straight
     * to setVideoItem, so the animation plays with no generated text or avatar images.
     */
    public void playEntranceVideo(Context context, CoreRoomMemberComeInfo roomMemberComeInfo, SVGAImageView svgaImageView) {
        if (roomMemberComeInfo != null) {
            long entranceFloatId = roomMemberComeInfo.getEntrance_float_id();
            String localPath = roomMemberComeInfo.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                if (getEntryCache() == null || getEntryCache().get(Long.valueOf(entranceFloatId)) == null) {
                    if (svgaImageView != null) {
                        svgaImageView.setTag(localPath);
                    }
                    AppUtil.loadLocalSvga(svgaImageView, localPath, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity video) {
                            if (getEntryCache() != null && video != null) {
                                getEntryCache().put(Long.valueOf(entranceFloatId), video);
                            }
                            if (svgaImageView != null && !TextUtils.isEmpty(localPath) && localPath.equals(svgaImageView.getTag())) {
                                svgaImageView.setVideoItem(video);
                                svgaImageView.setVisibility(View.VISIBLE);
                                svgaImageView.startAnimation();
                            }
                        }

                        @Override
                        public void onError() {
                            if (svgaImageView != null && !TextUtils.isEmpty(localPath) && localPath.equals(svgaImageView.getTag())) {
                                svgaImageView.setVisibility(View.GONE);
                            }
                        }
                    });
                    return;
                }
                SVGAVideoEntity video = getEntryCache().get(Long.valueOf(entranceFloatId));
                if (svgaImageView != null) {
                    svgaImageView.setTag(localPath);
                    svgaImageView.setVideoItem(video);
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.startAnimation();
                }
            }
        }
    }

    /**
     * Puts the avatar images first, then walks every image key of the movie. For each key that
     * starts with one of the text prefixes, it renders the matching member field into a bitmap and
     * registers it under that key, so it replaces the template image. Each key has its own try, so
     * a non-numeric size in one key skips only that key. The outer catch also absorbs
     * OutOfMemoryError, so rendering failures never stop playback.
     */
    private void drawTextTags(Context context, CoreRoomMemberComeInfo coreRoomMemberComeInfo, SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity, boolean avatarFlag) {
        if (coreRoomMemberComeInfo != null) {
            try {
                loadAvatars(context, coreRoomMemberComeInfo, ImageUtils.getBitmap(R.drawable.ic_default_empty_avatar), ImageUtils.getBitmap(R.drawable.ic_game_head_default), dynamicEntity, avatarFlag);
                MovieEntity movie = videoEntity.getMovieItem();
                if (movie == null) {
                    return;
                }
                // Image keys carry the text style as "<prefix>_<color>_<width>_<height>_<size>_<gravity>"
                for (String key : movie.images.keySet()) {
                    try {
                        if (key.startsWith("font_") || key.startsWith("avatarnick_") || key.startsWith("fontLv_") || key.startsWith("lvcp_") || key.startsWith("ayomeid") || key.startsWith("lvwth") || key.startsWith("lvcha") || key.startsWith("lvsvip") || key.startsWith("cpnick")) {
                            String textColor;
                            // Worked example: "font_ff0000_200_30_18_left" splits into six parts,
                            // giving colour "#ff0000", width 200, height 30, size 18 and start
                            // gravity. A bare "lvcha" splits into one part and falls back to
                            // "#ffffff", 328 by 34, size 20, centered.
                            String[] split = key.split("_");
                            if (split.length > 1) {
                                textColor = "#".concat(split[1]);
                            } else {
                                textColor = "#ffffff";
                            }
                            int textWidth = split.length > 2 ? Integer.parseInt(split[2]) : 328;
                            int textHeight = split.length > 3 ? Integer.parseInt(split[3]) : 34;
                            int textSize = split.length > 4 ? Integer.parseInt(split[4]) : 20;
                            int gravity = split.length > 5 ? parseGravity(split[5]) : Gravity.CENTER;
                            Bitmap bitmap = null;
                            // With a non-Activity context no bitmap is made, and the template's
                            // own images stay in the animation.
                            if (context instanceof Activity) {
                                if (key.startsWith("font_") || key.startsWith("avatarnick_")) {
                                    // The nickname is ellipsized to fit the width with the tip
                                    // string. Here split[5] is used only when the key has more
                                    // than six parts; otherwise the text is start-aligned, so the
                                    // six-part example above is start-aligned whatever it names.
                                    bitmap = TextBitmapUtils.createEllipsizedTextBitmap(coreRoomMemberComeInfo.getNickName(), AppUtil.getAppString(R.string.room_come_msg_tip), textWidth, textHeight, textColor, 0, textSize, split.length > 6 ? parseGravity(split[5]) : Gravity.START | Gravity.CENTER_VERTICAL, false, coreRoomMemberComeInfo.getNoble_id());
                                } else if (key.startsWith("fontLv_") || key.startsWith("lvcp_")) {
                                    // Numeric fields are turned into text by concatenating them
                                    // with an empty string. The same createTextBitmap arguments
                                    // are repeated for each numeric key below, and only the field
                                    // differs.
                                    bitmap = TextBitmapUtils.createTextBitmap(coreRoomMemberComeInfo.getCp_level() + "", textWidth, textHeight, textColor, textSize, gravity, 0, 0, 0, 0, 0, 2, true, false, null, false);
                                } else if (key.startsWith("ayomeid")) {
                                    bitmap = TextBitmapUtils.createTextBitmap(coreRoomMemberComeInfo.getErban_no() + "", textWidth, textHeight, textColor, textSize, gravity, 0, 0, 0, 0, 0, 2, true, false, null, false);
                                } else if (key.startsWith("lvwth")) {
                                    bitmap = TextBitmapUtils.createTextBitmap(coreRoomMemberComeInfo.getExperLevel() + "", textWidth, textHeight, textColor, textSize, gravity, 0, 0, 0, 0, 0, 2, true, false, null, false);
                                } else if (key.startsWith("lvcha")) {
                                    bitmap = TextBitmapUtils.createTextBitmap(coreRoomMemberComeInfo.getCharmLevel() + "", textWidth, textHeight, textColor, textSize, gravity, 0, 0, 0, 0, 0, 2, true, false, null, false);
                                } else if (key.startsWith("lvsvip")) {
                                    bitmap = TextBitmapUtils.createTextBitmap(coreRoomMemberComeInfo.getNoble_id() + "", textWidth, textHeight, textColor, textSize, gravity, 0, 0, 0, 0, 0, 2, true, false, null, false);
                                } else if (key.startsWith("cpnick")) {
                                    if (split.length > 6) {
                                        // As with the nickname keys, split[5] sets the gravity
                                        // only for keys with more than six parts; otherwise the CP
                                        // nickname is end-aligned.
                                        gravity = parseGravity(split[5]);
                                    } else {
                                        gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                    }
                                    bitmap = TextBitmapUtils.createTextBitmap(coreRoomMemberComeInfo.getCp_nick() + "", textWidth, textHeight, textColor, textSize, gravity, 0, 0, 0, 0, 0, 2, true, false, null, false);
                                }
                            }
                            // The bitmap stays null when no branch matched or the context was not
                            // an Activity, and such keys keep their template image.
                            if (bitmap != null) {
                                dynamicEntity.setDynamicImage(bitmap, key);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
    }

    /**
     * When the traffic saver asks for default avatars, both images are decoded by
     * decodeDefaultBitmap and no network load is started. Otherwise the placeholders are set at
     * once, so the animation has images from its first frame. Circle-cropped loads then replace
     * them in the same dynamic entity the drawable was built with. The "avatar" key starts as the
     * game-head placeholder and "avatarCP" as the empty-avatar one.
     */
    private void loadAvatars(Context context, CoreRoomMemberComeInfo coreRoomMemberComeInfo, Bitmap cpAvatarPlaceholder, Bitmap avatarPlaceholder, final SVGADynamicEntity dynamicEntity, boolean avatarFlag) {
        if (coreRoomMemberComeInfo != null) {
            String bigUrl = coreRoomMemberComeInfo.getAvatar();
            String cpAvatar = coreRoomMemberComeInfo.getCp_avatar();
            if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
                dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(context, bigUrl), "avatar");
                dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(context, cpAvatar), "avatarCP");
                return;
            }
            dynamicEntity.setDynamicImage(avatarPlaceholder, "avatar");
            dynamicEntity.setDynamicImage(cpAvatarPlaceholder, "avatarCP");
            ImageLoader2.loadCircleBitmap(context, bigUrl, new ImageLoader2.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
                    super.onBitmapLoaded(imageUri, view, bitmap);
                    // A null result leaves the placeholder in place.
                    if (bitmap != null) {
                        dynamicEntity.setDynamicImage(bitmap, "avatar");
                    }
                }
            }, R.drawable.ic_default_empty_avatar);
            ImageLoader2.loadCircleBitmap(context, cpAvatar, new ImageLoader2.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
                    super.onBitmapLoaded(imageUri, view, bitmap);
                    if (bitmap != null) {
                        dynamicEntity.setDynamicImage(bitmap, "avatarCP");
                    }
                }
            }, R.drawable.ic_default_empty_avatar);
        }
    }
}
