/*
 * Animates gift icons flying from the sender's mic seat to a point low in the middle of the
 * screen, pausing there, then flying on to the receiver's seat. showGifts fans each batch out into
 * staggered calls to dispatchGift, which looks up the seat points or queues the gift when too many
 * are running. animateGift takes a pooled or new ImageView, places it at the sender and runs one
 * ObjectAnimator that combines translation, scale and alpha keyframes. When an animation ends, its
 * view goes back to the pool and one queued gift is dispatched; reset clears the queue, pool,
 * counter and children.
 */
package com.talvevex.kc.room.avroom.widget;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.RtlUtils;
import com.xiaofeng.xchat_framework.utils.GiftAnimState;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GiftLocusView extends FrameLayout {

    private void dispatchGift(CoreGiftReceiveInfo info, long dalayTime) {
        // Queuing starts only once activeGiftCount is already above maxConcurrentGifts; each
        // queued gift is replayed from onAnimationEnd as a running animation finishes.
        if (activeGiftCount > maxConcurrentGifts) {
            pendingGifts.offer(info);
            return;
        }
        // SparseArray.get returns null for a position with no entry. A missing receiver falls back
        // to defaultTargetPoint here, and a missing sender is handled in animateGift by starting
        // from the top center.
        SparseArray<Point> positionMap = AvRoomDataManager.get().mMicCenterPointArray;
        int sendNum = AvRoomDataManager.get().getMicPosition(info.getUid());
        int receiveUserNum = AvRoomDataManager.get().getMicPosition(info.getTargetUid());
        Point sendPoint = positionMap.get(sendNum);
        Point receivePoint = positionMap.get(receiveUserNum);
        if (receivePoint == null) {
            receivePoint = defaultTargetPoint;
        }

        animateGift(sendPoint, receivePoint, info, info.getGiftInfo(), dalayTime);
    }

    /**
     * @param sendLocusPoint    发送人位置
     * @param receiveLocusPoint 接受人位置
     * @param dalayTime         延迟时间
     */
    private void animateGift(
            Point sendLocusPoint,
            Point receiveLocusPoint,
            CoreGiftReceiveInfo receiveInfo,
            CoreGiftInfo giftInfo,
            long dalayTime
    ) {
        // Pooled views are still children and keep their LayoutParams, so only new views need
        // params. New views start GONE and become visible in onAnimationStart, so they stay hidden
        // during any start delay.
        ImageView giftView = viewPool.poll();
        FrameLayout.LayoutParams params;
        if (giftView == null) {
            giftView = new ImageView(getContext());
            giftView.setVisibility(GONE);
            giftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            giftView.setImageResource(R.drawable.ic_gift_placeholder);
            params = new FrameLayout.LayoutParams(
                    itemWidth,
                    itemHeight
            );
        } else {
            params = (FrameLayout.LayoutParams) giftView.getLayoutParams();
        }
        // With no sender seat, the icon starts horizontally centered 10dp below the top. For
        // example, a 1080px screen with a 360px item gives a margin of 540 - 180 = 360. In RTL the
        // margin is applied from the right.
        if (sendLocusPoint == null) {
            sendLocusPoint = topCenterPoint;
            if (RtlUtils.isRtl()) {
                params.rightMargin = screenWidth / 2 - itemWidth / 2;
            } else {
                params.leftMargin = screenWidth / 2 - itemWidth / 2;
            }
            params.topMargin = DensityUtil.dip2px(getContext(), 10f);
        } else {
            if (RtlUtils.isRtl()) {
                params.rightMargin = sendLocusPoint.x;
            } else {
                params.leftMargin = sendLocusPoint.x;
            }
            params.topMargin = sendLocusPoint.y;
        }
        giftView.setLayoutParams(params);
        // A picture for the sender's gift level replaces the gift's own URL when a custom level
        // entry exists.
        GiftLevelList customGiftLevelListByLevel = CoreImplManager.getCore(ICoreGiftCore.class)
                .getCustomGiftLevelListByLevel(giftInfo, receiveInfo.getSendGiftLevel());
        String imagePath = customGiftLevelListByLevel != null ? customGiftLevelListByLevel.getPicUrl() : giftInfo.getGiftUrl(); //礼物图片

        ImageLoader2.loadUrl(getContext(), imagePath, giftView);

        // Only fresh views are added; pooled views were never removed, since only reset removes
        // children.
        if ((ViewGroup) giftView.getParent() == null) {
            addView(giftView);
        }

        // With the 2560 ms duration, the icon holds still until 0.140625 (360 ms), then
        // decelerates to the center point by 0.421875 (1080 ms). It waits there until 0.8125 (2080
        // ms), then eases to the receiver. Half the item width is subtracted because the margin
        // places the icon's edge, not its center, at the start. The value is negated in RTL to
        // match the start margin taken from the right.
        Keyframe myKeyframe1 = Keyframe.ofFloat(0.421875f, RtlUtils.isRtl() ? -(centerPoint.x - sendLocusPoint.x - itemWidth / 2) : centerPoint.x - sendLocusPoint.x - itemWidth / 2);
        myKeyframe1.setInterpolator(decelerateInterpolator);

        Keyframe myKeyframe2 = Keyframe.ofFloat(0.8125f, RtlUtils.isRtl() ? -(centerPoint.x - sendLocusPoint.x - itemWidth / 2) : centerPoint.x - sendLocusPoint.x - itemWidth / 2);
        // The final leg uses the receiver minus the sender with no half-item correction, so seat
        // points are treated as top-left positions. defaultTargetPoint already subtracts half the
        // item size to fit this.
        Keyframe myKeyframe3 = Keyframe.ofFloat(1f, RtlUtils.isRtl() ? -(receiveLocusPoint.x - sendLocusPoint.x) : receiveLocusPoint.x - sendLocusPoint.x);
        myKeyframe3.setInterpolator(accelerateInterpolator);

        PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe("translationX", translationXStart, translationXDelay, myKeyframe1, myKeyframe2, myKeyframe3);


        // Vertical keyframes share the horizontal timing and are never flipped for RTL.
        Keyframe myKeyframe4 = Keyframe.ofFloat(0.421875f, centerPoint.y - sendLocusPoint.y - itemHeight / 2);
        myKeyframe4.setInterpolator(decelerateInterpolator);

        Keyframe myKeyframe5 = Keyframe.ofFloat(0.8125f, centerPoint.y - sendLocusPoint.y - itemHeight / 2);

        Keyframe myKeyframe6 = Keyframe.ofFloat(1f, receiveLocusPoint.y - sendLocusPoint.y);
        myKeyframe6.setInterpolator(accelerateInterpolator);

        PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe("translationY", translationYStart, translationYDelay, myKeyframe4, myKeyframe5, myKeyframe6);


        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                giftView,
                scaleXHolder,
                scaleYHolder,
                holderY,
                holderX,
                alphaHolder);
        final ImageView animView = giftView;
        // Ending decrements the counter and hides the view before pooling it, then dispatches the
        // next queued gift with no delay.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activeGiftCount--;
                animView.setVisibility(GONE);
                viewPool.offer(animView);
                if (!pendingGifts.isEmpty()) {
                    CoreGiftReceiveInfo nextGift = pendingGifts.poll();
                    if (nextGift != null) {
                        dispatchGift(nextGift, 0);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animView.setVisibility(VISIBLE);
            }
        });
        animator.setDuration(2560);
        if (dalayTime > 0) {
            animator.setStartDelay(dalayTime);
        }
        animator.start();
        // The count includes animations still waiting out their start delay, so a large staggered
        // batch can fill the limit before anything is visible.
        activeGiftCount++;
    }

    // Screen dimensions & calculated points
    private int screenWidth;

    private int itemWidth;

    private int itemHeight;

    private Point topCenterPoint;
    private Point centerPoint;
    private Point defaultTargetPoint;

    // Animation configuration
    private final int maxConcurrentGifts = 77;
    /**
     * pendingGifts holds gifts waiting for a free slot; viewPool holds finished ImageViews that
     * are still attached and ready for reuse.
     */
    private final Queue<CoreGiftReceiveInfo> pendingGifts = new ConcurrentLinkedQueue<>();
    private final Queue<ImageView> viewPool = new ConcurrentLinkedQueue<>();
    private int activeGiftCount = 0;

    /**
     * These start and delay keyframes are shared by every translation holder and keep the icon at
     * its start position for the first 360 ms.
     */
    Keyframe translationYStart = Keyframe.ofFloat(0f, 0F);
    Keyframe translationYDelay = Keyframe.ofFloat(0.140625f, 0F);



    Keyframe translationXStart = Keyframe.ofFloat(0f, 0F);
    Keyframe translationXDelay = Keyframe.ofFloat(0.140625f, 0F);

    //Scaling
    Keyframe scaleStart = Keyframe.ofFloat(0F, 0.26F);
    /**
     * At 2560 ms the scale traces 0.26 until 560 ms, 1 at 1000 ms, a 1.5 peak at 1200 ms and 1
     * again at 1400 ms. It then holds until 1800 ms, swells to 1.2 at 2000 ms and shrinks to 0.1
     * at the end.
     */
    Keyframe scaleHold = Keyframe.ofFloat(7f / 32f, 0.26F);
    Keyframe scaleGrow = Keyframe.ofFloat(12.5f / 32f, 1F);
    Keyframe scalePeak = Keyframe.ofFloat(15f / 32f, 1.5F);
    Keyframe scaleSettle = Keyframe.ofFloat(17.5f / 32f, 1F);
    Keyframe scaleHoldEnd = Keyframe.ofFloat(22.5f / 32f, 1F);
    Keyframe scaleOvershoot = Keyframe.ofFloat(25f / 32f, 1.2F);
    Keyframe scaleEnd = Keyframe.ofFloat(1F, 0.1F);

    //Transparency
    Keyframe alphaStart = Keyframe.ofFloat(0F, 0F);
    /**
     * The alpha fades in by 400 ms, stays opaque until 2320 ms, then fades out over the last 240
     * ms.
     */
    Keyframe alphaFadeIn = Keyframe.ofFloat(5F / 32F, 1F);
    Keyframe alphaHold = Keyframe.ofFloat(29f / 32f, 1F);
    Keyframe alphaEnd = Keyframe.ofFloat(1F, 0F);

    // Animation properties
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX",
            scaleStart, scaleHold, scaleGrow, scalePeak, scaleSettle, scaleHoldEnd, scaleOvershoot, scaleEnd);
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY",
            scaleStart, scaleHold, scaleGrow, scalePeak, scaleSettle, scaleHoldEnd, scaleOvershoot, scaleEnd);
    PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe("alpha",
            alphaStart, alphaFadeIn, alphaHold, alphaEnd);


    /**
     * A keyframe's interpolator shapes the interval ending at that keyframe, so this one governs
     * the leg from the center to the receiver.
     */
    AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public GiftLocusView(Context context) {
        super(context);
        initSizes();

    }

    public GiftLocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public GiftLocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();

    }

    /**
     * All points are fixed at construction from the screen size. The center sits at mid-width and
     * 65% of the height; the default target sits near the right edge, 55dp down, offset by half an
     * item.
     */
    private void initSizes() {
        screenWidth = ScreenUtils.getScreenWidth();
        itemWidth = DensityUtil.dip2px(getContext(), 120f);
        itemHeight = DensityUtil.dip2px(getContext(), 120f);
        defaultTargetPoint = new Point((int) (ScreenUtils.getScreenWidth() * 0.89 - itemWidth / 2), AppUtil.dp2px(55) - itemHeight / 2);
        centerPoint = new Point(ScreenUtils.getScreenWidth() / 2, (int) (ScreenUtils.getScreenHeight() * 0.65));  //中心点
        topCenterPoint = new Point(ScreenUtils.getScreenWidth() / 2 - itemWidth / 2, DensityUtil.dip2px(getContext(), 10f));
    }

    /**
     * Only the first entry's toType and giftNum decide whether to animate and how many rounds to
     * run.
     */
    public void showGifts(List<CoreGiftReceiveInfo> infos) {
        if (infos.isEmpty())
            return;
        if (AvRoomDataManager.get().getRoomInfo() == null) {
            return;
        }
        int type = infos.get(0).getToType();
        int giftSize = infos.get(0).getGiftNum();
        if ((type != 0 && type != 1)
                || !UserAnimSwitchManager.get().isGiftComboSwitch()
                || GiftAnimState.disabled
        ) {
            return;
        }

        long dalayTime = 0;
        int delayDuration = 120;
        // Each round dispatches every receiver, and the delay grows by 120 ms per round. For
        // example, 3 gifts to 2 receivers gives six dispatches at 0, 0, 120, 120, 240 and 240 ms.
        for (int i = 0; i < giftSize; i++) {
            for (int j = 0; j < infos.size(); j++) {
                dispatchGift(infos.get(j), dalayTime);
            }
            dalayTime += delayDuration;
        }
    }
    /**
     * Stops the floating gift animations; the view stays usable for the next gifts.
     */
    public void stopFloatAnim() {
        reset();
    }

    /**
     * The pool is cleared because its views are removed below, so later gifts create fresh
     * ImageViews.
     */
    public void reset() {
        pendingGifts.clear();
        viewPool.clear();
        activeGiftCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
            }
        }
        removeAllViews();
    }
}
