/*
 * Runs a floating in-room music player with two faces: a small flag tab and an expanded music box
 * that slide in and out sideways, mirrored for Arabic. All playback facts come from the
 * RoomMusicManager singleton and the RTC managers, and the widget redraws itself from them
 * whenever a core player event arrives; it only gets those events while attached, through
 * CoreManager. A slider shows the position as a percentage of the mixing duration: dragging it
 * only previews the time text, and letting go seeks the engine. A lazily built popup with a
 * vertical seek bar sets the volume, and the box gets a blurred backdrop when the host is an
 * AbsCommonMvpActivity.
 */
package com.talvevex.kc.room.audio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.litao.slider.NiftySlider;
import com.talvevex.kc.room.audio.activity.MyMusicListActivity;
import com.talvevex.kc.room.widget.CustomVerticalSeekBar;
import com.talvevex.kc.utils.ClientUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.manager.RtcAudioRoomManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.player.ICorePlayerCoreClient;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.SettingsNavigator;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;

import click.ClickHelper;
import app.ui.dialog.CommonTipDialog;
import popup.CustomPopupWindow;
import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

/**
 * 音乐播放浮窗
 */
public class MusicPlayerViewLayout extends ConstraintLayout implements View.OnClickListener, NiftySlider.OnValueChangeListener, NiftySlider.OnSliderTouchListener, CustomVerticalSeekBar.SlideChangeListener {

    /**
     * Expanded panel; its visibility, together with this view's own, decides isBoxShowing, and the
     * hide animation leaves it shifted by its own width until slideMusicBox resets translationX.
     */
    private ConstraintLayout musicBox;
    /**
     * Collapsed tab; a tap calls switchToBox, which slides the tab out and the box in.
     */
    private RelativeLayout flagLayout;
    private ImageView musicListMore;
    /**
     * Playback position slider holding a percentage from 0 to 100; seekProgress fills it and the
     * user's drags drive onValueChange and onStopTrackingTouch.
     */
    private NiftySlider voiceSeek;
    private MarqueeTextView musicName;
    private ImageView playPauseButton;
    private ImageView nextButton;
    /**
     * View looked up in the host activity, not in this layout, whose drawn content the blur view
     * samples; it is set only by setupBlurView.
     */
    private ViewGroup roomFrame;
    /**
     * Bound only when the context is an AbsCommonMvpActivity; otherwise it stays null.
     */
    private BlurView bgBlurView;
    /**
     * The constructor's context, kept so it can be cast to the host activity for blur, dialogs and
     * settings navigation.
     */
    private Context context;
    private ImageView modeButton;
    /**
     * hideSvga and showSvga load the same animation and setSvgaAnim always starts or stops both
     * together.
     */
    private SVGAImageView hideSvga;
    private SVGAImageView showSvga;
    private ImageView foldButton;
    private ImageView closeButton;
    private ImageView volumeButton;
    /**
     * Built on the first showVolumeDialog call and reused afterwards; setProgressV2 does nothing
     * while it is still null.
     */
    private CustomPopupWindow volumeDialog;
    private TextView durationText;
    private View backgroundView;
    private View blurTouchArea;
    private ImageView forwardButton;
    /**
     * Format code that seekProgress passes to updateDuration; the drag preview in onValueChange
     * passes 2 instead.
     */
    private static final int FORMAT_FULL = 1;

    /**
     * All three constructors run init after the superclass constructor, so a view created from
     * code or from XML gets the same children and listeners.
     */
    public MusicPlayerViewLayout(Context context) {
        super(context);
        init(context);
    }

    public MusicPlayerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicPlayerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binds every child and listener first, because refreshPlayInfo and the calls after it write
     * to durationText, musicName, playPauseButton and voiceSeek.
     */
    private void init(Context context) {
        this.context = context;
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_kk_music_player_view, this, true);
        flagLayout = findViewById(R.id.rlyt_music_flag);
        flagLayout.setOnClickListener(this);

        musicBox = findViewById(R.id.clyt_music_box);

        musicListMore = findViewById(R.id.music_list_more);
        musicListMore.setOnClickListener(this);

        blurTouchArea = findViewById(R.id.flyt_blur);
        blurTouchArea.setOnClickListener(this);

