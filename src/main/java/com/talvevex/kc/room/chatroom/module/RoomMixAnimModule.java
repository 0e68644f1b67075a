/*
 * Plays room animations one at a time: vap videos on an AnimView and svga countdowns on an
 * SVGAImageView, both inside one lazily inflated layer. Every entry point checks the shared
 * playing flag. When it is set, the request becomes a TypedPayload in pendingQueue, and only svga
 * requests for the box level already showing are dropped instead. Each end, error or empty input
 * goes through playNextInQueue. That method clears the flag and dispatches the oldest queued
 * payload back into the matching play method. Birthday and team-battle requests install their own
 * vap listener and image provider, then hand a configured resource URL to playVapAnim, which
 * downloads and starts the file.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppEnvironment;
import app.room.game.AvRoomPresenter;
import app.util3.EmptyUtils;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.talvevex.kc.bean.TypedPayload;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.utils.VapDownloader;
import com.xiaofeng.xchat_core.widget.ScaleTypeFitCenter4Bottom;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LangBitmapUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 提供 vap 的混合式动画
 */
public class RoomMixAnimModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView {

    private AnimView animView;//vap
    private SVGAImageView svgaView;//svga

    /**
     * Views of a ranking card that is not shown directly; applyTopThree fills it and snapshots it
     * into a bitmap for each team-battle top-three slot.
     */
    private View victoryItemLayout;
    private ImageView victoryHeadView;
    private ImageView victoryRankingView;
    private TextView victoryScoreView;
    private TextView victoryNameView;

    /**
     * Set by playVapAnim and playSvgaAnim when they start. It is cleared only inside the task that
     * playNextInQueue posts, or by clear.
     */
    private boolean playing;//播放状态
    /**
     * Box level of the svga now showing, 0 when none. playSvgaAnim uses it to drop repeats and to
     * pick the treasure-box images.
     */
    private int boxLevel;//宝箱等级
    /**
     * True from the start of a birthday vap until it completes or its download fails.
     */
    private boolean birthdayVapPending;

    private final int maxCount = 20;//每秒轮询次数

    /**
     * 暂存队列
     */
    private List<TypedPayload> pendingQueue;

    /**
     * Registers with CoreManager so onCoreChangedRoom is delivered; onDestroy removes the
     * registration.
     */
    public RoomMixAnimModule(AVRoomMvpActivityV2 pmvpView, AvRoomPresenter coreClicent, View rootView) {
        super(pmvpView, pmvpView, coreClicent, rootView);
        CoreManager.addClient(this);
        pendingQueue=new ArrayList<>();
    }

