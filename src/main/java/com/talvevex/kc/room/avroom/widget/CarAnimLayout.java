/*
 * Plays a queue of vehicle entry animations one at a time, choosing a renderer per item: an SVGA
 * view for animation type 1, and for type 2 either an alpha-video AnimView when the file's config
 * parses or an ExoPlayer PlayerView when it does not. enqueue appends to pendingQueue and starts
 * playback only when the new item is the sole entry, while each renderer's finish or error path
 * calls finishCurrent, which drops the head and starts the next. The cancelled and released flags
 * are shared with the asynchronous download, parse and player callbacks, and most of these check
 * cancelled so that results arriving after stopAll or release are dropped. The sound choice lives
 * both in PreferenceUtils and as a Boolean tag on the sound button, and playback reads the tag.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.ayome.sg.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimConfigManager;
import com.tencent.qgame.animplayer.AnimPlayer;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.mix.Resource;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.utils.VapDownloader;
import com.xiaofeng.xchat_core.widget.ScaleTypeFitCenter4Bottom;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.FileBytesUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;
import com.xiaofeng.xchat_framework.utils.util.SecretCodec;
import com.talvevex.kc.room.utils.ByteArrayDataSourceFactory;
import com.talvevex.kc.utils.ImageLoader2;
import app.config.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import sp.ByteArrayDataSource;
import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.file.FileContainer;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;

public class CarAnimLayout extends FrameLayout {
    /**
     * The head is the item on screen and later entries wait behind it. finishCurrent removes one
     * head at a time and stopAll empties the whole list.
     */
    private final List<CarBean> pendingQueue = new ArrayList<>();
    /**
     * A separate config parser built around its own new AnimView, not the one in the layout.
     * openSource uses it only to test whether a file has a readable config, and it renders nothing
     * on screen.
     */
    private AnimConfigManager animPlayer;
    private LinearLayout llLoading;
    private SVGAImageView svgaLoading;
    private ImageView ivClose;
    private ImageView ivSound;

    private SVGAImageView svgaCarView;
    private AnimView animView;
    private ExoPlayer player;
    private PlayerView playerView;


    private Function0<Unit> finishCallback;
    private Function0<Unit> loadedCallback;
    /**
     * Set by stopAll and release and cleared by enqueue. Callbacks that check it discard their
     * result, so an item stopped mid-load does not reappear.
     */
    private boolean cancelled;
    /**
     * Set only by release and never cleared, so playCar and playCarFile stay no-ops afterwards
     * even though enqueue resets cancelled.
     */
    private boolean released;
    /**
     * When false, ExoPlayer plays at full volume and AnimView is left unmuted, whatever the saved
     * sound state.
     */
    private boolean showControl;

    /**
     * Names the latest VAP download so stopAll can cancel it. It is set for every type 2 item,
     * including ones played from a local file.
     */
    private String taskId;

    public CarAnimLayout(Context context) {
        super(context);
        initViews();
    }

    public CarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CarAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Ends the head item: hides all three renderers, removes the head, starts the next item if one
     * is left, then notifies finishCallback. Example: with queue [A, B], A finishing leaves [B],
     * and playCar(B) runs before the callback fires. After stopAll has emptied the queue, only the
     * hiding and the callback happen. Exceptions thrown by the callback are printed, so the
     * caller's flow goes on.
     */
    private void finishCurrent() {
        svgaCarView.setVisibility(GONE);
        animView.setVisibility(GONE);
        playerView.setVisibility(GONE);
        if (!pendingQueue.isEmpty()) {
            pendingQueue.remove(0);
            if (!pendingQueue.isEmpty()) {
                playCar(pendingQueue.get(0));
            }
        }

        if (finishCallback != null) {
            try {
                finishCallback.invoke();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * True only when the parse returns 0. Any other result sends playCarFile to the ExoPlayer
     * branch.
     */
    private boolean openSource(@NonNull IFileContainer dataSource) {
        return animPlayer.parseConfig(dataSource, false, 1, 0) == 0;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_car_anim, this, true);
        animPlayer = new AnimConfigManager(new AnimPlayer(new AnimView(getContext())));

        llLoading = findViewById(R.id.ll_layout_car_anim_loading);
        svgaLoading = findViewById(R.id.svga_layout_car_anim_dolphin);
        ivClose = findViewById(R.id.iv_layout_car_close);
        ivSound = findViewById(R.id.iv_layout_car_sound);

        svgaCarView = findViewById(R.id.svga_layout_gift_view_car);
        animView = findViewById(R.id.animview_layout_gift_view_car);
        animView.setScaleType(new ScaleTypeFitCenter4Bottom());


        svgaCarView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                finishCurrent();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frame, AnimConfig config) {

            }

            @Override
            public void onVideoComplete() {
                // Posted to the view's message queue so that finishCurrent touches views on the UI
                // thread.
                post(() -> finishCurrent());
            }

            @Override
            public void onVideoDestroy() {

            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                AppUtil.showToastText("onFailed code:" + errorType + " errorStr:" + errorMsg);
            }

        });


        playerView = findViewById(R.id.player_view_layout_car);
        playerView.setUseController(false);

        player = new ExoPlayer.Builder(getContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Player events after stopAll or release are ignored.
                if (cancelled) {
                    return;
                }

                // READY reveals the video view and reports the item as loaded. ENDED advances the
                // queue.
                if (playbackState == Player.STATE_READY) {
                    if (loadedCallback != null) {
                        loadedCallback.invoke();
                    }
                    playerView.setVisibility(VISIBLE);
                } else if (playbackState == Player.STATE_ENDED) {
                    finishCurrent();
                }
            }


            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                if (cancelled) {
                    return;
                }
                // Shows the error code and its name, then skips the item.
                AppUtil.showToastText(error.errorCode + ":" + error.getErrorCodeName());

                finishCurrent();
            }

        });

        playerView.setPlayer(player);


        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopAll clears the whole queue first, so finishCurrent here only hides views and
                // fires finishCallback, and no next item starts.
                stopAll();
                finishCurrent();
            }
        });

        ivSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the current sound state. A missing tag counts as off, so the first
                // tap turns sound on (autoPlay 1).
                boolean on = false;
                if (ivSound.getTag() != null) {
                    on = (boolean) ivSound.getTag();
                }

                int autoPlay;
                if (on) {
                    autoPlay = 0;
                } else {
                    autoPlay = 1;
                }

                // 1 means sound on and 0 means muted. setShowOperate reads this key before the
                // per-user default.
                PreferenceUtils.saveInt("user_audio_car_auto_play", autoPlay);

                if (autoPlay == 1) {
                    ivSound.setBackgroundResource(R.drawable.ic_car_anim_sound_open);
                } else {
                    ivSound.setBackgroundResource(R.drawable.ic_car_anim_sound_mute);
                }

                // Only an animation that is running or a player that is playing changes now. Items
                // started later take their sound state from the tag.
                if (animView != null && animView.isRunning()) {
                    animView.setMute(autoPlay != 1);
                }

                if (player != null && player.isPlaying()) {
                    if (autoPlay == 1) {
                        player.setVolume(1.0f);
                    } else {
                        player.setVolume(0.0f);
                    }
                }

                // view is ivSound, so the tag flips to the new state for the next tap and for
                // later items.
                view.setTag(autoPlay == 1);
            }
        });

    }

    /**
     * Starts one queued item. Returns silently when released or cancelled. A bean with neither a
     * URL nor a local file is skipped.
     */
    private void playCar(@NonNull CarBean carBean) {
        if (released || cancelled) {
            return;
        }

        try {
            if (TextUtils.isEmpty(carBean.getVggUrl()) && TextUtils.isEmpty(carBean.getFilePath())) {
                finishCurrent();
                return;
            }

            // Decrypted before the type check. A failure here lands in the outer catch, which
            // skips the item.
            String vggUrl = SecretCodec.decrypt(carBean.getVggUrl(), SecretCodec.giftCarSecret);
            // Type 2 is a video file, taken from filePath when it is set or else downloaded from
            // the decrypted URL. Type 1 is an SVGA animation loaded from that URL.
            if (carBean.getAnimationType() == 2) {
                // The current millisecond time becomes this item's download task id.
                taskId = "" + System.currentTimeMillis();
                if (carBean.getFilePath() != null) {
                    if (cancelled) {
                        return;
                    }
                    playCarFile(carBean, new File(carBean.getFilePath()));
                } else {
                    // On success the downloaded file goes to playCarFile, which posts its playback
                    // steps itself. On error the skip is posted to the UI thread.
                    VapDownloader.Companion.shareParser().decodeFromURL(new URL(vggUrl), taskId, new VapDownloader.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull File videoItem) {
                            if (cancelled) {
                                return;
                            }
                            playCarFile(carBean, videoItem);
                        }

                        @Override
                        public void onError() {
                            post(() -> finishCurrent());
                        }
                    }, null);

                }

                Log.i("TAG", "playCarAnim taskId:" + taskId);
            } else if (carBean.getAnimationType() == 1) {
                try {
                    // There are two SVGA loading paths, one through Glide into a callback drawable
                    // and one through the shared SVGAParser. Both start the animation and fire
                    // loadedCallback only if the item was not cancelled, and both skip the item on
                    // error. The Glide path shows the view before loading ends, while the parser
                    // path shows it on completion.
                    if (AppEnvironment.useGlideForSvga()) {
                        svgaCarView.setVisibility(VISIBLE);
                        GlideHelper.with(svgaCarView.getContext())
                                .asSvga()
                                .load(vggUrl)
                                .into(new SvgaCallbackDrawable(svgaCarView, new SVGAParser.ParseCallback() {

                                    @Override
                                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                        if (!cancelled) {
                                            SVGADrawable drawable = new SVGADrawable(videoItem);
                                            svgaCarView.setImageDrawable(drawable);
                                            svgaCarView.startAnimation();

                                            if (loadedCallback != null && !cancelled) {
                                                loadedCallback.invoke();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        finishCurrent();
                                    }
                                }));
                    } else {
                        SVGAParser.Companion.shareParser().decodeFromURL(new URL(vggUrl), new SVGAParser.ParseCallback() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                if (!cancelled) {
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    svgaCarView.setVisibility(VISIBLE);
                                    svgaCarView.setImageDrawable(drawable);
                                    svgaCarView.startAnimation();

                                    if (loadedCallback != null && !cancelled) {
                                        loadedCallback.invoke();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                finishCurrent();
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    // Catches failures while building the URL or starting either load, for example
                    // a malformed URL, and skips the item.
                    finishCurrent();
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishCurrent();
        }

    }


    /**
     * Makes the layout clickable and focused so it receives touches and key events. disableFocus
     * reverses each of these steps.
     */
    public void enableFocus() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Final teardown. stopAll runs first because it still calls player.stop, then both flags are
     * set so later enqueue calls play nothing, and only then is the ExoPlayer released and
     * detached from its view.
     */
    public void release() {
        stopAll();
        released = true;
        cancelled = true;
        if (player != null) {
            player.release();
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }

    /**
     * Drops the item when the entry-car switch is off or traffic saving says not to show cars.
     * Otherwise the item is queued.
     */
    public void addCarIfAllowed(CarBean carBean) {
        if (!UserAnimSwitchManager.get().isEntryCarSwitch() || SaveTrafficManager.INSTANCE.doNotShowCar()) {
            return;
        }

        enqueue(carBean);
    }

    /**
     * Resets cancelled so a layout stopped by stopAll can play again. Example: with an empty
     * queue, enqueue(A) plays A at once, while a following enqueue(B) gives size 2 and returns,
     * and B starts when finishCurrent removes A.
     */
    public void enqueue(CarBean carBean) {
        cancelled = false;
        pendingQueue.add(carBean);
        if (pendingQueue.size() > 1) {
            return;
        }

        playCar(carBean);
    }


    /**
     * True while an item is on screen, that is while the queue has a head.
     */
    public boolean isPlaying() {
        return !pendingQueue.isEmpty();
    }

    public void hideControls() {
        ivClose.setVisibility(GONE);
        ivSound.setVisibility(GONE);
    }


    /**
     * Showing the overlay loads and starts the dolphin SVGA from assets through the same two
     * loader paths as playCar, and a load error is ignored. Hiding it uses INVISIBLE, so the
     * overlay keeps its layout space.
     */
    public void setLoading(boolean enable) {
        if (enable) {
            CommonKt.show(llLoading);

            if (AppEnvironment.useGlideForSvga()) {
                GlideHelper.with(this)
                        .asSvga()
                        .load("file:///android_asset/loading_dolphin.svga")
                        .into(new SvgaCallbackDrawable(svgaLoading, new SVGAParser.ParseCallback() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                svgaLoading.setVideoItem(videoItem);
                                svgaLoading.startAnimation();
                            }

                            @Override
                            public void onError() {

                            }
                        }));

            } else {
                SVGAParser.Companion.shareParser().decodeFromAssets("loading_dolphin.svga", new SVGAParser.ParseCallback() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        svgaLoading.setVideoItem(videoItem);
                        svgaLoading.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
            }
        } else {
            llLoading.setVisibility(INVISIBLE);
        }
    }


    /**
     * Runs after every finished or skipped item, and also when the queue was already empty before
     * finishCurrent ran.
     */
    public void setFinishPlay(Function0<Unit> callback) {
        this.finishCallback = callback;
    }

    /**
     * Fires when a renderer starts showing an item: after the SVGA parse, after AnimView starts
     * playing, or when ExoPlayer reaches READY.
     */
    public void setLoadedCallback(Function0<Unit> callback) {
        this.loadedCallback = callback;
    }


    /**
     * Stores whether controls are shown and loads the sound state into the button. The per-user
     * key (base name plus current uid, default 1) is passed as the default for the global key. A
     * value of 1 gives the open icon and tag true, and any other value gives the mute icon and tag
     * false.
     */
    public void setShowOperate(boolean show) {
        this.showControl = show;

        int default_shop_entry_sound = PreferenceUtils.getInt("user_audio_car_auto_play",
                PreferenceUtils.getInt("setting_audio_car_auto_play" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), 1));

        if (default_shop_entry_sound == 1) {
            ivSound.setTag(true);
            ivSound.setBackgroundResource(R.drawable.ic_car_anim_sound_open);
        } else {
            ivSound.setTag(false);
            ivSound.setBackgroundResource(R.drawable.ic_car_anim_sound_mute);
        }
    }


    /**
     * Returns false when nothing is queued. Otherwise stopAll empties the entire queue, not just
     * the head, so no later item follows, and finishCallback fires once.
     */
    public boolean skipCurrent() {

        if (pendingQueue.size() > 0) {
            stopAll();
            finishCurrent();
            return true;
        }

        return false;
    }

    /**
     * Plays a type 2 file. With hasRandom 0 the file is used as it is, and otherwise a
     * byte-restored copy is kept in memory. openSource picks AnimView or ExoPlayer, and the start
     * of playback is posted to the UI thread so this method can be called from a download
     * callback.
     */
    public void playCarFile(CarBean carBean, File file) {

        if (released || cancelled) {
            return;
        }

        // A missing file skips the item right away.
        if (!file.exists()) {
            finishCurrent();
            return;
        }

        // Starts empty so the ExoPlayer branch always has a value to capture. With hasRandom 0 it
        // stays empty and goes unused.
        byte[] bytes = new byte[0];
        ByteArrayDataSource source = null;
        boolean open;
        if (carBean.getHasRandom() == 0) {
            open = openSource(new FileContainer(file));
        } else {
            // Restore the file bytes in memory; the config is read from a temporary copy
            try {
                bytes = FileBytesUtils.removeBytesFromFile(file, 3, 19);
                source = new ByteArrayDataSource(bytes);

                File writeTempVideo = FileBytesUtils.writeTempVideo(bytes);
                open = openSource(new FileContainer(writeTempVideo));
                // The temporary copy serves only the config parse, because playback reads the
                // in-memory bytes, so it is deleted at once.
                writeTempVideo.delete();
            } catch (IOException e) {
                // A failed restore skips this item; finishCurrent is posted to run on the UI thread.
                e.printStackTrace();
                post(() -> finishCurrent());
                return;
            }
        }


        // A readable VAP config plays in AnimView, anything else falls back to ExoPlayer
        if (open) {
            // Muted only when controls are shown and the tag holds false. With controls hidden or
            // no tag set, the animation plays with sound.
            animView.setMute(showControl && ivSound.getTag() != null && !(boolean) ivSound.getTag());

            // Fills the animation's dynamic slots from the arriving member: the avatar and CP
            // avatar as loaded bitmaps, the nick and CP nick as text bitmaps, and the UserAyomeid
            // text slot as the member number. Unknown tags get null, and missing member info gives
            // empty strings.
            animView.setFetchResource(new IFetchResource() {
                @Override
                public void fetchImage(@NonNull Resource resource, @NonNull final Function1<? super Bitmap, Unit> callback) {
                    String tag = resource.getTag();

                    // The avatar slot must match exactly, while the others match by prefix, so any
                    // tag beginning with UserNick also resolves.
                    if (tag.equals("UserAvatar")) {
                        ImageLoader2.loadBitmapNoTransform(getContext(), (carBean.getCoreRoomMemberComeInfo() == null ? "" : carBean.getCoreRoomMemberComeInfo().getAvatar()), new ImageLoader2.ImageLoadListener() {
                            @Override
                            public void onBitmapLoaded(String loadUrl, View targetView, Bitmap loadResult) {
                                callback.invoke(loadResult);

                            }
                        }, R.drawable.ic_default_empty_avatar);

                    } else if (tag.startsWith("UserNick")) {
                        callback.invoke(TextBitmapUtils.createParsedTextBitmap(tag, carBean.getCoreRoomMemberComeInfo() == null ? "" : carBean.getCoreRoomMemberComeInfo().getNickName(), false));
                    } else if (tag.startsWith("UserCpAvatar")) {
                        ImageLoader2.loadBitmapNoTransform(getContext(), (carBean.getCoreRoomMemberComeInfo() == null ? "" : carBean.getCoreRoomMemberComeInfo().getCp_avatar()), new ImageLoader2.ImageLoadListener() {
                            @Override
                            public void onBitmapLoaded(String loadUrl, View targetView, Bitmap loadResult) {
                                callback.invoke(loadResult);
                            }
                        }, R.drawable.ic_default_empty_avatar);

                    } else if (tag.startsWith("UserCpNick")) {
                        callback.invoke(TextBitmapUtils.createParsedTextBitmap(tag, carBean.getCoreRoomMemberComeInfo() == null ? "" : carBean.getCoreRoomMemberComeInfo().getCp_nick(), false));
                    } else {
                        callback.invoke(null);
                    }
                }

                @Override
                public void fetchText(@NonNull Resource resource, @NonNull final Function1<? super String, Unit> callback) {
                    String tag = resource.getTag();
                    if (tag.startsWith("UserAyomeid")) {
                        callback.invoke(carBean.getCoreRoomMemberComeInfo() == null ? "" : carBean.getCoreRoomMemberComeInfo().getErban_no() + "");
                    } else {
                        callback.invoke(null);
                    }
                }

                @Override
                public void releaseResource(@NonNull List<Resource> resources) {
                    // Slot bitmaps handed back by the player are recycled here, and null entries
                    // or entries without a bitmap are skipped.
                    for (int i = 0; i < resources.size(); i++) {
                        Resource resource = resources.get(i);
                        if (resource != null && resource.getBitmap() != null) {
                            resource.getBitmap().recycle();
                        }
                    }
                }
            });


            ByteArrayDataSource finalSource = source;

            post(new Runnable() {
                @Override
                public void run() {

                    // Checked again because stopAll may run between posting this Runnable and
                    // running it.
                    if (!cancelled) {

                        animView.setVisibility(VISIBLE);
                        // When hasRandom is not 0, finalSource is always set here, because a
                        // failed restore already returned above.
                        if (carBean.getHasRandom() == 0) {
                            animView.startPlay(file);
                        } else {
                            if (finalSource != null) {
                                animView.startPlay(finalSource);
                            }
                        }


                        if (loadedCallback != null && !cancelled) {
                            loadedCallback.invoke();
                        }
                    }
                }
            });


        } else {
            // The Runnable needs an effectively final copy of the restored bytes.
            byte[] finalBytes = bytes;
            post(new Runnable() {
                @Override
                public void run() {
                    // stopAll may run between posting this Runnable and running it, and a
                    // cancelled item is not started.
                    if (cancelled) {
                        return;
                    }
                    // With hasRandom 0 the player reads the file by URI. Otherwise a progressive
                    // source reads the restored bytes through the byte-array data source factory.
                    if (carBean.getHasRandom() == 0) {
                        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)));
                    } else {
                        ByteArrayDataSourceFactory dataSourceFactory = new ByteArrayDataSourceFactory(finalBytes);

                        // 创建媒体源工厂
                        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);

                        // 创建媒体源
                        ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse("bytearray://virtual")));

                        // 设置播放器的媒体源
                        player.setMediaSource(mediaSource);

                    }

                    // Volume follows the tag only when controls are shown, and a missing tag
                    // counts as sound on. With controls hidden the volume is always 1.
                    if (showControl) {
                        if (ivSound.getTag() == null || (ivSound.getTag() != null && (boolean) ivSound.getTag())) {
                            player.setVolume(1.0f);
                        } else {
                            player.setVolume(0.0f);
                        }
                    } else {
                        player.setVolume(1.0f);
                    }

                    player.prepare();
                    player.play();
                }
            });

        }
    }

    /**
     * Stops the entry notice (car) on screen and the queued ones; the layout can play again.
     */
    public void stopNoticeAnim() {
        stopAll();
    }

    /**
     * Sets cancelled so pending callbacks drop their results, empties the queue, stops all three
     * renderers, hides the video view and cancels the last VAP download. It does not call
     * finishCallback, so the close button and skipCurrent follow it with finishCurrent.
     */
    public void stopAll() {
        cancelled = true;
        pendingQueue.clear();
        svgaCarView.stopAnimation();
        animView.stopPlay();
        player.stop();
        if (playerView != null) {
            playerView.setVisibility(GONE);
        }

        // Skipped when no type 2 item has played yet.
        if (!TextUtils.isEmpty(taskId)) {
            VapDownloader.Companion.cancelTask(taskId);
        }
    }

    public void showControls() {
        ivClose.setVisibility(VISIBLE);
        ivSound.setVisibility(VISIBLE);
    }


    public void disableFocus() {
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }
}
