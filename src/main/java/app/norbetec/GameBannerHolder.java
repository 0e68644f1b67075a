/*
 * Plays one animated banner at a time inside a FrameLayout host. showIn picks an SVGA asset from
 * the message type and locale, and setupSvgaView inflates a single SVGAImageView and attaches it.
 * When parsing completes, drawTextImages fills an SVGADynamicEntity with avatar, gift and text
 * bitmaps, matched to image keys in the asset, before playback starts. The view's tag holds the
 * current BannerMessage: reset clears it, and the Glide completion path draws nothing when the tag
 * is not a BannerMessage. When the single-loop animation finishes or parsing fails, finishShow
 * returns control to the AnimationView base, and taps in the middle band of the banner go to
 * OnBannerClickListener.
 */
package app.norbetec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;
import app.anim.AnimationCallback;
import app.anim.AnimationView;
import app.config.AppEnvironment;
import app.util.ResourceUtils2;

import java.util.Set;

/**
 * The class binds AnimationView to a FrameLayout container and BannerMessage data. As a
 * View.OnClickListener it forwards the clicked view's tag to the same listener that the touch
 * handler uses.
 */
public class GameBannerHolder extends AnimationView<FrameLayout, BannerMessage> implements View.OnClickListener {
    /**
     * Created lazily in setupSvgaView and then reused for every banner. It stays null if the
     * inflated layout root is not an SVGAImageView, and in that case showIn only reports success.
     */
    private SVGAImageView svgaView;
    private OnBannerClickListener clickListener;
    /**
     * These are image keys inside the SVGA assets that setDynamicImage replaces at runtime: sender
     * avatar, receiver avatar, and gift picture. The gift picture goes under custom_gift for
     * custom gifts and under gift otherwise.
     */
    String sendAvatarKey = "sendheadimg";
    String getAvatarKey = "getheadimg";
    String customGiftKey = "custom_gift";
    String giftKey = "gift";


    /**
     * Empty type used only as a placeholder tag set right after inflation, so the tag is not a
     * BannerMessage until setupSvgaView stores the real message.
     */
    private static class TagMarker {
    }

    /**
     * 是否开启横幅
     */
    private boolean enabled = true;

    /**
     * The click listener may be null; onClick and the touch handler both check it before calling.
     */
    public GameBannerHolder(Activity ctx, int id, String tag, AnimationCallback callback, OnBannerClickListener clickListener) {
        super(ctx, id, tag, callback, true, true, 1);
        this.clickListener = clickListener;
    }

