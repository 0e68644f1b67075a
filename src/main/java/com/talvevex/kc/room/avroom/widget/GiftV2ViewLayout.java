/*
 * Queues and plays three kinds of gift animation for the room: full-screen effects in effectView,
 * lucky-gift trajectories in funnyLocusView, and combo SVGA clips in svgaImageView. showGifts
 * sorts each incoming batch by target type and feeds the first two kinds into the shared
 * pendingGifts list, which both views drain through onGiftEffectEnd. Combo clips use a separate
 * comboQueue, whose head is always the clip on screen, and they advance from onSvgaFinished. The
 * first gift of an idle queue is not started directly but posted to GiftHandler with a 200 ms
 * delay.
 */
package com.talvevex.kc.room.avroom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.talvevex.kc.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.widget.GiftEffectViewLayout;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.ayome.sg.R;
import app.config.AppEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示礼物特效、幸运礼物轨迹以及连击礼物动画
 */
public class GiftV2ViewLayout extends FrameLayout implements GiftEffectViewLayout.GiftEffectListener
{
    /**
     * Plays regular gift effects and reports their end through onGiftEffectEnd.
     */
    public GiftEffectViewLayout	 effectView;				// 礼物特效
    /**
     * Plays lucky-gift trajectories and shares pendingGifts with effectView, so only one of the
     * two runs at a time.
     */
    public GiftFunnyLocusView    funnyLocusView;            // 幸运礼物轨迹
    private SVGAImageView        svgaImageView;             // 连击礼物动画
    /**
     * Holds the effect and lucky gifts waiting to play, highest level first; an entry stays here
     * until its playCount falls to zero.
     */
    private List<CoreGiftReceiveInfo> pendingGifts;
    private GiftHandler          handler;                   // 延迟开始礼物动画
    private Context              context;
    /**
     * Set by startSvgaGift and read later inside its asynchronous callbacks, so it always holds
     * the URL of the combo gift that started last.
     */
    private String giftUrl;

    /**
     * Turns delayed messages into effect starts: what 1 starts an effect gift, and what 2 starts a
     * lucky gift.
     */
    private static class GiftHandler extends Handler
    {
        /**
         * A weak reference, so a message still waiting in the queue does not keep a detached
         * layout alive; a collected layout drops the message.
         */
        private WeakReference<GiftV2ViewLayout> layoutRef;

        public GiftHandler(GiftV2ViewLayout layout)
        {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            GiftV2ViewLayout layout = layoutRef.get();
            if (layout == null)
                return;
            // The context is cast to Activity, and nothing starts once that activity is destroyed.
            Activity activity = (Activity) layout.context;
            if (null == activity || activity.isDestroyed())
            {
                return;
            }
            CoreGiftReceiveInfo giftReceiveInfo = (CoreGiftReceiveInfo) msg.obj;
            if (giftReceiveInfo == null)
            {
                return;
            }
            if (msg.what == 1)
            {
                layout.startEffectGift(giftReceiveInfo);
            }
            else if (msg.what == 2)
            {
                layout.startFunnyGift(giftReceiveInfo);
            }
        }
    }

    /**
     * The head entry is the combo clip now playing, and entries after it are waiting;
     * onSvgaFinished removes the head and starts the next.
     */
    private final List<CoreGiftReceiveInfo> comboQueue = new ArrayList<>();

    /**
     * Picks the clip by count: a gift count of 7 or less uses the first asset and 8 or more the
     * other. The gift's own picture is swapped into the "gift" slot of the clip.
     */
    private void startSvgaGift(CoreGiftReceiveInfo giftReceiveInfo) {
        CoreGiftInfo giftInfo = giftReceiveInfo.getGiftInfo();
        if (giftInfo != null) {
            giftUrl = giftInfo.getGiftUrl();
        } else {
            giftUrl = "";
        }
        // The Glide path shows the view before loading, while the parser path below shows it only
        // once decoding completes.
        if (AppEnvironment.isSvgaGlideLoadEnabled()) {
            svgaImageView.setVisibility(View.VISIBLE);
            GlideHelper.with(svgaImageView.getContext()).asSvga()
                    .load(giftReceiveInfo.getGiftNum() <= 7 ? "file:///android_asset/locus_gift_all_user.svga"
                            : "file:///android_asset/locus_gift_all_user_17.svga")
                    .into(new SvgaCallbackDrawable(svgaImageView, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoEntity) {
                            // The placeholder fills the "gift" slot at once, so the clip can start
                            // before the gift picture has loaded; the picture replaces it when it
                            // arrives.
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(GiftV2ViewLayout.this.getResources(),
                                    R.drawable.ic_gift_placeholder), "gift");
                            if (!TextUtils.isEmpty(giftUrl)) {
                                ImageLoader2.loadBitmapNoTransform(GiftV2ViewLayout.this.getContext(), giftUrl,
                                        new ImageLoader2.ImageLoadListener() {
                                    @Override
                                    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                                        super.onBitmapLoaded(url, view, bitmap);
                                        if (bitmap != null) {
                                            dynamicEntity.setDynamicImage(bitmap, "gift");
                                        }
                                    }

                                    // If the gift picture cannot load, the combo clip is ended and
                                    // the queue moves to the next combo.
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model,
                                            Target<BitmapDrawable> target, boolean isFirstResource) {
                                        GiftV2ViewLayout.this.onSvgaFinished();
                                        return super.onLoadFailed(e, model, target, isFirstResource);
                                    }
                                }, R.drawable.ic_gift_placeholder);
                            }
                            svgaImageView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                            svgaImageView.startAnimation();
                        }

