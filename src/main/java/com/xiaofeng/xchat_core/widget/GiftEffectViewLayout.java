/*
 * Plays one gift effect at a time, either as a VAP video in the AnimView or as an SVGA animation,
 * and reports its end through GiftEffectListener. startGiftEffect picks the URL and the player;
 * for VAP it downloads the file and fills named resource tags in the video with avatars, nickname
 * bitmaps, level art and numbers taken from the CoreGiftReceiveInfo. Finished, skipped and
 * download-failed paths call animEndNotice, which stops vibration and posts WHAT_ANIM_END to
 * EffectHandler, whose handler clears isAnim and calls the listener. Vibration windows read from a
 * shakeTimeRange tag are kept in mGiftVibrateList and scheduled on VibrateHandler when the video
 * starts.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.VibrateUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.mix.Resource;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.GiftVibrateBean;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_core.utils.RoomLevelPlayUtil;
import com.xiaofeng.xchat_core.utils.VapDownloader;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.utils.FileBytesUtils;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;

import app.config.AppEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import sp.ByteArrayDataSource;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;

public class GiftEffectViewLayout extends FrameLayout {

    /**
     * Resource tag names that fetchImage matches: the avatar tags and the level tag must match
     * exactly, while the nickname, language and shake tags are matched by prefix, so a tag may
     * carry extra text after them.
     */
    private static final String ANIM_TAG_SHAKE_TIME_RANGE = "shakeTimeRange";//震动一段时间
    private static final String ANIM_TAG_SENDER_NICK = "sender_nick";//送礼人昵称
    private static final String ANIM_TAG_SENDER_AVATAR = "sender_avatar";//送礼人头像
    private static final String ANIM_TAG_RECEIVER_NICK = "receiver_nick";//收礼人昵称
    private static final String ANIM_TAG_ROOM_AVATAR = "room_avatar";//房间主头像
    private static final String ANIM_TAG_ROOM_NICK = "room_nick";//房间昵称
    private static final String ANIM_TAG_RECEIVER_AVATAR = "receiver_avatar";//收礼人头像
    private static final String ANIM_TAG_LANG_ = "lang_";
    private static final String LEVEL_UP_INFO = "lvup_158_130";//等级提升
    /**
     * Message code for the end of an effect; startGiftEffect also passes it to drawSVGA as the
     * code to send on a load error, so that error ends the effect the same way a finish does.
     */
    public static final int WHAT_ANIM_END = 0;
    private Context context;
    private AnimView animViewGift;
    private SVGAImageView svgaGift;
    private EffectHandler mEffectHandler;
    private VibrateHandler mVibrateHandler;
    /**
     * Vibration windows parsed from the shakeTimeRange tag while resources are fetched;
     * onVideoStart turns each entry into a delayed message and then empties the list.
     */
    private List<GiftVibrateBean> mGiftVibrateList = new ArrayList<>();

    /**
     * Set true by startGiftEffect and cleared by deleteAnim when the end message is handled with a
     * listener set; callers read it through isAnim().
     */
    private boolean isAnim;
    private GiftEffectListener giftEffectListener;

    public GiftEffectViewLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GiftEffectViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GiftEffectViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Both handlers use the no-argument Handler constructor, so they run on the looper of the
     * thread that builds this view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_kk_gift_effect, this, true);
        mEffectHandler = new EffectHandler(this);
        mVibrateHandler = new VibrateHandler(this);

        svgaGift = findViewById(R.id.svga_layout_gift_effect_gift);

        animViewGift = findViewById(R.id.animview_layout_gift_view_gift);
        animViewGift.enableAutoTxtColorFill(false);
        animViewGift.setScaleType(new ScaleTypeFitCenter4Bottom());

        svgaGift.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            // Loops are set to 1 below, so this fires after a single pass and ends the effect.
            @Override
            public void onFinished() {
                animEndNotice();
                svgaGift.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        svgaGift.setLoops(1);
        animViewGift.setAnimListener(new IAnimListener() {
            @Override
            public void onFailed(int errorType, String errorMsg) {
                LogUtils.eTag("vap", "onFailed code:" + errorType + " errorStr:" + errorMsg);
            }

            @Override
            public void onVideoComplete() {
                animEndNotice();

                // Hiding is posted to the view's message queue so the visibility change runs on
                // the UI thread, after animEndNotice has already queued the end message.
                post(new Runnable() {
                    @Override
                    public void run() {
                        animViewGift.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {

            }

            @Override
            public void onVideoStart() {
                // Each GiftVibrateBean becomes one message delayed by its own start offset, so
                // vibrations line up with the video timeline counted from its start; clearing the
                // list afterwards keeps the same windows from being scheduled again on a later
                // play.
                if (mVibrateHandler != null) {
                    for (int i = 0; i < mGiftVibrateList.size(); i++) {
                        Message msg = Message.obtain();
                        msg.obj = mGiftVibrateList.get(i);
                        mVibrateHandler.sendMessageDelayed(msg, mGiftVibrateList.get(i).getVibrateDelayed());
                    }
                    mGiftVibrateList.clear();
                }
            }

            @Override
            public void onVideoDestroy() {

            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }
        });
    }

    /**
     * Loads and starts an SVGA from effectUrl. On a load or decode error it sends handlerWhat to
     * EffectHandler after 200 ms instead of calling animEndNotice, so the caller chooses which
     * message an error raises; new URL in the parser branch throws MalformedURLException for a bad
     * string, which reaches the caller through the throws clause.
     */
    public void drawSVGA(int handlerWhat, String effectUrl) throws Exception {
        // When enabled, loading goes through GlideHelper; otherwise the shared SVGAParser decodes
        // the URL.
        if (AppEnvironment.isGlideSvgaEnabled()) {
            // This branch shows the view before loading starts, while the parser branch below
            // shows it only once decoding completes.
            svgaGift.setVisibility(View.VISIBLE);

            GlideHelper.with(svgaGift.getContext())
                    .asSvga()
                    .load(effectUrl)
                    .into(new SvgaCallbackDrawable(svgaGift, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaGift.setImageDrawable(drawable);
                            svgaGift.startAnimation();
                        }

                        @Override
                        public void onError() {
                            if (mEffectHandler != null) {
                                mEffectHandler.sendEmptyMessageDelayed(handlerWhat, 200);
                            }
                        }
                    }));

            return;
        }

        UserAnimSwitchManager.get().isGiftSoundSwitch();
        SVGAParser.PlayCallback callback = new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<File> list) {
            }
        };

        SVGAParser.Companion.shareParser().decodeFromURL(new URL(effectUrl), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaGift.setImageDrawable(drawable);
                svgaGift.startAnimation();
                svgaGift.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                if (mEffectHandler != null) {
                    mEffectHandler.sendEmptyMessageDelayed(handlerWhat, 200);
                }
            }
        }, callback);
    }

    //特效结束通知
    private void animEndNotice() {
        // Cancels any running vibration and drops vibrations still queued, so nothing vibrates
        // after the effect is over.
        VibrateUtils.cancel();

        if (mVibrateHandler != null) {
            mVibrateHandler.removeCallbacksAndMessages(null);
        }

        // The hasMessages check merges repeated end signals into a single WHAT_ANIM_END while one
        // is still pending; the end is reported 200 ms later, not at once.
        if (mEffectHandler != null && !mEffectHandler.hasMessages(WHAT_ANIM_END)) {
            mEffectHandler.sendEmptyMessageDelayed(WHAT_ANIM_END, 200);
        }
    }

    /**
     * Holds the layout weakly so a delayed end message left in the queue does not keep the view
     * from being collected; if the view is gone, the message is dropped.
     */
    private static class EffectHandler extends Handler {
        private WeakReference<GiftEffectViewLayout> giftEffectViewLayoutWeakReference;

        public EffectHandler(GiftEffectViewLayout giftEffectViewLayout) {
            super();
            giftEffectViewLayoutWeakReference = new WeakReference<GiftEffectViewLayout>(giftEffectViewLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (giftEffectViewLayoutWeakReference != null) {
                GiftEffectViewLayout giftEffectViewLayout = giftEffectViewLayoutWeakReference.get();
                if (null != giftEffectViewLayout) {
                    switch (msg.what) {
                        case WHAT_ANIM_END:
                            giftEffectViewLayout.deleteAnim();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears isAnim and notifies only when a listener is set; with no listener, isAnim stays true.
     */
    private void deleteAnim() {
        if (null != giftEffectListener) {
            isAnim = false;
            giftEffectListener.onGiftEffectEnd();
        }
    }

    public boolean isAnim() {
        return isAnim;
    }

    @Override
    protected void onDetachedFromWindow() {
        // release also removes a pending WHAT_ANIM_END, and the listener is then dropped, so no
        // end callback arrives after the view leaves the window.
        release();
        if (giftEffectListener != null) {
            giftEffectListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 停止动画并清空待处理的消息
     */
    public void release() {
        if (null != svgaGift) {
            svgaGift.clear();
        }

        if (null != animViewGift) {
            animViewGift.stopPlay();
        }

        // Removing every EffectHandler message also drops a pending end notice and any error
        // message sent by drawSVGA.
        if (null != mEffectHandler) {
            mEffectHandler.removeCallbacksAndMessages(null);
        }

        if (mVibrateHandler != null) {
            mVibrateHandler.removeCallbacksAndMessages(null);
        }
    }

    //设置特效播放结束的监听
    public void setGiftEffectListener(GiftEffectListener listener) {
        this.giftEffectListener = listener;
    }

    //礼物特效结束的回调
    public interface GiftEffectListener {
        void onGiftEffectEnd();
    }

    // 播放vapSVG动画礼物
    public void startGiftEffect(CoreGiftReceiveInfo info) {
        // Marked as playing before any check, so even a gift that is skipped goes through
        // animEndNotice and reaches the listener about 200 ms later.
        isAnim = true;
        CoreGiftInfo giftInfo = info.getGiftInfo();
        if (null != giftInfo) {
            // Gifts without a VGG picture or base URL are skipped; this check looks at the gift's
            // base URL even when a level-specific URL replaces it below.
            if (!giftInfo.isHasVggPic() || StringUtils.isEmpty(giftInfo.getVggUrl())) {
                animEndNotice();
                return;
            }
            // When a level entry exists for the sender's gift level, its URL is played; otherwise
            // the gift's base URL is used.
            GiftLevelList giftLevelList = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(giftInfo, info.getSendGiftLevel());
            String giftUrl = "";
            if (giftLevelList != null) {
                giftUrl = giftLevelList.getVggUrl();
            } else {
                giftUrl = giftInfo.getVggUrl();
            }
            // Animation type 2 plays through the VAP AnimView; every other type goes through
            // drawSVGA.
            if (giftInfo.getAnimationType() == 2) {
                animViewGift.setVisibility(VISIBLE);
                try {
                    VapDownloader.Companion.shareParser()
                            .decodeFromURL(new URL(giftUrl), new VapDownloader.ParseCompletion() {
                                // The map lives in this completion object, so the created flags
                                // start empty for each startGiftEffect call and are shared by all
                                // tags of one video.
                                HashMap<String, Boolean> alreadyBitmapMap = new HashMap<>(); // 记录各文字标签是否已创建过图
                                @Override
                                public void onComplete(File file) {
                                    // A completed download whose file does not exist ends the
                                    // effect instead of starting playback.
                                    if (!file.exists()) {
                                        animEndNotice();
                                        return;
                                    }
                                    // 创建bitmap
                                    animViewGift.setFetchResource(new IFetchResource() {
                                        // Called with each image resource tag of the video; every
                                        // branch hands result one value, a bitmap or null, and the
                                        // avatar branches do it later from the image loader's
                                        // callback.
                                        @Override
                                        public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
                                            // 如果需要异步加载图片，在资源加载完成后调用result即可
                                            String tag = resource.getTag();
                                            Log.e("fetchImage",tag);
                                            //送礼人头像
                                            if (tag.equals(ANIM_TAG_SENDER_AVATAR)) {
                                                // Custom gifts put the gift's own avatar in the
                                                // sender slot; other gifts use the sender's avatar.
                                                ImageHelper.loadBitmap4Crop(
                                                        context,
                                                        giftInfo.isCustomGift() ? giftInfo.getAvatar() : info.getAvatar(),
                                                        new ImageHelper.BitmapLoadListener() {
                                                            @Override
                                                            public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                                                                result.invoke(bitmap);
                                                            }
                                                        }, R.drawable.ic_default_empty_avatar);
                                                return;
                                            } else if (tag.equals(ANIM_TAG_RECEIVER_AVATAR)) {//收礼人头像，直播间特殊处理cp送礼
                                                // When getIsCpGift() returns 1, the CP avatar
                                                // replaces the target's avatar in this slot.
                                                ImageHelper.loadBitmap4Crop(
                                                        context,
                                                        info.getIsCpGift() == 1 ? info.getCpAvatar() : info.getTargetAvatar(),
                                                        new ImageHelper.BitmapLoadListener() {
                                                            @Override
                                                            public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                                                                result.invoke(bitmap);
                                                            }
                                                        }, R.drawable.ic_default_empty_avatar);
                                                return;
                                            } else if (tag.equals(ANIM_TAG_ROOM_AVATAR)) {//房间主头像
                                                ImageHelper.loadBitmap4Crop(
                                                        context,
                                                        info.getRoomAvatar(),
                                                        new ImageHelper.BitmapLoadListener() {
                                                            @Override
                                                            public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                                                                result.invoke(bitmap);
                                                            }
                                                        }, R.drawable.ic_default_empty_avatar);
                                                return;
                                            } else if (tag.startsWith(ANIM_TAG_SENDER_NICK)) {//送礼人昵称
                                                // hasCreated tells TextBitmapUtils whether an
                                                // earlier sender-nick tag in this video already
                                                // produced a bitmap; the flag is stored only while
                                                // it is still false, and a null bitmap leaves it
                                                // false, so the next matching tag is treated as a
                                                // first attempt again.
                                                boolean hasCreated = alreadyBitmapMap.getOrDefault(ANIM_TAG_SENDER_NICK,false);
                                                Bitmap senderNickBitmap = TextBitmapUtils.createParsedTextBitmap(
                                                        tag,
                                                        giftInfo.isCustomGift() ? giftInfo.getGiftName() : info.getNick(), hasCreated);
                                                if (!hasCreated){
                                                    alreadyBitmapMap.put(ANIM_TAG_SENDER_NICK, senderNickBitmap == null ? false : true);
                                                }
                                                result.invoke(senderNickBitmap);
                                                return;
                                            } else if (tag.startsWith(ANIM_TAG_RECEIVER_NICK)) {//收礼人昵称
                                                // Same created-flag handling as the sender nickname,
                                                // keyed by the receiver prefix and filled with the
                                                // target's nickname.
                                                boolean hasCreated = alreadyBitmapMap.getOrDefault(ANIM_TAG_RECEIVER_NICK,false);
                                                Bitmap receiverNickBitmap = TextBitmapUtils.createParsedTextBitmap(tag, info.getTargetNick(), hasCreated);
                                                if (!hasCreated){
                                                    alreadyBitmapMap.put(ANIM_TAG_RECEIVER_NICK, receiverNickBitmap == null ? false : true);
                                                }
                                                result.invoke(receiverNickBitmap);
                                                return;
                                            } else if (tag.startsWith(ANIM_TAG_ROOM_NICK)) {//送礼房间昵称
                                                // Same created-flag handling, keyed by the room
                                                // prefix and filled with the room title.
                                                boolean hasCreated = alreadyBitmapMap.getOrDefault(ANIM_TAG_ROOM_NICK,false);
                                                Bitmap roomNickBitmap = TextBitmapUtils.createParsedTextBitmap(tag, info.getRoomTitle(), hasCreated);
                                                if (!hasCreated){
                                                    alreadyBitmapMap.put(ANIM_TAG_ROOM_NICK, roomNickBitmap == null ? false : true);
                                                }
                                                result.invoke(roomNickBitmap);
                                                return;
                                            } else if (tag.startsWith(ANIM_TAG_LANG_)) {
                                                // Language tags use the same flag, but their bitmap
                                                // is built from the tag text alone.
                                                boolean hasCreated = alreadyBitmapMap.getOrDefault(ANIM_TAG_LANG_,false);
                                                Bitmap languageBitmap = TextBitmapUtils.createLanguageColorBitmap(tag, hasCreated);
                                                if (!hasCreated){
                                                    alreadyBitmapMap.put(ANIM_TAG_LANG_, languageBitmap == null ? false : true);
                                                }
                                                result.invoke(languageBitmap);
                                                return;
                                            } else if (tag.equals(LEVEL_UP_INFO)) {
                                                // Level art comes from info.getLevelUp(); when no
                                                // bitmap is produced, null is passed on.
                                                Bitmap levelBitmap = RoomLevelPlayUtil.Companion.getLevelBitmap(context, info.getLevelUp());
                                                if (null != levelBitmap) {
                                                    result.invoke(levelBitmap);
                                                    return;
                                                }
                                                result.invoke(null);
                                                return;
                                            } else if (tag.startsWith(ANIM_TAG_SHAKE_TIME_RANGE)){
                                                //tag = shakeTimeRange_1.1-1.9_2.3-2.4_3.5-3.6_4.7-4.8
                                                try {
                                                    // Splitting on '_' leaves the prefix at index 0,
                                                    // then one start-end pair in seconds per segment.
                                                    // For 1.1-1.9, delay = 1100 ms and duration = 1900 -
                                                    // 1100 = 800 ms; casts to long drop any fraction of
                                                    // a millisecond. A bad segment throws, the pairs
                                                    // parsed before it stay in the list, and the rest
                                                    // are skipped.
                                                    String[] segments = tag.split("_");
                                                    for (int i = 1; i < segments.length; i++) {
                                                        String[] range = segments[i].split("-");
                                                        long delay = (long) (Float.parseFloat(range[0]) * 1000) ;
                                                        long duration = (long) (Float.parseFloat(range[1]) * 1000 -delay   );
                                                        mGiftVibrateList.add(new GiftVibrateBean(duration,delay));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Shake tags carry timing only, so no image is drawn
                                                // for them.
                                                result.invoke(null);
                                                return;
                                            } else {
                                                result.invoke(null);
                                                return;
                                            }
                                        }

                                        // Fills text tags with the sender number, the receiver
                                        // number and the room id as strings; any other tag gets
                                        // null.
                                        @Override
                                        public void fetchText(Resource resource, Function1<? super String, Unit> result) {
                                            String tag = resource.getTag();
                                            switch (tag) {
                                                case "sender_erno":
                                                    result.invoke(info.getErbanNo() + "");
                                                    break;
                                                case "receiver_erno":
                                                    result.invoke(info.getTargetErbanNo() + "");
                                                    break;
                                                case "room_id":
                                                    result.invoke(String.valueOf(info.getRoomId()));
                                                    break;
                                                default:
                                                    result.invoke(null);
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void releaseResource(List<Resource> resList) {
                                            //资源释放，在这边fetchImage中创建的Bitmap释放。
                                            for (int i = 0; i < resList.size(); i++) {
                                                Resource res = resList.get(i);
                                                // Resources that are null or hold no bitmap are
                                                // skipped.
                                                if (res != null && res.getBitmap() != null) {
                                                    res.getBitmap().recycle();
                                                }
                                            }
                                        }
                                    });

                                    //是否静音设置
                                    boolean soundSwitch = UserAnimSwitchManager.get().isGiftSoundSwitch();
                                    // The gift sound switch is read at each play, so a change
                                    // takes effect from the next effect.
                                    animViewGift.setMute(!soundSwitch);
                                    // A video still running is stopped first, so the new one
                                    // replaces it.
                                    if (animViewGift.isRunning()) {
                                        animViewGift.stopPlay();
                                    }
                                    // Plays from an in-memory byte source built from the
                                    // downloaded file by FileBytesUtils.removeBytesFromFile, not
                                    // from the file path.
                                    animViewGift.startPlay(new ByteArrayDataSource(FileBytesUtils.removeBytesFromFile(file, 3, 19)));
                                }

                                @Override
                                public void onError() {
                                    // A download error ends the effect straight away.
                                    animEndNotice();
                                }
                            }, null);
                } catch (MalformedURLException e) {
                    // A malformed gift URL never starts a download, so the end is signalled here.
                    e.printStackTrace();
                    animEndNotice();
                }
            } else {
                try {
                    // WHAT_ANIM_END is passed as the error message code, so an SVGA load error
                    // also ends the effect after 200 ms.
                    drawSVGA(WHAT_ANIM_END, giftUrl);
                } catch (Exception e) {
                    // Exceptions from drawSVGA, such as MalformedURLException from its parser
                    // branch, end the effect at once.
                    e.printStackTrace();
                    animEndNotice();
                }
            }
        } else {
            // A receive info without gift info is treated as finished.
            animEndNotice();
        }
    }

    /**
     * Vibrates for the duration carried by each GiftVibrateBean message; the start delay was
     * already applied when the message was queued, and messages that arrive after the view is
     * collected are dropped.
     */
    private static class VibrateHandler extends Handler {

        private WeakReference<GiftEffectViewLayout> giftEffectViewLayoutWeakReference;

        public VibrateHandler(GiftEffectViewLayout giftEffectViewLayout) {
            super();
            giftEffectViewLayoutWeakReference = new WeakReference<GiftEffectViewLayout>(giftEffectViewLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (giftEffectViewLayoutWeakReference != null) {
                GiftEffectViewLayout giftEffectViewLayout = giftEffectViewLayoutWeakReference.get();
                if (null != giftEffectViewLayout) {
                    GiftVibrateBean vibrateBean = (GiftVibrateBean) msg.obj;
                    VibrateUtils.vibrate(vibrateBean.getVibrateDuration());
                }
            }
        }
    }
}