    /**
     * 礼物
     */
    private void loadGiftBanner(BannerMessage data, Bitmap defaultAvatarBitmap, Bitmap defaultGiftBitmap, SVGADynamicEntity dynamicEntity) {
        // Gift info is null for an id the gift core does not know. In that case only the sender
        // avatar is set and the gift keys are not touched.
        CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(data.getGiftId());
        // In traffic-saving mode the avatar is decoded locally from the URL with
        // decodeDefaultBitmap, and no loadCircleBitmap request is issued.
        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
            dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(getActivity(), data.getAvatar()), sendAvatarKey);
        } else {
            // The placeholder goes in first so the key is filled at once. The listener later
            // overwrites the same key with the circular avatar. That can happen after playback has
            // begun, because this entity is the one handed to the SVGADrawable.
            dynamicEntity.setDynamicImage(defaultAvatarBitmap, sendAvatarKey);

            ImageLoader2.loadCircleBitmap(getActivity(), data.getAvatar(),
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            // A null result keeps the placeholder already stored under the key.
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, sendAvatarKey);
                            }
                        }
                    }, R.drawable.ic_default_empty_avatar);
        }
        if (null != giftInfo) {
            // 加载礼物图
            GiftLevelList customGiftLevelListByLevel = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(giftInfo, data.getSendGiftLevel());
            String picUrl;
            if (customGiftLevelListByLevel != null) {
                picUrl = customGiftLevelListByLevel.getPicUrl();
            } else {
                picUrl = giftInfo.getGiftUrl();
            }
            // Both the placeholder and the later download choose the key from isCustomGift, so
            // they land on the same slot and the download replaces the placeholder.
            dynamicEntity.setDynamicImage(defaultGiftBitmap, giftInfo.isCustomGift() ? customGiftKey : giftKey);
            ImageLoader2.loadCachedBitmap(getActivity(), picUrl,
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, giftInfo.isCustomGift() ? customGiftKey : giftKey);
                            }
                        }

                        // Failure defers to the listener's default handling, and the gift
                        // placeholder set above stays in place.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    }, R.drawable.ic_gift_placeholder);
        }
    }

    /**
     * 发送方和接收方头像及礼物
     */
    private void loadDualAvatarBanner(BannerMessage data, Bitmap defaultAvatarBitmap, Bitmap defaultGiftBitmap, SVGADynamicEntity dynamicEntity) {
        // Same flow as loadGiftBanner, but both sender and receiver keys are filled. The receiver
        // avatar comes from getUserHead.
        CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(data.getGiftId());
        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
            dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(getActivity(), data.getAvatar()), sendAvatarKey);
            // The receiver avatar comes from getUserHead and the sender avatar from getAvatar.
            // Both are decoded locally in traffic-saving mode.
            dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(getActivity(), data.getUserHead()), getAvatarKey);
        } else {
            dynamicEntity.setDynamicImage(defaultAvatarBitmap, sendAvatarKey);
            // The same default bitmap fills both avatar keys until each download replaces its own
            // key. The two requests complete independently and in either order.
            dynamicEntity.setDynamicImage(defaultAvatarBitmap, getAvatarKey);
            ImageLoader2.loadCircleBitmap(getActivity(), data.getAvatar(),
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, sendAvatarKey);
                            }
                        }
                    }, R.drawable.ic_default_empty_avatar);
            ImageLoader2.loadCircleBitmap(getActivity(), data.getUserHead(),
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, getAvatarKey);
                            }
                        }
                    }, R.drawable.ic_default_empty_avatar);
        }

        if (null != giftInfo) {
            // 加载礼物图
            dynamicEntity.setDynamicImage(defaultGiftBitmap, giftInfo.isCustomGift() ? customGiftKey : giftKey);
            // The level-based URL choice is the same as in loadGiftBanner. Here the placeholder is
            // set before the lookup, which does not change which URL is loaded.
            GiftLevelList customGiftLevelListByLevel = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(giftInfo, data.getSendGiftLevel());
            String picUrl;
            if (customGiftLevelListByLevel != null) {
                picUrl = customGiftLevelListByLevel.getPicUrl();
            } else {
                picUrl = giftInfo.getGiftUrl();
            }
            ImageLoader2.loadCachedBitmap(getActivity(), picUrl,
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, giftInfo.isCustomGift() ? customGiftKey : giftKey);
                            }
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    }, R.drawable.ic_gift_placeholder);
        }
    }


    /**
     * 在svga的bitmap上绘制文字
     */
    @SuppressLint("RestrictedApi")
    private void drawTextImages(BannerMessage msg, SVGAVideoEntity videoItem, SVGADynamicEntity dynamicEntity) {
        try {
            // Decoded once per call and passed to every loader below as the avatar placeholder.
            Bitmap defaultHeadBitmap = ImageUtils.getBitmap(R.drawable.ic_default_empty_avatar);
            // Type codes here must agree with the asset chosen in showIn. 1 is game, 3 and 6
            // are gifts with two avatars, 4 and 5 are gifts with one avatar, 8 is the treasure box
            // and 7 is the lucky bag. Other types set no images but still get text.
            if (msg.getType() == 1) { // 游戏
                // Game banners use a separate game-head placeholder for the game key, in addition
                // to the avatar placeholder.
                loadGameBanner(msg, defaultHeadBitmap, ImageUtils.getBitmap(R.drawable.ic_game_head_default), dynamicEntity);
            } else if (msg.getType() == 3 || msg.getType() == 6) { // 礼物 和 cp专属礼物
                loadDualAvatarBanner(msg, defaultHeadBitmap, ImageUtils.getBitmap(R.drawable.ic_gift_placeholder), dynamicEntity);
            } else if ((msg.getType() == 4 || msg.getType() == 5)) { // 全服 幸运礼物
                loadGiftBanner(msg, defaultHeadBitmap, ImageUtils.getBitmap(R.drawable.ic_gift_placeholder), dynamicEntity);
            } else if (msg.getType() == 8) { // 宝箱
                loadAvatarAndBadge(msg, defaultHeadBitmap, dynamicEntity);
            } else if (msg.getType() == 7) { // 福袋
                loadSimpleAvatar(msg, defaultHeadBitmap, ImageUtils.getBitmap(R.drawable.ic_game_head_default), dynamicEntity);
            }
            // The parsed movie's image map lists every replaceable image key. Only keys with the
            // text prefixes below get text bitmaps, so the avatar and gift images set above are
            // not overwritten.
            MovieEntity movieEntity = videoItem.getMovieItem();
            if (null == movieEntity) {
                return;
            }
            Set<String> keySet = movieEntity.images.keySet();
            for (String key : keySet) {
                // 单个文字元素出错时跳过，继续处理其余元素
                try {
                    // Text keys encode their layout as prefix_color_width_height_fontSize. For
                    // example, a key font_FFFFFF_300_60_24 gives color #FFFFFF, a 300 by 60 bitmap
                    // and font size 24. A key with fewer parts or non-numeric fields throws, and
                    // the inner catch skips just that key.
                    if (key.startsWith("font") || key.startsWith("getfont") || key.startsWith("sendfont")
                            || key.startsWith("roomfont") || key.startsWith("fontlv")) {
                        String[] split = key.split("_");
                        String color = "#" + split[1];
                        int width = Integer.valueOf(split[2]);
                        int height = Integer.valueOf(split[3]);
                        int fontSize = Integer.valueOf(split[4]);
                        int gravity;
                        String text = "";
                        // Zero means no outline; only some branches below set a dark or
                        // translucent stroke color.
                        int strokeColor = 0;
                        // The order of prefix tests matters: fontlv and fontnumber also start with
                        // font, so they must be checked before the plain font branch, or they
                        // would get the action text instead.
                        if (key.startsWith("fontlv")) {
                            // Brother gifts show brotherLevel with the gift level string; all
                            // others show cpLevel with the cp level string.
                            text = StringFormatUtil.format(ResourceUtils2.getString(msg.isBrotherGift() ? R.string.gift_bottom_level : R.string.game_tips_cp_level), (msg.isBrotherGift() ? msg.getBrotherLevel() : msg.getCpLevel()));
                            gravity = Gravity.CENTER;
                        } else if (key.startsWith("fontnumber")) {
                            if (msg.getType() == 3 || msg.getType() == 6) {
                                text = StringFormatUtil.format(ResourceUtils2.getString(R.string.game_tips_gift_anim_combo_x), msg.getGiftNum());
                                gravity = Gravity.CENTER;
                            } else if (msg.getType() == 4) {
                                text = StringFormatUtil.format(ResourceUtils2.getString(R.string.game_tips_gift_anim_combo_x), msg.getGiftNum());
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (msg.getType() == 5) {
                                // The amount shrinks by 5 points once it is longer than four
                                // characters. For example, 12345 has five characters, so a size-24
                                // key draws at 19, while 9999 keeps 24.
                                String amount = msg.getAmount() + "";
                                if (amount.length() > 4) {
                                    fontSize -= 5;
                                }
                                text = amount;
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (msg.getType() == 1) {
                                text = msg.getContent();
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else if (msg.getType() == 7) {
                                text = String.valueOf(msg.getAmount());
                                gravity = Gravity.START | Gravity.TOP;
                            } else {
                                gravity = Gravity.CENTER;
                            }
                        } else if (key.startsWith("font")) { // 加载文字
                            // This condition is checked first. A type 6 message that isAll or
                            // isCustomGift shows the generic gift action text, not the brother or
                            // cp text.
                            if ((msg.getType() == 3 || msg.isAll() || msg.isCustomGift())) {
                                text = ResourceUtils2.getString(R.string.gift_action);
                                gravity = Gravity.CENTER;
                            } else if (msg.getType() == 6) { // 赠送
                                if (msg.isBrotherGift()) {
                                    fontSize -= 4;
                                }
                                text = ResourceUtils2.getString(msg.isBrotherGift() ? R.string.banner_send_brother : R.string.banner_send_cp);
                                gravity = Gravity.CENTER;
                            } else if (msg.getType() == 5) { // 抽中
                                text = ResourceUtils2.getString(R.string.banner_anim_got);
                                strokeColor = Color.parseColor("#0A0200");
                                gravity = Gravity.CENTER;
                            } else if (msg.getType() == 1) { // 抽中
                                text = ResourceUtils2.getString(R.string.banner_anim_got);
                                strokeColor = Color.parseColor("#0A0200");
                                gravity = Gravity.CENTER;
                            } else if (msg.getType() == 7) {
                                text = msg.getTip();
                                // Lucky bag text comes from the message tip, left-aligned, and is
                                // outlined with a color resource read through activityRef.
                                strokeColor = androidx.core.content.ContextCompat.getColor(activityRef.get(), R.color.black_transparent_80);
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            } else {
                                gravity = Gravity.CENTER;
                            }
                        } else if (key.startsWith("getfont")) { // 尾巴上面的接受方
                            // Nicknames on getfont and sendfont keys are drawn 4 points smaller
                            // than the size encoded in the key.
                            fontSize -= 4;
                            text = msg.getTargetNick();
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        } else if (key.startsWith("sendfont")) { // 尾巴上面的发送方
                            fontSize -= 4;
                            text = msg.getNick();
                            if (msg.getType() == 1) {
                                strokeColor = Color.parseColor("#0A0200");
                                gravity = Gravity.CENTER;
                            } else if (msg.getType() == 5) { // 抽中(幸运礼物)
                                strokeColor = Color.parseColor("#0A0200");
                                gravity = Gravity.CENTER;
                            } else {
                                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            }
                        } else if (key.startsWith("roomfont")) { // 加载房间标题
                            text = msg.getRoomTitle();
                            gravity = Gravity.CENTER;
                        } else {
                            continue;
                        }

                        // The text is rendered into a bitmap of exactly the key's width and height
                        // so it fits that slot. A null result leaves the asset's own image for the
                        // key.
                        Bitmap textBitmap = TextBitmapUtils.createStyledTextBitmapNoMargin(text,
                                width, height, color, fontSize, gravity, strokeColor, 0, 0, 0, 0, 1, true, false, null, false, true);
                        if (textBitmap != null) {
                            dynamicEntity.setDynamicImage(textBitmap, key);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. After any
            // failure here the method returns normally, and the caller still builds the drawable
            // and starts the animation with whatever keys were filled.
            e.printStackTrace();
        }
    }

    /**
     * 游戏加载图片，头像和游戏头像
     */
    private void loadGameBanner(BannerMessage msg, Bitmap defaultHeadBitmap, Bitmap defaultGameHeadBitmap, SVGADynamicEntity dynamicEntity) {
        // The game placeholder is set before the avatar branch. The rounded game head below is
        // requested in both modes, because traffic-saving mode only changes how the avatar is
        // loaded.
        dynamicEntity.setDynamicImage(defaultGameHeadBitmap, "game");

        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
            dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(getActivity(), msg.getUserHead()), sendAvatarKey);
        } else {
            dynamicEntity.setDynamicImage(defaultHeadBitmap, sendAvatarKey);
            ImageLoader2.loadCircleBitmap(getActivity(), msg.getUserHead(),
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, sendAvatarKey);
                            }
                        }
                    }, R.drawable.ic_default_empty_avatar);
        }
        // The game head is rounded with 12dp converted to pixels, so the corner size matches
        // across screen densities.
        ImageLoader2.loadRoundedBitmap(getActivity(), msg.getGameHead(),
                new ImageLoader2.ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                        super.onBitmapLoaded(url, view, loadedBitmap);
                        if (loadedBitmap != null) {
                            dynamicEntity.setDynamicImage(loadedBitmap, "game");
                        }
                    }
                }, AppUtil.dpToPx(12.0F), R.drawable.ic_default_empty_avatar);
    }

    /**
     * Lucky bag banners fill only the sender avatar key, taken from getUserHead, with the same
     * placeholder-then-download order as the other loaders.
     */
    private void loadSimpleAvatar(BannerMessage msg, Bitmap defaultHeadBitmap, Bitmap defaultGameHeadBitmap, SVGADynamicEntity dynamicEntity) {

        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
            dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(getActivity(), msg.getUserHead()), sendAvatarKey);
        } else {
            dynamicEntity.setDynamicImage(defaultHeadBitmap, sendAvatarKey);
            ImageLoader2.loadCircleBitmap(getActivity(), msg.getUserHead(),
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, sendAvatarKey);
                            }
                        }
                    }, R.drawable.ic_default_empty_avatar);
        }
    }

    private void loadAvatarAndBadge(BannerMessage msg, Bitmap defaultHeadBitmap, SVGADynamicEntity dynamicEntity) {
        // Box level maps to a drawable resource. Its decoded bitmap goes on the gift key
        // synchronously at the end, in both traffic-saving and normal mode.
        int resId = ClientUtils.getTreasureBoxBannerRes(msg.getBoxLevel());
        if (SaveTrafficManager.INSTANCE.isEntryDefaultAvatar()) {
            dynamicEntity.setDynamicImage(ImageLoader2.decodeDefaultBitmap(getActivity(), msg.getAvatar()), sendAvatarKey);
        } else {
            dynamicEntity.setDynamicImage(defaultHeadBitmap, sendAvatarKey);
            ImageLoader2.loadCircleBitmap(getActivity(), msg.getAvatar(),
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, View view, Bitmap loadedBitmap) {
                            super.onBitmapLoaded(url, view, loadedBitmap);
                            if (loadedBitmap != null) {
                                dynamicEntity.setDynamicImage(loadedBitmap, sendAvatarKey);
                            }
                        }
                    }, R.drawable.ic_default_empty_avatar);
        }
        dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(getActivity().getResources(), resId), giftKey);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSvgaView(BannerMessage msg) {
        Activity activity = getActivity();
        // Inflation happens only while svgaView is null, and the layout root must itself be an
        // SVGAImageView. It starts invisible, with loops set to 1 so onFinished fires after a
        // single play.
        if (svgaView == null && activity != null) {
            //noinspection ConstantConditions
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_game_win_tip_item, container, false);
            if (view instanceof SVGAImageView) {
                svgaView = (SVGAImageView) view;
                svgaView.setLoops(1);
                TagMarker marker = new TagMarker();
                svgaView.setVisibility(View.INVISIBLE);
                svgaView.setTag(marker);
            }
        }

        // The setup below runs only while the view has no parent, which means on an attach to the
        // container. A view already attached returns here, and it keeps the callback, touch
        // handler and tag set when it was attached.
        if (container == null || svgaView == null || svgaView.getParent() != null) { // 已经添加了一次了
            return;
        }
        if (null == msg) {
            return;
        }


        // onFinished passes the message captured at attach time to finishShow, ending this
        // banner's turn in the base class.
        svgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                finishShow(msg);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });

        svgaView.setOnTouchListener(new View.OnTouchListener() {
            // Touches within 100dp of either side edge are ignored, so only the middle band
            // counts. For example, on a 1080px-wide view at density 3 the margin is 300px, and x
            // must lie strictly between 300 and 780.
            private int edgeMargin = AppUtil.dpToPx(100.0F);
            private boolean pressed;

            private boolean isInTouchRange(MotionEvent evt) {
                if (evt != null) {
                    if (evt.getX() <= edgeMargin) {
                        return false;
                    }
                    if (evt.getX() >= (svgaView.getWidth() - edgeMargin)) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (svgaView == null) {
                    return false;
                }
                // A click needs a DOWN inside the band, then an UP or CANCEL also inside it. The
                // listener receives the message currently stored as the view's tag.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (!pressed) {
                            break;
                        }

                        if (!isInTouchRange(event)) {
                            break;
                        }

                        if (clickListener != null) {
                            clickListener.onBannerClick((BannerMessage) view.getTag());
                        }

                        pressed = false;
                        return true;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        // Returning true on DOWN tells Android to keep sending this gesture's
                        // later events, including the UP, to this listener.
                        if (isInTouchRange(event)) {
                            pressed = true;
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }

                return false;
            }
        });
        // The tag replaces the TagMarker placeholder with the message. From here the Glide
        // completion reads it to draw, and the touch handler passes it to the click listener.
        svgaView.setTag(msg);
        container.addView(svgaView);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        // Stopping playback and clearing the tag make a pending Glide completion return early
        // instead of drawing content for a message that is no longer shown.
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.setTag(null);
        }
        super.reset();
    }

    @Override
    protected void onViewReady(View view) {
        // The host view may be a ViewStub, inflated here into the FrameLayout container, or the
        // FrameLayout itself. Any other view leaves container unset, and setupSvgaView then
        // returns early.
        super.onViewReady(view);
        if (view != null) {
            if (view instanceof ViewStub) {
                container = (FrameLayout) ((ViewStub) view).inflate();
            } else if (view instanceof FrameLayout) {
                container = (FrameLayout) view;
            }
        }
    }


    public void showIfEnabled(BannerMessage msg) {
        // Null messages, and all messages while enabled is false, are dropped before they reach
        // the base show.
        if (null != msg && enabled) {
            show(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onBannerClick((BannerMessage) v.getTag());
        }
    }

    @Override
    protected boolean showIn(final Activity ctx, final BannerMessage msg, ViewGroup rootView) {
        // Every path returns true, including the early one taken when the view could not be
        // created or the activity is gone.
        setupSvgaView(msg);
        if (svgaView == null || activityRef.get() == null) {
            return true;
        }
        svgaView.setVisibility(View.VISIBLE);
        // 获取svga文件路径
        String assetFile = "";
        // Each type has an asset pair chosen by LocaleUtils.isArabic. Types 3 and 6 share the
        // full-service asset when isAll is true.
        if (msg.getType() == 1) { // 游戏胜利弹幕
            if (LocaleUtils.isArabic()) {
                assetFile = "banner/banner_anim_game_win_screen_ar.svga";
            } else {
                assetFile = "banner/banner_anim_game_win_screen.svga";
            }
        } else if (msg.getType() == 3) { // 加载礼物类型
            if (msg.isAll()) {
                if (!LocaleUtils.isArabic()) {
                    assetFile = "banner/banner_full_service.svga";
                } else {
                    assetFile = "banner/banner_full_service_ar.svga";
                }
            } else if (msg.isCustomGift() && msg.getSendGiftLevel() > 3) {
                if (LocaleUtils.isArabic()) {
                    assetFile = "banner/banner_custom_gift_ar.svga";
                } else {
                    assetFile = "banner/banner_custom_gift.svga";
                }
            } else {
                if (LocaleUtils.isArabic()) {
                    assetFile = "banner/banner_big_gift_ar.svga";
                } else {
                    assetFile = "banner/banner_big_gift.svga";
                }
            }
        } else if (msg.getType() == 4) { // 全服礼物
            if (LocaleUtils.isArabic()) {
                assetFile = "banner/banner_all_user_gift_ar.svga";
            } else {
                assetFile = "banner/banner_all_user_gift.svga";
            }
        } else if (msg.getType() == 5) { // 幸运礼物
            if (LocaleUtils.isArabic()) {
                assetFile = "banner/banner_lucky_gift_ar.svga";
            } else {
                assetFile = "banner/banner_lucky_gift.svga";
            }
        } else if (msg.getType() == 6) { // 指赠送
            if (!msg.isAll()) {
                if (LocaleUtils.isArabic()) {
                    assetFile = "banner/banner_cp_ar.svga";
                } else {
                    assetFile = "banner/banner_cp.svga";
                }
            } else {// 全服
                if (!LocaleUtils.isArabic()) {
                    assetFile = "banner/banner_full_service.svga";
                } else {
                    assetFile = "banner/banner_full_service_ar.svga";
                }
            }
        } else if (msg.getType() == 7) { // 福袋
            if (LocaleUtils.isArabic()) {
                assetFile = "banner/banner_anim_luck_bag_ar.svga";
            } else {
                assetFile = "banner/banner_anim_luck_bag.svga";
            }
        } else if (msg.getType() == 8) { // 宝箱
            if (LocaleUtils.isArabic()) {
                assetFile = "banner/banner_anim_treasure_box_ar.svga";
            } else {
                assetFile = "banner/banner_anim_treasure_box.svga";
            }
        }
        if (AppEnvironment.useGlideSvgaLoader()) {
            GlideHelper.with(svgaView.getContext()).asSvga()
                    .load("file:///android_asset/" + assetFile)
                    .into(new SvgaCallbackDrawable(svgaView, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(final SVGAVideoEntity videoItem) {
                            // The message is read from the tag rather than the captured msg, so a
                            // banner reset before parsing finishes is not drawn or started.
                            if (svgaView == null || svgaView.getTag() == null || !(svgaView.getTag() instanceof BannerMessage))
                                return;
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            drawTextImages((BannerMessage) svgaView.getTag(), videoItem, dynamicEntity);
                            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                            svgaView.setImageDrawable(drawable);
                            svgaView.startAnimation();
                        }

                        @Override
                        public void onError() {
                            // A parse failure still calls finishShow, so the base is told this
                            // banner is done even though nothing was shown.
                            finishShow(msg);
                        }
                    }));

        } else {
            // The shared parser decodes the asset by its relative path under assets, with the same
            // empty-or-chosen assetFile as the Glide path.
            SVGAParser.Companion.shareParser().decodeFromAssets(assetFile, new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {

                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    // This path passes the captured msg straight to drawTextImages and does not
                    // check the view's tag first.
                    drawTextImages(msg, videoItem, dynamicEntity);
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    // As in the Glide path, an error ends the turn through finishShow with the
                    // captured message.
                    finishShow(msg);
                }
            }, null);
        }
        return true;

    }

    /**
     * Implementations receive whatever object is the view's tag at tap time, cast to
     * BannerMessage, and may be passed null if the tag has been cleared.
     */
    public interface OnBannerClickListener {
        void onBannerClick(BannerMessage msg);
    }
}