        backgroundView = findViewById(R.id.v_bg);
        backgroundView.setOnClickListener(this);

        playPauseButton = findViewById(R.id.music_play_pause);
        playPauseButton.setOnClickListener(this);

        voiceSeek = findViewById(R.id.voice_seek);
        voiceSeek.setThumbCustomDrawable(R.drawable.bg_voice_progress);
        voiceSeek.setOnValueChangeListener(this);
        voiceSeek.setOnSliderTouchListener(this);

        musicName = findViewById(R.id.music_name);
        nextButton = findViewById(R.id.music_play_next);
        nextButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.music_play_forward);
        forwardButton.setOnClickListener(this);
        modeButton = findViewById(R.id.imgv_mode);
        modeButton.setOnClickListener(this);

        hideSvga = findViewById(R.id.svga_hide);
        showSvga = findViewById(R.id.svga_show);

        foldButton = findViewById(R.id.imgv_fold);
        foldButton.setOnClickListener(this);
        closeButton = findViewById(R.id.imgv_close);
        closeButton.setOnClickListener(this);
        volumeButton = findViewById(R.id.imgv_set_volume);
        volumeButton.setOnClickListener(this);
        durationText = findViewById(R.id.tv_duration);
        // Loads the animations before the first refresh, so setSvgaAnim in refreshPlayerState acts
        // on views whose animation has already been requested.
        loadSvgaAnims();
        refreshPlayInfo();
        setupBlurView();
        // Registers the flag tab's click a second time, through ClickHelper, after the plain
        // listener set above.
        enableFlagClick();
    }

    /**
     * Does nothing unless the context is an AbsCommonMvpActivity, since updateBlur casts the
     * context to that type.
     */
    private void setupBlurView() {
        if (context != null && context instanceof AbsCommonMvpActivity) {
            bgBlurView = findViewById(R.id.v_bg1);
            // Clips the blur to the outline of its background drawable; outline alpha 0 keeps the
            // shape for clipping without casting an elevation shadow.
            bgBlurView.setClipToOutline(true);
            bgBlurView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Drawable bgDrawable = bgBlurView.getBackground();
                    bgDrawable.getOutline(outline);
                    outline.setAlpha(0f);
                }
            });
            // The blur samples the room frame behind this widget, so the lookup goes through the
            // activity rather than this view.
            roomFrame = ((AbsCommonMvpActivity) context).findViewById(R.id.clyt_room_frame);

            updateBlur();
        }
    }

    private void enableFlagClick() {
        flagLayout.setClickable(true);
        ClickHelper.setOnClickListener(flagLayout, this);
    }

    /**
     * Treats manager state 1 as playing, so the animations start right away only when music was
     * already playing when the view was built.
     */
    private void loadSvgaAnims() {
        boolean isPlaying = RoomMusicManager.getInstance().getState() == 1;
        AppUtil.loadSvga("room_music_play.svga", hideSvga, R.drawable.ic_music_play_default,
                -1, true, isPlaying, null);
        AppUtil.loadSvga("room_music_play.svga", showSvga, R.drawable.ic_music_play_default,
                -1, true, isPlaying, null);
    }

    /**
     * Current-song, pause and stop events redraw both progress and controls through refreshAll.
     */
    @CoreEvent(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreCurrentMusicUpdate(LocalMusicInfo musicInfo) {
        refreshAll();
    }

    @CoreEvent(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicPause(LocalMusicInfo musicInfo) {
        refreshAll();
    }

    /**
     * A playing event refreshes only the name, buttons and icons, without resyncing the progress
     * slider.
     */
    @CoreEvent(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicPlaying(LocalMusicInfo musicInfo, boolean isPlay) {
        refreshPlayerState();
    }

    @CoreEvent(coreClientClass = ICorePlayerCoreClient.class)
    public void onCoreMusicStop() {
        refreshAll();
    }

    /**
     * Writes the full duration text first, but refreshAll then runs seekProgress, and when the
     * manager is playing, paused or stopped, updateDuration overwrites that text with the
     * position-based countdown.
     */
    private void refreshPlayInfo() {
        LocalMusicInfo localMusicInfo = RoomMusicManager.getInstance().getPlayMusicInfo();
        if (localMusicInfo != null) {
            durationText.setText(DateFormatUtil.formatDuration(localMusicInfo.getDuration()));
        }
        refreshAll();
    }

    /**
     * With show true the tab starts one width off-screen (right, or left in Arabic) and slides to
     * 0, becoming visible only when the animation starts; with show false it snaps to 0 with no
     * animation. A 120 px wide tab starts at 120 or at -120.
     */
    private void slideFlagLayout(boolean show) {
        if (flagLayout == null) {
            return;
        }
        if (show) {
            ObjectAnimator transition;
            if (LocaleUtils.isArabic()) {
                // 从左侧滑入
                transition = ObjectAnimator.ofFloat(flagLayout, "translationX",
                        -flagLayout.getWidth(), 0f);
                transition.setDuration(150);
            } else {
                // 从右侧滑入
                transition = ObjectAnimator.ofFloat(flagLayout, "translationX",
                        flagLayout.getWidth(), 0f);
                transition.setDuration(150);
            }
            transition.setInterpolator(new AccelerateDecelerateInterpolator());
            // In collapsePanel the box starts sliding out at 100 ms and finishes at 400 ms; this
            // tab starts at 260 ms and finishes at 410 ms, so it arrives as the box leaves.
            transition.setStartDelay(260);
            transition.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    flagLayout.setVisibility(View.VISIBLE);
                }
            });
            transition.start();
        } else {
            flagLayout.setTranslationX(0);
            flagLayout.setTranslationY(0);
            flagLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same scheme as slideFlagLayout but slower: 300 ms after a 150 ms delay, entering from the
     * right, or from the left in Arabic.
     */
    private void slideMusicBox(boolean show) {
        if (musicBox == null) {
            return;
        }
        if (show) {
            ObjectAnimator transition;
            if (LocaleUtils.isArabic()) {
                // 从左侧滑入
                transition = ObjectAnimator.ofFloat(musicBox, "translationX",
                        -musicBox.getWidth(), 0f);
                transition.setDuration(300);
            } else {
                // 从右侧滑入
                transition = ObjectAnimator.ofFloat(musicBox, "translationX",
                        musicBox.getWidth(), 0f);
                transition.setDuration(300);
            }
            transition.setInterpolator(new AccelerateDecelerateInterpolator());
            transition.setStartDelay(150);
            transition.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    musicBox.setVisibility(View.VISIBLE);
                }
            });
            transition.start();
        } else {
            musicBox.setTranslationX(0);
            musicBox.setTranslationY(0);
            musicBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hideFlagLayout runs for 150 ms with no delay and the box waits 150 ms, so the box begins
     * entering just as the tab has gone.
     */
    public void switchToBox() {
        hideFlagLayout();
        slideMusicBox(true);
    }

    /**
     * Stops playback and hides the whole widget; the GONE override then runs refreshAll, so the
     * slider and duration text are recomputed from the manager's state afterwards.
     */
    public void stopAndHide() {
        stopMusic();
        durationText.setText("");
        durationText.setVisibility(View.GONE);
        voiceSeek.setValue(0, false);
        setVisibility(View.GONE);
    }

    /**
     * Stops playback, then clears the name and slider and hides the widget through resetPlayer.
     */
    public void stopAndReset() {
        stopMusic();
        resetPlayer();
    }

    /**
     * Shows the widget expanded with no animation: the VISIBLE override and the explicit call both
     * snap the box back to translation 0.
     */
    public void showPlayer() {
        setVisibility(View.VISIBLE);
        flagLayout.setVisibility(View.GONE);
        slideMusicBox(false);
    }

    /**
     * Hiding through setVisibility also stops the animations and runs refreshAll.
     */
    public void resetPlayer() {
        musicName.setContent("");
        voiceSeek.setValue(0, false);
        setVisibility(View.GONE);
    }

    /**
     * Collapsed state with no animation; the box is GONE and refreshAll redraws the controls.
     */
    public void showFlagOnly() {
        flagLayout.setVisibility(View.VISIBLE);
        musicBox.setVisibility(View.GONE);
        refreshAll();
    }

    /**
     * Reads back the start position that updateDuration last stored in the manager, so progress
     * survives redraws; without a current song nothing changes.
     */
    private void syncProgress() {
        LocalMusicInfo localMusicInfo = RoomMusicManager.getInstance().getPlayMusicInfo();
        if (localMusicInfo != null) {
            long startPos = RoomMusicManager.getInstance().getStartPos();
            seekProgress(startPos);
        }
    }

    /**
     * Progress goes first so that, when no song is set, refreshPlayerState can still clear and
     * hide the duration text afterwards.
     */
    private void refreshAll() {
        syncProgress();
        refreshPlayerState();
    }

    /**
     * Fills the name, play button and animations from the current song, and enables the slider
     * only while the manager reports playing, paused or stopped. Without a song it shows the
     * no-song text, disables the slider and hides the duration.
     */
    private void refreshPlayerState() {
        LocalMusicInfo localMusicInfo = RoomMusicManager.getInstance().getPlayMusicInfo();
        if (localMusicInfo != null) {
            musicName.setContent(localMusicInfo.getSongName());
            if (RoomMusicManager.getInstance().isPlaying()) {
                playPauseButton.setImageResource(R.drawable.sy_ic_room_view_music_box_play);
                setSvgaAnim(true);
            } else {
                playPauseButton.setImageResource(R.drawable.sy_ic_room_act_music_box_pause);
                setSvgaAnim(false);
            }
            if (RoomMusicManager.getInstance().isPlaying() || RoomMusicManager.getInstance().isPause()
                    || RoomMusicManager.getInstance().isStop()) {
                voiceSeek.setEnabled(true);
            } else {
                voiceSeek.setEnabled(false);
            }
        } else {
            musicName.setContent(AppUtil.getAppString(R.string.audio_room_no_song_playing));
            playPauseButton.setImageResource(R.drawable.sy_ic_room_act_music_box_pause);
            voiceSeek.setEnabled(false);
            setSvgaAnim(false);
            durationText.setText("");
            durationText.setVisibility(View.INVISIBLE);
        }
        // Mode and volume icons are refreshed in both branches, whether or not a song is set.
        updatePlayModeIcon();
        updateVolumeIcon(RoomMusicManager.getInstance().getCurrentVolume());
    }

    /**
     * Single-mode icon when the manager reports single mode, the loop icon otherwise.
     */
    private void updatePlayModeIcon() {
        int modeIcon = R.drawable.ic_music_play_mode_single;
        if (!RoomMusicManager.getInstance().isModeSingle()) {
            modeIcon = R.drawable.ic_music_play_mode_loop;
        }
        modeButton.setImageResource(modeIcon);
    }

    /**
     * Only exactly 0 shows the muted icon; every other value, negative ones included, shows the
     * normal volume icon.
     */
    private void updateVolumeIcon(int volume) {
        if (volume == 0)
            volumeButton.setImageResource(R.drawable.ic_room_music_volume_close);
        else
            volumeButton.setImageResource(R.drawable.bg_room_music_volume);
    }

    /**
     * Slides the box out by its own width after 100 ms over 300 ms, and marks it GONE only when
     * the animation ends; the translation stays off-screen until slideMusicBox moves it back.
     */
    public void hideMusicBox() {
        if (musicBox == null) {
            return;
        }
        ObjectAnimator transition;
        if (LocaleUtils.isArabic()) {
            // 滑出到左侧
            transition = ObjectAnimator.ofFloat(musicBox, "translationX",
                    0f, -musicBox.getWidth());
            transition.setDuration(300);
        } else {
            // 滑出到右侧
            transition = ObjectAnimator.ofFloat(musicBox, "translationX",
                    0f, musicBox.getWidth());
            transition.setDuration(300);
        }
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        transition.setStartDelay(100);
        transition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                musicBox.setVisibility(View.GONE);
            }
        });
        transition.start();
    }

    /**
     * Unlike hideMusicBox this starts at once and takes 150 ms, which is the delay slideMusicBox
     * waits in switchToBox.
     */
    public void hideFlagLayout() {
        if (flagLayout == null) {
            return;
        }
        ObjectAnimator transition;
        if (LocaleUtils.isArabic()) {
            // 滑出到左侧
            transition = ObjectAnimator.ofFloat(flagLayout, "translationX",
                    0f, -flagLayout.getWidth());
            transition.setDuration(150);
        } else {
            // 滑出到右侧
            transition = ObjectAnimator.ofFloat(flagLayout, "translationX",
                    0f, flagLayout.getWidth());
            transition.setDuration(150);
        }
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        transition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                flagLayout.setVisibility(View.GONE);
            }
        });
        transition.start();

    }

    /**
     * Same as collapsePanel.
     */
    public void collapse() {
        collapsePanel();
    }

    /**
     * Runs both animations at the same time; their start delays, not call order, set the sequence.
     */
    public void collapsePanel() {
        slideFlagLayout(true);
        hideMusicBox();
    }

    /**
     * Snaps to the expanded face with no animation: the flag becomes GONE and the box VISIBLE.
     */
    public void showFlagHideBox() {
        flagLayout.setVisibility(View.GONE);
        musicBox.setVisibility(View.VISIBLE);
    }

    /**
     * True only when this widget and the box are both VISIBLE; a box whose slide-out has not ended
     * still counts as showing.
     */
    public boolean isBoxShowing() {
        if (getVisibility() == View.VISIBLE && musicBox != null && musicBox.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The window's decor background clears each blurred frame before the room frame is drawn into
     * it, and the radius is fixed at 20.
     */
    private void updateBlur() {
        if (context != null) {
            Drawable windowBackground = ((AbsCommonMvpActivity) context).getWindow()
                    .getDecorView()
                    .getBackground();
            BlurAlgorithm algorithm = getBlurAlgorithm();
            bgBlurView.setupWith(roomFrame, algorithm)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(20);
        }
    }

    /**
     * Android 12 (API 31) and above use RenderEffect; older versions use RenderScript, which needs
     * a context.
     */
    private BlurAlgorithm getBlurAlgorithm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new RenderEffectBlur();
        } else {
            return new RenderScriptBlur(context);
        }
    }

    /**
     * Shows the volume as a percent label in the popup (40 becomes "40%") and updates the speaker
     * icon; nothing happens until the popup exists.
     */
    private void setProgressV2(int progress) {
        if (volumeDialog != null && volumeDialog.findViewById(R.id.tv_volume) != null) {
            ((TextView) volumeDialog.findViewById(R.id.tv_volume)).setText(progress + "%");
            updateVolumeIcon(progress);
        }
    }

    /**
     * Needs an AppCompatActivity for its fragment manager; the dialog's long-click callback opens
     * this app's system settings page.
     */
    public void showPermissionTip() {
        if (context != null && context instanceof AppCompatActivity) {
            CommonTipDialog commonTipDialogFragment =
                    CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
                        @Override
                        public void onViewLongClicked(View view) {
                            super.onViewLongClicked(view);
                            if (context != null) {
                                SettingsNavigator.openAppSettings((Activity) context);
                            }
                        }
                    });
            commonTipDialogFragment.setContent(AppUtil.getAppString(R.string.audio_room_music_permission_tip));
            commonTipDialogFragment.setShadow(true);
            AppUtil.showDialog(((AppCompatActivity) context).getSupportFragmentManager(),
                    commonTipDialogFragment,
                    "NormalTipDialogFragment");
        }
    }

    /**
     * Both animation views are required; if either is null the call does nothing.
     */
    private void setSvgaAnim(boolean isPlaying) {
        if (hideSvga != null && showSvga != null) {
            if (isPlaying) {
                showSvga.startAnimation();
                hideSvga.startAnimation();
            } else {
                showSvga.stopAnimation();
                hideSvga.stopAnimation();
            }
        }
    }

    /**
     * Stores and shows the time through updateDuration, then sets the slider to position over
     * total duration times 100: 45000 of 180000 gives 25. A total of 0 leaves the slider at 0
     * instead of dividing by zero.
     */
    public void seekProgress(long position) {
        updateDuration(position, FORMAT_FULL);
        long totalDuration = getRealDuration();
        int progress = 0;
        if (totalDuration != 0) {
            progress = (int) (position / (float) totalDuration * 100);
        }
        voiceSeek.setValue(progress, false);
    }

    /**
     * Prefers the RTC engine's mixing duration and falls back to the manager's value when the
     * engine reports 0 or less.
     */
    private long getRealDuration() {
        long totalDuration = RtcAudioRoomManager.get().getAudioMixingDuration();
        if (totalDuration <= 0) {
            totalDuration = RoomMusicManager.getInstance().getMixingDuration();
        }
        return totalDuration;
    }

    /**
     * Acts only while the manager is playing, paused or stopped; it shows the formatted time and
     * saves the position as an int start position, which syncProgress later reads back.
     */
    public void updateDuration(long duration, int format) {
        if (RoomMusicManager.getInstance().isPlaying() || RoomMusicManager.getInstance().isPause()
                || RoomMusicManager.getInstance().isStop()) {
            long totalDuration = getRealDuration();
            durationText.setText(ClientUtils.formatCountdown(duration, totalDuration, format));
            durationText.setVisibility(View.VISIBLE);
            RoomMusicManager.getInstance().setStartPos((int) duration);
        }
    }

    /**
     * Nothing to prepare when a drag starts; the preview happens in onValueChange.
     */
    @Override
    public void onStartTrackingTouch(NiftySlider niftySlider) {
    }

    @Override
    public void onValueChange(NiftySlider niftySlider, float progress, boolean fromUser) {
        // Only user-driven changes are handled, and only while a song is playing, paused or
        // stopped.
        if (fromUser) {
            if (RoomMusicManager.getInstance().isPlaying() || RoomMusicManager.getInstance().isPause() ||
                    RoomMusicManager.getInstance().isStop()) {
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 100) {
                    progress = 100;
                }
                long duration = getRealDuration();
                // A drag only previews the time text here; the engine is not seeked until the
                // touch ends in onStopTrackingTouch. Progress is clamped to 0..100 first, then
                // scaled: 37.5 over 200000 gives 75000.
                updateDuration((long) (duration * progress / 100), 2);
            }
        }
    }

    /**
     * Converts the released percentage into an engine position from the engine's own duration: 50
     * over 200000 gives 100000. That position is then passed to setAudioMixingPosition.
     */
    @Override
    public void onStopTrackingTouch(NiftySlider niftySlider) {
        if (niftySlider != null) {
            float progress = niftySlider.getValue();
            progress = progress / 100;
            int newProgress = (int) (RtcAudioRoomManager.get().getAudioMixingDuration() * progress);
            RtcEngineManager.get().setAudioMixingPosition(newProgress);
        }
    }

    /**
     * Applies only values from 0 to 100, truncated to an int, so 63.8 sets the label, icon and
     * manager volume to 63; values out of range are dropped.
     */
    @Override
    public void onSlideChange(View sliderView, float value) {
        if (!(value < 0) && !(value > 100)) {
            setProgressV2((int) value);
            RoomMusicManager.getInstance().seekVolume((int) value);
        }
    }

    /**
     * Volume is already applied on every change, so the end of a slide needs no extra work.
     */
    @Override
    public void onSlideEnd(View sliderView, float value) {

    }

    /**
     * Showing snaps the box to its resting place; hiding stops the animations and resyncs the
     * controls. musicBox is checked because it is null until init binds it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (musicBox != null) {
                slideMusicBox(false);
            }
        }
        if (visibility == GONE) {
            setSvgaAnim(false);
            refreshAll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CoreManager.addClient(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each playback button first checks the manager's playlist, and with no songs opens the
        // music list screen instead.
        switch (viewId) {
            case R.id.rlyt_music_flag:
                switchToBox();
                break;
            case R.id.music_play_pause:
                List<LocalMusicInfo> playList = RoomMusicManager.getInstance().getPlayerMusicList();
                if (playList == null || playList.size() <= 0) {
                    MyMusicListActivity.start(getContext());
                    break;
                } else {
                    // State 1 pauses, 2 starts, 4 replays and any other state starts a new play; a
                    // result of -7 from any of the three play calls shows the permission tip.
                    final int state = RoomMusicManager.getInstance().getState();
                    if (state == 1) { // 暂停
                        RoomMusicManager.getInstance().pause();
                    } else if (state == 2) {// 播放
                        int result = RoomMusicManager.getInstance().start();
                        if (result == -7) {
                            showPermissionTip();
                        }
                    } else if (state == 4) {
                        int result = RoomMusicManager.getInstance().replay();
                        if (result == -7) {
                            showPermissionTip();
                        }
                    } else {
                        int result = RoomMusicManager.getInstance().startPlay();
                        if (result == -7) {
                            showPermissionTip();
                        }
                    }
                }
                break;
            // Next and forward work the same way: an empty list opens the music list, and a result
            // of -7 shows the permission tip.
            case R.id.music_play_next:
                List<LocalMusicInfo> playList1 = RoomMusicManager.getInstance().getPlayerMusicList();
                if (playList1 == null || playList1.size() <= 0) {
                    MyMusicListActivity.start(getContext());
                    break;
                } else {
                    int result = RoomMusicManager.getInstance().playNext();
                    if (result == -7) {
                        showPermissionTip();
                    }
                }
                break;
            case R.id.music_play_forward:
                List<LocalMusicInfo> playList2 = RoomMusicManager.getInstance().getPlayerMusicList();
                if (playList2 == null || playList2.size() <= 0) {
                    MyMusicListActivity.start(getContext());
                    break;
                } else {
                    int result = RoomMusicManager.getInstance().playForward();
                    if (result == -7) {
                        showPermissionTip();
                    }
                }
                break;
            // Opens the full list and collapses the box to the flag tab.
            case R.id.music_list_more:
                MyMusicListActivity.start(getContext());
                collapsePanel();
                break;
            // The icon and toast are chosen after changeMode, so they show the new mode.
            case R.id.imgv_mode:
                RoomMusicManager.getInstance().changeMode();
                updatePlayModeIcon();
                if (RoomMusicManager.getInstance().isModeSingle()) {
                    AppUtil.showToastRes(R.string.music_mode_single);
                } else {
                    AppUtil.showToastRes(R.string.music_mode_loop);
                }
                break;
            // Stops playback and hides the whole widget through resetPlayer.
            case R.id.imgv_close:
                stopAndReset();
                break;
            case R.id.imgv_fold:
                collapsePanel();
                break;
            case R.id.imgv_set_volume:
                showVolumeDialog();
                break;
        }
    }

    /**
     * Builds the popup once and reuses it; if the manager's volume is outside 0 to 100 it returns
     * without showing. Otherwise it fills the label and seek bar, then anchors the popup to the
     * volume button with an 18 dp horizontal offset mirrored for Arabic.
     */
    private void showVolumeDialog() {
        if (volumeDialog == null) {
            volumeDialog = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_kk_room_music_volume)
                    .setFocusAndOutsideEnable(true)
                    .apply();
        }
        int progress = RoomMusicManager.getInstance().getCurrentVolume();
        if (progress < 0 || progress > 100) {
            return;
        }
        setProgressV2(progress);
        CustomVerticalSeekBar seekBar = (CustomVerticalSeekBar) volumeDialog.findViewById(R.id.sb_volume);
        // The listener is set again before the progress each time, so later slides go to
        // onSlideChange.
        seekBar.setOnSlideChangeListener(this);
        seekBar.setProgress(progress);

        if (volumeDialog != null) {
            if (LocaleUtils.isArabicLanguage()) {
                volumeButton.setSelected(true);
                volumeDialog.showAtAnchorView(volumeButton,
                            1,
                            4,
                            AppUtil.dpToPx(18),
                            -AppUtil.dpToPx(0));
            } else {
                volumeButton.setSelected(true);
                volumeDialog.showAtAnchorView(volumeButton,
                            1,
                            3,
                            -AppUtil.dpToPx(18),
                            -AppUtil.dpToPx(0));
            }
            // The volume button stays selected while the popup is open and is cleared here on
            // dismiss.
            volumeDialog.setOnDismissListener(() -> {
                volumeButton.setSelected(false);
            });
        }
    }

    /**
     * Only asks the manager to stop; the widget's visible state is left to the callers and core
     * events.
     */
    public void stopMusic() {
        RoomMusicManager.getInstance().stop();
    }
}