                        // A parse failure ends this combo at once so that the queue does not stall
                        // behind it.
                        @Override
                        public void onError() {
                            GiftV2ViewLayout.this.onSvgaFinished();
                        }
                    }));
            return;
        }
        // Same steps as the Glide path, but decoded from assets by the shared SVGAParser, with the
        // view shown only after decoding completes.
        SVGAParser.Companion.shareParser()
                .decodeFromAssets(giftReceiveInfo.getGiftNum() <= 7 ? "locus_gift_all_user.svga"
                        : "locus_gift_all_user_17.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoEntity) {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(GiftV2ViewLayout.this.getResources(),
                                R.drawable.ic_gift_placeholder), "gift");
                        if (!TextUtils.isEmpty(giftUrl)) {
                            ImageLoader2.loadBitmapNoTransform(GiftV2ViewLayout.this.getContext(), giftUrl,
                                    new ImageLoader2.ImageLoadListener() {
                                @Override
                                public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                                    super.onBitmapLoaded(url, view, bitmap);
                                    if (bitmap != null) {
                                        dynamicEntity.setDynamicImage(bitmap, "gift");
                                    }
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                        Target<BitmapDrawable> target, boolean isFirstResource) {
                                    GiftV2ViewLayout.this.onSvgaFinished();
                                    return super.onLoadFailed(e, model, target, isFirstResource);
                                }
                            }, R.drawable.ic_gift_placeholder);
                        }
                        svgaImageView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        GiftV2ViewLayout.this.onSvgaFinished();
                    }
                }, null);
    }

    /**
     * With one entry, the queue was idle and the clip starts now; with more, it waits for
     * onSvgaFinished to reach it.
     */
    private void enqueueCombo(CoreGiftReceiveInfo info) {
        comboQueue.add(info);
        if (comboQueue.size() > 1) {
            // 当前正在播放，排队等待
            return;
        }
        // 队列中只有当前礼物，直接播放
        startSvgaGift(info);
    }


    /**
     * 其他礼物特效入队
     *
     * @param giftReceiveInfo
     */
    private void cacheGift(CoreGiftReceiveInfo giftReceiveInfo)
    {
        // Inserts before the first entry with a strictly lower level, so equal levels keep arrival
        // order. Example: levels [5,3,3] plus a level 4 gives [5,4,3,3], and plus a level 3 gives
        // [5,3,3,3].
        if (!pendingGifts.isEmpty())
        {
            int index = -1;
            for (int i = 0; i < pendingGifts.size(); i++)
            {	// 按照礼物等级高低排序
                if (giftReceiveInfo.getLevel() <= pendingGifts.get(i).getLevel())
                {
                    continue;
                }
                index = i;
                break;
            }
            if (index > -1)
            {
                pendingGifts.add(index, giftReceiveInfo);
            }
            else
            {
                pendingGifts.add(giftReceiveInfo);
            }
        }
        else
		{
			// 延迟200ms后开始播放
			Message message = Message.obtain();
			// The gift is not added to pendingGifts here; startEffectGift adds it when the message
			// arrives.
			message.what = 1;
			message.obj = giftReceiveInfo;
			handler.sendMessageDelayed(message, 200);
		}
    }

    /**
     * 幸运礼物入队
     *
     * @param giftReceiveInfo
     */
    private void cacheGift4Funny(CoreGiftReceiveInfo giftReceiveInfo)
    {
        // Same level-ordered insertion as cacheGift; the delayed message below uses what 2 so that
        // the handler calls startFunnyGift.
        if (pendingGifts.size() > 0)
        {
            int index = -1;
            for (int i = 0; i < pendingGifts.size(); i++)
            {	// 按照礼物等级高低排序
                if (giftReceiveInfo.getLevel() <= pendingGifts.get(i).getLevel())
                {
                    continue;
                }
                index = i;
                break;
            }
            if (index > -1)
            {	// 插入到相应位置
                pendingGifts.add(index, giftReceiveInfo);
            }
            else
            {
                pendingGifts.add(giftReceiveInfo);
            }
        }
        else
		{
			// 延迟200ms后开始播放
            Message message = Message.obtain();
            message.what = 2;
            message.obj = giftReceiveInfo;
            handler.sendMessageDelayed(message, 200);
        }
    }

    public GiftV2ViewLayout(Context context)
    {
        this(context, null);
    }

    public GiftV2ViewLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GiftV2ViewLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        this.context = context;
        // The layout is inflated with this view as its root, so the three child views exist before
        // the lookups below.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_kk_gift_v2_view, this, true);
        pendingGifts = new ArrayList<>();
        effectView = (GiftEffectViewLayout) findViewById(R.id.gift_effect_view);
        funnyLocusView = (GiftFunnyLocusView) findViewById(R.id.gift_funny_locus_view);
        svgaImageView = findViewById(R.id.svga_gift_all_user);

        // Both views report completion to this layout, which then plays the next pending gift.
        effectView.setGiftEffectListener(this);
        funnyLocusView.setGiftEffectListener(this);
        handler = new GiftHandler(this);

        // The end of each combo clip advances comboQueue.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                onSvgaFinished();
            }

            @Override
            public void onRepeat() {

            }
        });

    }

    /**
     * Appends the gift and leaves it queued if either view is busy; otherwise it plays once right
     * away. Example: a gift count of 3 plays now with playCount 2, and two further onGiftEffectEnd
     * calls play it again and then remove it.
     */
    private void startEffectGift(CoreGiftReceiveInfo giftReceiveInfo)
    {
        pendingGifts.add(giftReceiveInfo);
        if (funnyLocusView.isAnim() || effectView.isAnim())
        {
            return;
        }
        int playCount = giftReceiveInfo.getPlayCount() - 1;
        giftReceiveInfo.setPlayCount(playCount);
        if (playCount <= 0)
        {
            pendingGifts.remove(giftReceiveInfo);
        }
        effectView.startGiftEffect(giftReceiveInfo);
    }

    /**
     * Same queuing and play-count steps as startEffectGift, but played on the lucky-gift
     * trajectory view.
     */
    private void startFunnyGift(CoreGiftReceiveInfo giftReceiveInfo)
    {
        pendingGifts.add(giftReceiveInfo);
        if (funnyLocusView.isAnim() || effectView.isAnim())
        {
            return;
        }
        int playCount = giftReceiveInfo.getPlayCount() - 1;
        giftReceiveInfo.setPlayCount(playCount);
        if (playCount <= 0)
        {
            pendingGifts.remove(giftReceiveInfo);
        }
        funnyLocusView.playGift(giftReceiveInfo);
    }

    /**
     * Hides the clip, drops the finished head of comboQueue, and starts the new head if there is
     * one.
     */
    private void onSvgaFinished() {
        svgaImageView.setVisibility(View.GONE);

        if (comboQueue.isEmpty()) return;

        comboQueue.remove(0);
        if (!comboQueue.isEmpty()) {
            startSvgaGift(comboQueue.get(0));
        }
    }


    /**
     * Only the first gift of the batch decides the type, the flags, and the checks. Target type 0
     * or 1 plays giftNum times, type 2 plays a combo clip plus a single effect, type 3 plays only
     * for a level-up above 19, and other types do nothing.
     */
    public void showGifts(List<CoreGiftReceiveInfo> giftReceiveInfos)
    {
        if (giftReceiveInfos.isEmpty())
        {
            return;
        }
        if (AvRoomDataManager.get().getRoomInfo() == null)
        {
            return;
        }
        CoreGiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(0);
        CoreGiftInfo giftInfo = giftReceiveInfo.getGiftInfo();
        boolean	isFunny = giftReceiveInfo.getGiftInfo().isFunnyGift();
        StringBuilder giftTargetUids = new StringBuilder();
        switch (giftReceiveInfo.getToType())
        {
            case 0:
            case 1:
                // Effects need a vgg picture and URL, and they are skipped when the user's
                // animation switch is off, unless the gift is marked for all; they are also
                // skipped when the traffic-saving mode says so.
                if (!giftInfo.isHasVggPic() || StringUtils.isEmpty(giftInfo.getVggUrl()))
                {	// 没有特效
                    return;
                }
                if (!UserAnimSwitchManager.get().isGiftAnimationSwitch() && !giftInfo.isAll())
                {	// 礼物特效未开启
                    return;
                }
                if (SaveTrafficManager.INSTANCE.doNotPlayGift())
				{
					return;
				}

                giftReceiveInfo.setPlayCount(giftReceiveInfo.getGiftNum());
                // A lucky gift is queued once for the whole batch, carrying every target uid
                // joined by commas; for example, uids 11 and 22 become "11,22".
                if (isFunny)
                {	// 幸运礼物
                    for (int i = 0; i < giftReceiveInfos.size(); i ++)
                    {
                        giftTargetUids
                                .append(giftReceiveInfos.get(i).getTargetUid())
                                .append(i == giftReceiveInfos.size() - 1
										? "" : ",");
                    }
                    giftReceiveInfo.setTargetUids(giftTargetUids.toString());
                    cacheGift4Funny(giftReceiveInfo);
                }
                else
				{
                    // Regular gifts are queued once per entry, each with its own play count taken
                    // from its gift number.
                    for (int i = 0; i < giftReceiveInfos.size(); i ++)
                    {
                        giftReceiveInfos.get(i).setPlayCount(giftReceiveInfos.get(i).getGiftNum());
                        cacheGift(giftReceiveInfos.get(i));
                    }
                }
                break;
            case 2:
                // The combo clip is queued before the effect checks, so it plays even when the
                // effect itself is skipped.
                if (UserAnimSwitchManager.get().isGiftComboSwitch()) {
                    enqueueCombo(giftReceiveInfo);
                }

                if (!giftInfo.isHasVggPic() || StringUtils.isEmpty(giftInfo.getVggUrl()))
				{	// 没有特效
                    return;
                }
                if (!UserAnimSwitchManager.get().isGiftAnimationSwitch()
						&& !giftInfo.isAll())
				{	// 礼物特效未开启
                    return;
                }
                if (SaveTrafficManager.INSTANCE.doNotPlayGift())
				{
					return;
				}
                // A combo send plays its effect once, whatever the gift count.
                giftReceiveInfo.setPlayCount(1);
                if (isFunny)
                {
                    // 幸运礼物
                    for (int i = 0; i < giftReceiveInfos.size(); i ++)
                    {
                        giftTargetUids
                                .append(giftReceiveInfos.get(i).getTargetUid())
                                .append(i == giftReceiveInfos.size() - 1
										? "" : ",");
                    }
                    giftReceiveInfo.setTargetUids(giftTargetUids.toString());
                    cacheGift4Funny(giftReceiveInfo);
                }
                else
				{
                    cacheGift(giftReceiveInfo);
                }
                break;
            case 3:
                // This path sets no play count, so the gift keeps whatever count it arrived with.
                if (giftInfo.isHasVggPic() && !StringUtils.isEmpty(giftInfo.getVggUrl())
                        && giftReceiveInfo.getLevelUp() > 19)
				{	// 等级大于19才播放
					cacheGift(giftReceiveInfo);
				}
                break;

        }
    }

    /**
     * Stops the gift effect on screen and drops the queued ones; later gifts still play.
     */
    public void stopFirstLevelAnim()
    {
        release();
    }

    /**
     * Clears both queues, stops all three animations, and removes waiting handler messages so that
     * no delayed start fires afterward.
     */
    public void release()
    {
        comboQueue.clear();
        svgaImageView.stopAnimation();
        pendingGifts.clear();
        effectView.release();
        funnyLocusView.clearGiftViews();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes to core room events only while attached; onDetachedFromWindow undoes this.
        CoreManager.register(this);
    }

    /**
     * When the mic count changes, the lucky-gift trajectories are cleared and marked as not
     * animating.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreMicCountChange() {
        if (null != funnyLocusView) {
            funnyLocusView.setAnim(false);
            funnyLocusView.clearGiftViews();
        }
    }

    /**
     * When a lucky-gift trajectory ends, the view is marked idle and the next pending gift is
     * played.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreMicFunnyAnimEnd() {
        if (null != funnyLocusView) {
            funnyLocusView.setAnim(false);
        }
        onGiftEffectEnd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.unregister(this);
    }

    /**
     * Plays the head of pendingGifts and decrements its count, removing it at zero. A lucky gift
     * goes to the trajectory view and any other gift goes to the effect view.
     */
    @Override
    public void onGiftEffectEnd()
    {
        if (pendingGifts == null || pendingGifts.size() <= 0)
            return;
        CoreGiftReceiveInfo giftReceiveInfo = pendingGifts.get(0);
        int playCount = giftReceiveInfo.getPlayCount() - 1;
        giftReceiveInfo.setPlayCount(playCount);
        if (playCount <= 0)
        {
            pendingGifts.remove(0);
        }
        if (giftReceiveInfo.getGiftInfo().isFunnyGift())
        {
            funnyLocusView.playGift(giftReceiveInfo);
        }
        else
        {
            effectView.startGiftEffect(giftReceiveInfo);
        }
    }

}