    /**
     * 取队列中的动画
     */
    private void playNextInQueue(){
        // The reset and the dequeue run in one posted task. A request that arrives before the task
        // runs still sees playing as true, so it is queued behind the waiting items instead of
        // jumping ahead.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared even when the queue is empty, so the next direct request can start at
                // once.
                playing = false;
                boxLevel = 0;
                if (pendingQueue.isEmpty()){//队列是空，处理完成
                    return;
                }
                // FIFO: entries leave in the order they were added.
                TypedPayload typedPayload = pendingQueue.remove(0);
                Object object = typedPayload.getPayload();

                // Attachment payloads are matched by class before the String case, so their type
                // value (1) is not used for dispatch.
                if (object instanceof CoreTeamBattleMsgAttachment){
                    CoreTeamBattleMsgAttachment attachment = (CoreTeamBattleMsgAttachment) object;
                    playTeamBattleVictory(attachment);
                } else if (object instanceof CoreBirthdayChangeAttachment){
                    CoreBirthdayChangeAttachment attachment = (CoreBirthdayChangeAttachment) object;
                    playBirthdayAnim(attachment);
                } else if (object instanceof String){
                    // Type 1 strings are vap URLs queued by playVapAnim.
                    if (typedPayload.getType() == 1) {//vap
                        playVapAnim((String) object);
                    } else if (typedPayload.getType() == 2){//svga
                        // A type 2 svga advances by the time it waited. With weight 120, maxCount
                        // 20 and 3 s in the queue, temp = 3*20+120 = 180, which stays under the
                        // 200 cap in sortIndex. After 5 s the result, 220, is capped to 200.
                        int frame = 0;
                        if (typedPayload.getMaxCount() > 0) {//非零，有时长权重
                            double duration = (System.currentTimeMillis() - typedPayload.getId()) / 1000d;
                            int temp = (int) (duration * typedPayload.getMaxCount() + typedPayload.getWeight());
                            frame = (Math.min(temp, typedPayload.getSortIndex()));
                        }
                        // Priority carries the box level that was stored when the request was
                        // queued.
                        playSvgaAnim((String) object, typedPayload.getPriority(), frame);
                    }
                }
            }
        }, 0);

    }

    /**
     * 添加VAPView\SVGAView
     */
    private void initMixAnimViews(){
        // The stub is gone from the tree after inflate, so a later call finds null and inflates
        // nothing twice.
        ViewStub viewStub = mRootLayout.findViewById(R.id.vs_room_mix_anim);
        if (viewStub != null) {
            //解析vap&&svga
            viewStub.inflate();
            animView = mRootLayout.findViewById(R.id.animview_layout_mix_anim);
            svgaView = mRootLayout.findViewById(R.id.svga_layout_mix_anim);
            mCurrentLayout = mRootLayout.findViewById(R.id.fl_layout_mix_anim_root);

            // Text filling of the vap is turned off; images come only from the IFetchResource set
            // before each play.
            animView.enableAutoTxtColorFill(false);
            animView.setScaleType(new ScaleTypeFitCenter4Bottom());
            // Only onFinished matters: it hides the svga view and moves the queue on.
            svgaView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    svgaView.setVisibility(View.GONE);
                    playNextInQueue();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
            // One loop, so onFinished fires after a single pass and the queue keeps moving.
            svgaView.setLoops(1);//只播放1次

            // Looked up inside the inflated root, so these stay null until a stub has been
            // inflated.
            victoryItemLayout = mCurrentLayout.findViewById(R.id.cl_item_team_battle_victory);
            victoryHeadView = mCurrentLayout.findViewById(R.id.iv_layout_team_battle_victory_head);
            victoryRankingView = mCurrentLayout.findViewById(R.id.iv_layout_team_battle_victory_ranking);
            victoryScoreView = mCurrentLayout.findViewById(R.id.tv_layout_team_battle_victory_score);
            victoryNameView = mCurrentLayout.findViewById(R.id.tv_layout_team_battle_victory_name);

        }
    }

    /**
     * 添加SVGA动画图片
     * @param boxLevel
     * @param item
     */
    private void applyTreasureBoxImages(int boxLevel, SVGADynamicEntity item) {
        // Levels 1 to 5 pick matching drawables. Any other level, including 0, keeps the level-1
        // images set as defaults.
        int lvResId = R.drawable.ic_treasure_box_anim_lv1;
        switch (boxLevel) {
            case 1:
                lvResId = R.drawable.ic_treasure_box_anim_lv1;
                break;
            case 2:
                lvResId = R.drawable.ic_treasure_box_anim_lv2;
                break;
            case 3:
                lvResId = R.drawable.ic_treasure_box_anim_lv3;
                break;
            case 4:
                lvResId = R.drawable.ic_treasure_box_anim_lv4;
                break;
            case 5:
                lvResId = R.drawable.ic_treasure_box_anim_lv5;
                break;
        }
        int normalResId = R.drawable.ic_treasure_box_anim_normal1;
        switch (boxLevel) {
            case 1:
                normalResId = R.drawable.ic_treasure_box_anim_normal1;
                break;
            case 2:
                normalResId = R.drawable.ic_treasure_box_anim_normal2;
                break;
            case 3:
                normalResId = R.drawable.ic_treasure_box_anim_normal3;
                break;
            case 4:
                normalResId = R.drawable.ic_treasure_box_anim_normal4;
                break;
            case 5:
                normalResId = R.drawable.ic_treasure_box_anim_normal5;
                break;
        }
        int openResId = R.drawable.ic_treasure_box_anim_open1;
        switch (boxLevel) {
            case 1:
                openResId = R.drawable.ic_treasure_box_anim_open1;
                break;
            case 2:
                openResId = R.drawable.ic_treasure_box_anim_open2;
                break;
            case 3:
                openResId = R.drawable.ic_treasure_box_anim_open3;
                break;
            case 4:
                openResId = R.drawable.ic_treasure_box_anim_open4;
                break;
            case 5:
                openResId = R.drawable.ic_treasure_box_anim_open5;
                break;
        }
        // Each key names an image slot in the svga that is replaced with the chosen bitmap.
        item.setDynamicImage(ImageUtils.getBitmap(lvResId), "treasurebox_lv");
        item.setDynamicImage(ImageUtils.getBitmap(normalResId), "treasurebox_normal");
        item.setDynamicImage(ImageUtils.getBitmap(openResId), "treasurebox_open");
    }

    /**
     * 显示生日动画
     * @param attachment
     */
    public void playBirthdayAnim(CoreBirthdayChangeAttachment attachment){
        // A null attachment is ignored and does not advance the queue.
        if (attachment != null){
            // Queued as a type 1 payload holding the attachment itself; playNextInQueue later
            // calls back into this method with it.
            if (playing){
                //正在播放
                pendingQueue.add(new TypedPayload(1, System.currentTimeMillis(), attachment));
                return;
            }

            // The layer is shown and the listener replaced before download. The playing flag is
            // only set later, inside playVapAnim.
            setVisible(2);
            // Replaces any earlier listener, so the completion logic of whichever birthday or
            // team-battle call ran last applies to every following vap.
            animView.setAnimListener(new IAnimListener() {
                @Override
                public boolean onVideoConfigReady(AnimConfig config) {
                    return true;
                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoRender(int frameIndex, AnimConfig config) {

                }

                @Override
                public void onVideoComplete() {
                    //生日动画结束
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Undoes the running flag and start notice that were set just before
                            // playback, then hides the video.
                            AvRoomDataManager.get().setBirthdayAnimRunning(false);
                            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomEndBirthdayAnim");
                            if (animView != null){
                                animView.setVisibility(View.GONE);
                            }
                        }
                    }, 0);

                    // Cleared on completion so a later failed download does not send a second end
                    // notice through endBirthdayIfFailed.
                    birthdayVapPending = false;
                    playNextInQueue();
                }

                @Override
                public void onVideoDestroy() {

                }

                @Override
                public void onFailed(int code, String error) {
                    // A playback failure only logs. The queue is not advanced here and the
                    // birthday flags stay set.
                    LogUtils.eTag("vap", "onFailed code:" + code + " errorStr:" + error);
                }
            });

            // With no member, an empty address goes to the loader, which then gives the default
            // avatar.
            String avatar = attachment.getMember() != null ? attachment.getMember().getAvatar() : "";
            animView.setFetchResource(new IFetchResource() {
                @Override
                public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> callback) {
                    String tag = resource.getTag();
                    Log.e("fetchImage", tag);
                    // Only the receiver_avatar slot gets an image; every other slot gets null.
                    switch (tag) {
                        case "receiver_avatar":
                            ImageHelper.loadBitmap4Crop(mContext, avatar, new ImageHelper.BitmapLoadListener() {
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                    callback.invoke(loadedImage);
                                }
                            }, R.drawable.ic_default_empty_avatar);
                            break;
                        default:
                            callback.invoke(null);
                            break;
                    }
                }

                @Override
                public void fetchText(Resource resource, Function1<? super String, Unit> callback) {
                    callback.invoke(null);
                }

                @Override
                public void releaseResource(List<Resource> list) {
                    // Bitmaps handed to the player are recycled once it releases them.
                    for (int i = 0; i < list.size(); i++) {
                        Resource ins = list.get(i);
                        if (ins != null && ins.getBitmap() != null) {
                            ins.getBitmap().recycle();
                        }
                    }
                }
            });

            // Without a download config nothing plays, and the room is not told a birthday
            // animation started.
            if (ShareConfigManager.getInstance().getResDownloadBean() != null) {
                //集中处理
                CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomStartBirthdayAnim");
                // The notice, the running flag and the pending flag are all set before the
                // download starts, so a failed download can undo all three through
                // endBirthdayIfFailed.
                AvRoomDataManager.get().setBirthdayAnimRunning(true);
                birthdayVapPending = true;

                playVapAnim(ShareConfigManager.getInstance().getResDownloadBean().getRoomBirthdayCompletedResourceUrl());
            }
        }

    }

    /**
     * Resets state and stops both players without running the queue. The queued requests are
     * dropped instead of played.
     */
    public void clear(){
        playing = false;
        boxLevel = 0;
        pendingQueue.clear();
        if (animView != null){
            animView.stopPlay();
        }
        if (svgaView != null){
            svgaView.stopAnimation(true);
        }
    }

    /**
     * Sends the same end notice as a normal birthday completion, but only while a birthday vap is
     * pending, so non-birthday failures do nothing here.
     */
    private void endBirthdayIfFailed() {
        if (birthdayVapPending) {
            birthdayVapPending = false;
            AvRoomDataManager.get().setBirthdayAnimRunning(false);
            CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreRoomEndBirthdayAnim");
        }
    }

    /**
     * 显示动画
     */
    public void playVapAnim(String url){
        // An empty URL still calls playNextInQueue, which clears playing and moves on to the next
        // entry.
        if (!TextUtils.isEmpty(url)){
            // While busy, the URL is queued as type 1 and is retried later by playNextInQueue.
            if (playing){
                //添加到队列
                pendingQueue.add(new TypedPayload(1, System.currentTimeMillis(), url));
                return;
            }
            // Set before the asynchronous download, so requests made during the download are
            // queued.
            playing = true;
            setVisible(2);
            animView.setVisibility(View.VISIBLE);
            try {
                // The downloader resolves the URL to a local file. Every failure path moves the
                // queue on so playing does not stay set.
                VapDownloader.Companion.shareParser().decodeFromURL(new URL(url), new VapDownloader.ParseCompletion() {
                    @Override
                    public void onComplete(File file) {
                        // A missing file is handled like a download error.
                        if(!file.exists()){
                            toast(AppUtil.getString(R.string.play_fail));
                            endBirthdayIfFailed();
                            playNextInQueue();
                            return;
                        }

                        //注意如果之前有播放中的，先停止,防止出现重叠现象
                        if (animView.isRunning()){
                            animView.stopPlay();
                        }
                        animView.startPlay(file);
                    }

                    @Override
                    public void onError() {
                        // Shows a toast, closes any pending birthday state and moves on.
                        toast(AppUtil.getString(R.string.play_fail));
                        endBirthdayIfFailed();
                        playNextInQueue();
                    }
                }, null);

            } catch (MalformedURLException e) {
                // A URL the URL class cannot parse skips straight to the next entry, without a
                // toast.
                endBirthdayIfFailed();
                playNextInQueue();
            }

        } else {
            // Empty input still releases the queue.
            playNextInQueue();
        }
    }

    /**
     * 在VAP基础上叠加SVGA
     * @param svga
     * @param boxLevel
     */
    public void playSvgaAnim(String svga, int boxLevel, final int frame) {
        // An empty asset name moves the queue on instead of playing.
        if (!TextUtils.isEmpty(svga)) {
            // While busy, a request for the box level already showing is dropped without queueing.
            // A different level is queued.
            if (playing){
                //当前正在播放
                if (this.boxLevel == boxLevel){

                }else {
                    // The queued frame grows with the waiting time in playNextInQueue: weight is
                    // the start frame, 20 frames per second, capped at frame 200.
                    TypedPayload data = new TypedPayload(2, System.currentTimeMillis(), svga);
                    data.setWeight(frame);
                    data.setPriority(boxLevel);
                    data.setSortIndex(200);
                    data.setMaxCount(20);//每秒轮询次数
                    pendingQueue.add(data);
                }
                return;
            }
            // The level is stored before parsing; the parse callbacks read this field, not the
            // parameter.
            playing = true;
            this.boxLevel = boxLevel;
            setVisible(2);

            //解析svg
            if (AppEnvironment.isGlideSvgaEnabled()){
                // Made visible before loading on this path, but only after parsing on the
                // SVGAParser path.
                svgaView.setVisibility(View.VISIBLE);
                // The asset name is turned into an android_asset URI so Glide can load it.
                GlideHelper.with(svgaView.getContext()).asSvga().load
                        ("file:///android_asset/" + svga)
                        .into(new SvgaCallbackDrawable(svgaView, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                SVGADynamicEntity entity = new SVGADynamicEntity();
                                applyTreasureBoxImages(RoomMixAnimModule.this.boxLevel, entity);
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, entity);
                                svgaView.setImageDrawable(drawable);
                                // Starts playback from the given frame. For example, 120 skips the
                                // first 120 frames of the countdown.
                                svgaView.stepToFrame(frame, true);
                            }

                            @Override
                            public void onError() {
                                // A parse error moves the queue on, so playing is cleared.
                                playNextInQueue();
                            }
                        }));
            }else {
                SVGAParser parser = SVGAParser.Companion.shareParser();
                // An empty play callback, passed only to meet the decodeFromAssets signature.
                SVGAParser.PlayCallback call = list -> {};
                parser.decodeFromAssets(svga, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADynamicEntity entity = new SVGADynamicEntity();
                        applyTreasureBoxImages(RoomMixAnimModule.this.boxLevel, entity);
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, entity);
                        svgaView.setImageDrawable(drawable);
                        svgaView.setVisibility(View.VISIBLE);
                        svgaView.stepToFrame(frame, true);
                    }

                    @Override
                    public void onError() {
                        // Same fallback as the Glide path: an error moves the queue on.
                        playNextInQueue();
                    }
                },call);
            }

        } else {
            // Empty input still releases the queue.
            playNextInQueue();
        }
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        // The views can only be inflated once a root layout exists.
        if (mRootLayout == null) {
            return;
        }
        initMixAnimViews();
    }

    public void showTreasureCountDown(int boxLevel, double duration){
        // The start frame is 200 minus 20 per unit of duration, so duration 4 gives frame 120. The
        // frame is not clamped, so a duration above 10 gives a negative frame.
        String svga = "treasure_box_count_down.svga";
        //起始帧200，每秒递减20帧
        this.playSvgaAnim(svga, boxLevel, (int) (200.0 - duration * 20.0));
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreChangedRoom(long roomId, long uid){
        // Switching rooms drops every queued animation and stops the players.
        clear();
    }

    @Override
    public void onDestroy() {
        // clear runs before the client is removed, so players stop even if destroy is reached
        // without a room change.
        super.onDestroy();
        clear();
        CoreManager.removeClient(this);
    }

    /**
     * 播放团战胜利动画
     * @param attachment
     */
    public void playTeamBattleVictory(CoreTeamBattleMsgAttachment attachment){
        // Only winner values above 0 are handled; 1, 2 and 3 then choose the video. Any other
        // positive value shows the layer but plays nothing.
        if (attachment.getWinner() > 0){
            //有胜利方
            if (playing){
                //正在播放
                pendingQueue.add(new TypedPayload(1, System.currentTimeMillis(), attachment));
                return;
            }

            // As with birthdays, the listener and image provider are installed before playVapAnim
            // is called, so they apply to this video.
            setVisible(2);
            animView.setAnimListener(new IAnimListener() {
                @Override
                public boolean onVideoConfigReady(AnimConfig config) {
                    return true;
                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoRender(int frameIndex, AnimConfig config) {

                }

                @Override
                public void onVideoComplete() {
                    //团战动画结束
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The null check guards against a completion after the views are gone.
                            if (animView != null){
                                animView.setVisibility(View.GONE);
                            }
                        }
                    }, 0);

                    // The queue is moved on before the auction helper gets its message.
                    playNextInQueue();

                    // Sends message 1 with no delay to the activity's auction helper, if it has
                    // one.
                    if(mRootActivity.getRoomAuctionHelper() != null) {
                        mRootActivity.getRoomAuctionHelper().sendEmptyMessageDelayed(1, 0);
                    }
                }

                @Override
                public void onVideoDestroy() {

                }

                @Override
                public void onFailed(int code, String error) {
                    LogUtils.eTag("vap", "onFailed code:" + code + " errorStr:" + error);
                }
            });

            // A new provider, with its own language cache, is built for each team-battle play.
            animView.setFetchResource(new IFetchResource() {
                /**
                 * 语言缓存
                 */
                private final HashMap<String, Boolean> langCache = new HashMap<>();

                @Override
                public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> callback) {
                    String tag = resource.getTag();
                    Log.e("fetchImage", tag);
                    switch (tag) {
                        // Slot 1 gets the first of the winning team's list, or the third when the
                        // layout is right-to-left. Its rank badge is swapped to match.
                        case "unit_img_1":
                            //获取第一名
                            CoreTeamBattleMsgAttachment.TopThreeBean topThreeBean = null;
                            // Only winner 1 (red) or 2 (blue) fills a bean. A draw keeps null,
                            // which yields the default avatar, score "0" and a blue score
                            // background.
                            if (attachment.getWinner() == 1){
                                //红队
                                if (EmptyUtils.isNotEmpty(attachment.getRedTopThree())){
                                    // In right-to-left layouts the outer slots swap, so slot 1
                                    // shows index 2 and slot 3 shows index 0.
                                    if (LocaleUtils.isRtl()){
                                        if (attachment.getRedTopThree().size() > 2) {
                                            topThreeBean = attachment.getRedTopThree().get(2);
                                        }
                                    } else {
                                        if (!attachment.getRedTopThree().isEmpty()){
                                            topThreeBean = attachment.getRedTopThree().get(0);
                                        }
                                    }
                                }
                            } else if (attachment.getWinner() == 2){
                                //蓝队
                                if (EmptyUtils.isNotEmpty(attachment.getBlueTopThree())){
                                    if (LocaleUtils.isRtl()){
                                        if (attachment.getBlueTopThree().size() > 2) {
                                            topThreeBean = attachment.getBlueTopThree().get(2);
                                        }
                                    } else {
                                        if (!attachment.getBlueTopThree().isEmpty()){
                                            topThreeBean = attachment.getBlueTopThree().get(0);
                                        }
                                    }
                                }
                            }

                            // Rank is 1 in left-to-right and 3 in right-to-left, matching the
                            // index picked above.
                            applyTopThree(callback, topThreeBean, !LocaleUtils.isRtl() ? 1 : 3, attachment.getWinner() == 1);
                            break;
                        // Slot 2 always shows index 1 with rank 2, whatever the direction.
                        case "unit_img_2":
                            //获取第二名
                            CoreTeamBattleMsgAttachment.TopThreeBean topThreeBean2 = null;
                            if (attachment.getWinner() == 1){
                                //红队
                                if (EmptyUtils.isNotEmpty(attachment.getRedTopThree())){
                                    if (attachment.getRedTopThree().size() > 1) {
                                        topThreeBean2 = attachment.getRedTopThree().get(1);
                                    }
                                }
                            } else if (attachment.getWinner() == 2){
                                //蓝队
                                if (EmptyUtils.isNotEmpty(attachment.getBlueTopThree())){
                                    if (attachment.getBlueTopThree().size() > 1) {
                                        topThreeBean2 = attachment.getBlueTopThree().get(1);
                                    }
                                }
                            }

                            // A list shorter than two items leaves the bean null and gives the
                            // placeholder card.
                            applyTopThree(callback, topThreeBean2, 2, attachment.getWinner() == 1);
                            break;
                        // Slot 3 mirrors slot 1: index 2 with rank 3, or index 0 with rank 1 in
                        // right-to-left layouts.
                        case "unit_img_3":
                            //获取第三名
                            CoreTeamBattleMsgAttachment.TopThreeBean topThreeBean3 = null;
                            if (attachment.getWinner() == 1){
                                //红队
                                if (EmptyUtils.isNotEmpty(attachment.getRedTopThree())){
                                    if (LocaleUtils.isRtl()){
                                        if (!attachment.getRedTopThree().isEmpty()){
                                            topThreeBean3 = attachment.getRedTopThree().get(0);
                                        }
                                    } else {
                                        if (attachment.getRedTopThree().size() > 2){
                                            topThreeBean3 = attachment.getRedTopThree().get(2);
                                        }
                                    }
                                }
                            } else if (attachment.getWinner() == 2){
                                //蓝队
                                if (EmptyUtils.isNotEmpty(attachment.getBlueTopThree())){
                                    if (LocaleUtils.isRtl()){
                                        if (!attachment.getBlueTopThree().isEmpty()){
                                            topThreeBean3 = attachment.getBlueTopThree().get(0);
                                        }
                                    } else {
                                        if (attachment.getBlueTopThree().size() > 2){
                                            topThreeBean3 = attachment.getBlueTopThree().get(2);
                                        }
                                    }
                                }
                            }

                            applyTopThree(callback, topThreeBean3, LocaleUtils.isRtl() ? 1 : 3, attachment.getWinner() == 1);
                            break;
                        // Matches only the exact tag "lang_". The cache remembers whether the
                        // first lookup found a bitmap and passes that as isCache on later lookups.
                        case "lang_":
                            //语言-"lang_"
                            boolean isCache = Boolean.TRUE.equals(langCache.getOrDefault("lang_", false));
                            Bitmap bitmap = LangBitmapUtil.getLangBitmap(tag, isCache);
                            // The result is stored only while isCache is false. A miss stays false
                            // and is looked up again next time; a hit is stored once.
                            if (!isCache) {
                                langCache.put("lang_", bitmap != null);
                            }
                            callback.invoke(bitmap);
                            break;
                        // Unknown slots get no image.
                        default:
                            callback.invoke(null);
                            break;
                    }
                }

                @Override
                public void fetchText(Resource resource, Function1<? super String, Unit> callback) {
                    callback.invoke(null);
                }

                @Override
                public void releaseResource(List<Resource> list) {
                    // Recycles the bitmaps the player releases, including the card snapshots.
                    for (int i = 0; i < list.size(); i++) {
                        Resource ins = list.get(i);
                        if (ins != null && ins.getBitmap() != null) {
                            ins.getBitmap().recycle();
                        }
                    }
                }

                // One shared card view is reused for all three slots. Each slot fills it and
                // snapshots it inside its own load callback, so the bitmap matches that slot's
                // data.
                private void applyTopThree(Function1<? super Bitmap, Unit> callback, CoreTeamBattleMsgAttachment.TopThreeBean topThreeBean, int ranking, boolean isRed){
                    // A null bean loads an empty address, which gives the circle placeholder.
                    ImageHelper.loadBitmap4Crop(getContext(), topThreeBean == null ? "" : topThreeBean.getAvatar(), new ImageHelper.BitmapLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            // The loaded bitmap is ignored for a null bean; the placeholder circle
                            // is set instead.
                            if (topThreeBean == null){
                                victoryHeadView.setImageResource(R.drawable.ic_default_circle);
                            } else {
                                victoryHeadView.setImageBitmap(bitmap);
                            }
                            // Ranks other than 1 to 3 leave the badge background unchanged from
                            // the previous slot.
                            if (ranking == 1){
                                victoryRankingView.setBackgroundResource(R.drawable.team_battle_victory_ranking_1);
                            } else if (ranking == 2){
                                victoryRankingView.setBackgroundResource(R.drawable.team_battle_victory_ranking_2);
                            } else if (ranking == 3){
                                victoryRankingView.setBackgroundResource(R.drawable.team_battle_victory_ranking_3);
                            }

                            // The score background follows the winning side; any non-red result,
                            // draws included, uses blue.
                            if (isRed){
                                victoryScoreView.setBackgroundResource(R.drawable.team_battle_victory_rank_red);
                            } else {
                                victoryScoreView.setBackgroundResource(R.drawable.team_battle_victory_rank_blue);
                            }
                            // A null bean shows score "0" and an empty name.
                            victoryScoreView.setText(topThreeBean == null ? "0" : CommonKt.formatNumber(topThreeBean.getScore()));
                            victoryNameView.setText(topThreeBean == null ? "" : topThreeBean.getNick());
                            // The filled card is rendered to a bitmap and handed to the vap as
                            // this slot's image.
                            callback.invoke(ImageUtils.view2Bitmap(victoryItemLayout));
                        }
                    }, R.drawable.ic_default_circle);
                }
            });


            // Without a download config nothing plays, and the layer shown above stays visible.
            if (ShareConfigManager.getInstance().getResDownloadBean() != null) {
                //集中处理
                if (attachment.getWinner() == 1){
                    //红队胜利
                    playVapAnim(ShareConfigManager.getInstance().getResDownloadBean().getTeamBattleRedVictory());
                } else if (attachment.getWinner() == 2){
                    //蓝队胜利
                    playVapAnim(ShareConfigManager.getInstance().getResDownloadBean().getTeamBattleBlueVictory());
                } else if (attachment.getWinner() == 3){
                    //平局
                    playVapAnim(ShareConfigManager.getInstance().getResDownloadBean().getTeamBattleDraw());
                }

            }
        }
    }

    @Override
    public void setVisible(int status) {
        // Status 2 shows and status 3 hides. A request for the state already showing does nothing,
        // not even the super call.
        if ((status == 2 && isOnShowing())
                || status == 3 && !isOnShowing()) {

        } else {
            // The super call comes first, then the inflated root is toggled. Before inflation
            // mCurrentLayout is null and only the super call takes effect.
            super.setVisible(status);
            if (mCurrentLayout != null) {
                if (status == 2) {
                    mCurrentLayout.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    mCurrentLayout.setVisibility(View.GONE);
                }
            }

        }
    }
}
