/*
 * Shows one member-entered banner and slides it across the screen, acting as one reusable slot in
 * the pool driven by RoomEntryView. The owner marks the slot busy, fills it through showEntry,
 * then starts playEntryAnimation; the animation's end callback hides the view and returns the slot
 * to idle, so isIdle is all the owner needs to pick a free slot. Entry effects come from the
 * EntranceEffectPlayer supplied by EntryItemViewListener, and animation progress is forwarded to
 * an optional AnimationListener with the member info of the current run.
 */
package com.talvevex.kc.room.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ClientUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

import svga.entrance.EntranceEffectPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoomEntryItemView extends RelativeLayout {
    private SVGAImageView svgaEntry;
    private TextView nameView;
    private RelativeLayout infoLayout;
    private TextView comingView;
    /**
     * Built on the first playEntryAnimation call and reused for every later entry, so its
     * distances come from the screen width at that first build.
     */
    private AnimatorSet animatorSet;
    /**
     * Static, so one value is shared by every item view; it is only passed on to
     * playEntranceAnimation for entry type 3.
     */
    private static boolean enableEffect;
    private Context context;
    private AnimationListener animationListener;

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_BUSY = 1;

    @IntDef({
            STATUS_IDLE, STATUS_BUSY
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface STATUS {

    }

    @STATUS
    private int status = STATUS_IDLE;

    private void resetStatus() {
        status = STATUS_IDLE;
    }

    public RoomEntryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RoomEntryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Lets the owning container hand every item the same EntranceEffectPlayer; with no listener
     * set, showEntry still updates the text but plays no effect.
     */
    public interface EntryItemViewListener {
        EntranceEffectPlayer getEntryAnimManager();
    }

    private EntryItemViewListener entryItemViewListener;


    protected void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_room_entry_item, this);
        svgaEntry = findViewById(R.id.svga_entry);
        nameView = findViewById(R.id.tv_msg_name);
        infoLayout = findViewById(R.id.rlyt_info);
        comingView = findViewById(R.id.tv_msg_coming);
    }


    /**
     * 显示进入信息
     */
    public void showEntry(CoreRoomMemberComeInfo info) {
        // Returning early leaves the previous entry's text and visibility untouched.
        if (context == null || info == null || svgaEntry == null || nameView == null) {
            return;
        }
        int noble_id;
        // A non-zero entrance_float_id selects the special entrance; only animationType 1 changes
        // the views, any other type leaves them as the previous entry left them.
        if (info.getEntrance_float_id() != 0) {
            if (info.getAnimationType() == 1) {
                infoLayout.setBackground(null);
                // Entry type 3 plays the full effect alone, hiding the name, the coming text and
                // the info row.
                if (info.getEntryType() == 3) {
                    // 播放入场svga特效
                    if (entryItemViewListener != null) {
                        entryItemViewListener.getEntryAnimManager().playEntranceAnimation(context, info, svgaEntry, enableEffect);
                    }
                    nameView.setText("");
                    nameView.setVisibility(View.GONE);
                    comingView.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                } else if (info.getEntryType() == 1 || info.getEntryType() == 2) {
                    // The noble id only picks the name colour below: id 6 uses c5e2002, any other
                    // id white; with the switch on, ClientUtils' test id replaces the member's
                    // own.
                    if (!ClientUtils.isChangeVipEnabled()) {
                        noble_id = info.getNoble_id();
                    } else {
                        noble_id = ClientUtils.getTestNobleId();
                    }
                    if (entryItemViewListener != null) {
                        //播放入场svga
                        entryItemViewListener.getEntryAnimManager().playEntranceVideo(context, info, svgaEntry);
                    }
                    nameView.setTextColor(ContextCompat.getColor(context, noble_id == 6 ? R.color.c5e2002 : R.color.common_white));
                    ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
                    if (layoutParams != null) {
                        // Start margin is 68dp when the entrance VIP id is 7 and 42dp for any
                        // other id.
                        if (info.getEntranceVipId() == 7) {
                            layoutParams.setMarginStart(AppUtil.dpToPx(68.0F));
                        } else {
                            layoutParams.setMarginStart(AppUtil.dpToPx(42.0F));
                        }
                        nameView.setLayoutParams(layoutParams);
                    }
                    LocaleUtils.setViewTextDirectionRtl(nameView);
                    nameView.setText(info.getNickName());
                    nameView.setVisibility(View.VISIBLE);
                    comingView.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            // Plain entry: this slot is reused, so any effect left by a previous special entry is
            // stopped and hidden, and the normal background, white name and 8dp margin are
            // restored over the last member's styling.
            svgaEntry.stopAnimation();
            svgaEntry.setVisibility(View.GONE);
            infoLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_come_msg_normal));
            nameView.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMarginStart(AppUtil.dpToPx(8.0F));
                nameView.setLayoutParams(layoutParams);
            }
            LocaleUtils.setViewTextDirectionRtl(nameView);
            nameView.setText(info.getNickName());
            nameView.setVisibility(View.VISIBLE);
            comingView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(VISIBLE);
        }
    }

    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    /**
     * Called by the owner before showEntry so the slot is reserved before any effect or animation
     * starts.
     */
    public void markBusy() {
        status = STATUS_BUSY;
    }

    /**
     * 播放进入动画
     */
    public void playEntryAnimation(final CoreRoomMemberComeInfo info) {
        if (context == null) {
            return;
        }
        if (animatorSet == null) {
            if (LocaleUtils.isLtr()) { // 动画逻辑：右到左
                // 出现
                float start = ScreenUtils.getScreenWidthPx(context) - AppUtil.dpToPx(9.0F);
                float end = 0;
                ObjectAnimator applyAnimator1 = ObjectAnimator.ofFloat(this,
                        "translationX", start, end);
                applyAnimator1.setDuration(320);

                // 微拉动
                float end2 = AppUtil.dpToPx(20.0F);
                ObjectAnimator applyAnimator2 = ObjectAnimator.ofFloat(this,
                        "translationX", end, end2);
                applyAnimator2.setDuration(160);

                // 微回弹
                float end3 = AppUtil.dpToPx(36.0F);
                ObjectAnimator applyAnimator3 = ObjectAnimator.ofFloat(this,
                        "translationX", end2, end3);
                applyAnimator3.setDuration(160);

                // 消失
                float end4 = -ScreenUtils.getScreenWidthPx(context);
                ObjectAnimator applyAnimator4 = ObjectAnimator.ofFloat(this,
                        "translationX", end3, end4);
                applyAnimator4.setDuration(400);
                animatorSet = new AnimatorSet();
                animatorSet.play(applyAnimator1).before(applyAnimator2);
                //匀速直线
                animatorSet.play(applyAnimator3).after(2960);
                animatorSet.play(applyAnimator4).after(applyAnimator3);
                // An interpolator set on the AnimatorSet is applied to every child animator, so
                // each step moves at constant speed.
                animatorSet.setInterpolator(new LinearInterpolator());
            } else { // 动画逻辑：左到右

                // 出现
                float start = -ScreenUtils.getScreenWidthPx(context) + AppUtil.dpToPx(9.0F);
                float end = 0;
                ObjectAnimator applyAnimator1 = ObjectAnimator.ofFloat(this,
                        "translationX", start, end);
                applyAnimator1.setDuration(320);

                // 微拉动
                float end2 = -AppUtil.dpToPx(20.0F);
                ObjectAnimator applyAnimator2 = ObjectAnimator.ofFloat(this,
                        "translationX", end, end2);
                applyAnimator2.setDuration(160);

                // 微回弹
                float end3 = -AppUtil.dpToPx(36.0F);
                ObjectAnimator applyAnimator3 = ObjectAnimator.ofFloat(this,
                        "translationX", end2, end3);
                applyAnimator3.setDuration(160);

                // 消失
                float end4 = ScreenUtils.getScreenWidthPx(context);
                ObjectAnimator applyAnimator4 = ObjectAnimator.ofFloat(this,
                        "translationX", end3, end4);
                applyAnimator4.setDuration(400);
                animatorSet = new AnimatorSet();
                animatorSet.play(applyAnimator1).before(applyAnimator2);
                //匀速直线
                animatorSet.play(applyAnimator3).after(2960);
                animatorSet.play(applyAnimator4).after(applyAnimator3);
                animatorSet.setInterpolator(new LinearInterpolator());
            }

        }
        // 动画集合会复用，只保留本次播放的监听
        animatorSet.removeAllListeners();
        // The listener captures this call's info, so onAnimationEnd2 reports the entry that just
        // finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The banner is hidden and the slot freed before notifying, so a listener that
                // immediately shows the next queued entry can find this slot idle.
                setVisibility(View.INVISIBLE);
                resetStatus();
                if (animationListener != null) {
                    animationListener.onAnimationEnd2(animation, info);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (animationListener != null) {
                    animationListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible only when the set starts, since the previous run left it invisible.
                setVisibility(View.VISIBLE);
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                }
            }
        });
        animatorSet.start();
    }

    public void releaseContent() {
        if (svgaEntry != null) {
            svgaEntry.stopAnimation();
        }
        if (nameView != null) {
            nameView.setText("");
        }
        if (animatorSet != null) {
            // Cancelling a running set also makes Android call onAnimationEnd, so the slot returns
            // to idle, the view is hidden and onAnimationEnd2 fires for the cancelled entry.
            animatorSet.cancel();
        }
    }

    /**
     * Only onAnimationEnd2 must be implemented; the start and repeat callbacks default to doing
     * nothing.
     */
    public interface AnimationListener {
        void onAnimationEnd2(Animator animation, CoreRoomMemberComeInfo info);

        default void onAnimationStart(Animator animation) {
        }

        default void onAnimationRepeat(Animator animation) {
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setEntryItemViewListener(EntryItemViewListener listener) {
        this.entryItemViewListener = listener;
    }
}
