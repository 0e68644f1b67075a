/*
 * Animates a gift image flying from a fixed point in the lower middle of the screen to the centre
 * of each target user's mic seat, then tells room clients that the gift effect should play.
 * playGift marks the view busy and passes the gift to dispatchGift, which resolves the target uids
 * and calls flyToMic for each one. flyToMic looks up the seat centre in the room data, and flyGift
 * adds a temporary ImageView and animates it using keyframes shared by every flight. When the last
 * target's flight ends, the image is removed and onCoreMicFunnyAnimPlay is sent; if the last
 * target has no seat point, onCoreMicFunnyAnimEnd is sent instead.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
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
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.widget.GiftEffectViewLayout;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

public class GiftFunnyLocusView extends FrameLayout {

    private Point topPoint;
    private Point bottomPoint;
    // 礼物图片宽度
    private int imageWidth;
    // 礼物图片高度
    private int imageHeight;
    /**
     * Set true by playGift; within this class it is cleared only through setAnim, so callers
     * decide when the view is idle again.
     */
    private boolean animating;
    private GiftEffectViewLayout.GiftEffectListener effectListener;

    public GiftFunnyLocusView(Context context) {
        super(context);
        initPoints();
    }

    public GiftFunnyLocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPoints();
    }

    public GiftFunnyLocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoints();
    }

    /**
     * Both sizes are 120dp. The points are top-left corners, so half the image size is subtracted
     * to centre the image on the intended spot. topPoint is centred horizontally at 65% of the
     * screen height; its y subtracts half the width, which equals half the height here.
     */
    private void initPoints() {
        imageWidth = DensityUtil.dpToPx(getContext(), 120.0f);
        imageHeight = DensityUtil.dpToPx(getContext(), 120.0f);

        bottomPoint = new Point((int) (ScreenUtils.getScreenWidth() * 0.89 - imageWidth / 2), AppUtil.dpToPx(55.0F) - imageHeight / 2);
        topPoint = new Point((ScreenUtils.getScreenWidth() / 2 - imageWidth / 2), (int) (ScreenUtils.getScreenHeight() * 0.65 - imageWidth / 2));
    }

    public boolean isAnim() {
        return animating;
    }

    public void setAnim(boolean anim) {
        this.animating = anim;
    }

    public void setGiftEffectListener(GiftEffectViewLayout.GiftEffectListener effectListener) {
        this.effectListener = effectListener;
    }

    /**
     * Runs one 1000ms flight of a new image from startPoint to endPoint; isLast decides whether
     * this flight announces the effect when it ends.
     */
    private void flyGift(Point startPoint, Point endPoint, final CoreGiftReceiveInfo receiveInfo, CoreGiftInfo GiftInfo, final boolean isLast) {
        final ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_gift_placeholder);

        // In RTL the start x is applied as a right margin, so the image is placed measuring from
        // the right edge.
        if (LocaleUtils.isRtl()) {
            lp.rightMargin = startPoint.x;
        } else {
            lp.leftMargin = startPoint.x;
        }
        lp.topMargin = startPoint.y;
        imageView.setLayoutParams(lp);

        // The picture for the sender's gift level is used when one exists, otherwise the base gift
        // image; the placeholder shows until it loads.
        GiftLevelList customGiftLevelListByLevel = CoreImplManager.getCore(ICoreGiftCore.class).
                getCustomGiftLevelListByLevel(GiftInfo, receiveInfo.getSendGiftLevel());
        String url = (customGiftLevelListByLevel != null) ? customGiftLevelListByLevel.getPicUrl() : GiftInfo.getGiftUrl();
        ImageLoader2.loadUrl(getContext(), url, imageView);

        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent == null) {
            addView(imageView);
        }

        // Translation is relative to the start position. For example, start x 300 and end x 100
        // give translationX -200 in LTR and +200 in RTL, matching the right-margin placement.
        float endX = 0;
        if (LocaleUtils.isRtl()) {
            endX = -(endPoint.x - startPoint.x);
        } else {
            endX = (endPoint.x - startPoint.x);
        }
        // The end keyframe's interpolator governs the 0.48 to 1.0 segment, so travel is at
        // constant speed.
        Keyframe translateXEnd = Keyframe.ofFloat(1.0f, endX);
        translateXEnd.setInterpolator(interpolator);
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofKeyframe("translationX", translateXStart, translateXMid
                , translateXEnd
        );

        Keyframe translateYEnd = Keyframe.ofFloat(1.0f, endPoint.y - startPoint.y);
        translateYEnd.setInterpolator(interpolator);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofKeyframe("translationY", translateYStart, translateYMid
                , translateYEnd
        );

        // For the first 480ms the image does not move; it grows from 0 to 1.2 by 240ms and settles
        // at 1. In the remaining 520ms it travels to the seat, shrinks to 0.4 and spins 720
        // degrees, which is two turns.
        ObjectAnimator flyAnim = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                scaleXHolder, scaleYHolder, yHolder, xHolder, rotationHolder
        );
        flyAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The finished image is removed so that flights do not pile up as children. Only
                // the flight flagged last sends the play event, so a multi-target gift announces
                // it once.
                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeView(imageView);
                }
                if (isLast) {
                    CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimPlay", receiveInfo);
                }
            }
        });
        flyAnim.setDuration(1000);
        flyAnim.start();
    }

    private boolean flyToMic(String toUid, CoreGiftReceiveInfo receiveInfo, boolean isLast) {
        // The seat centre is looked up by mic position. A uid with no stored point returns false
        // and starts no flight.
        SparseArray<Point> points = AvRoomDataManager.get().mMicCenterPointArray;
        int pos = AvRoomDataManager.get().getMicPosition(toUid);
        Point startPoint = topPoint;
        Point endPoint = points.get(pos);
        if (endPoint == null) {
            return false;
        }

        flyGift(startPoint, endPoint, receiveInfo, receiveInfo.getGiftInfo(), isLast);

        return true;
    }

    /**
     * These keyframes and holders are field initialisers, so they are built once per view before
     * the constructor body runs. The same holder objects are passed to every flight's animator.
     */
    Keyframe translateYStart = Keyframe.ofFloat(0, 0);
    Keyframe translateYMid = Keyframe.ofFloat(0.48f, 0);

    Keyframe translateXStart = Keyframe.ofFloat(0, 0);
    Keyframe translateXMid = Keyframe.ofFloat(0.48f, 0);

    Keyframe scaleStart = Keyframe.ofFloat(0, 0.0f);
    Keyframe scaleOvershoot = Keyframe.ofFloat(0.24f, 1.2f);
    Keyframe scaleMid = Keyframe.ofFloat(0.48f, 1f);
    Keyframe scaleEnd = Keyframe.ofFloat(1.0f, 0.4f);
    PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX"
            , scaleStart, scaleOvershoot, scaleMid, scaleEnd
    );
    PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY"
            , scaleStart, scaleOvershoot, scaleMid, scaleEnd
    );

    Keyframe rotateStart = Keyframe.ofFloat(0, 0f);
    Keyframe rotateMid = Keyframe.ofFloat(0.48f, 0f);
    Keyframe rotateEnd = Keyframe.ofFloat(1.0f, 720f);
    PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe("rotation",
            rotateStart, rotateMid, rotateEnd
    );

    LinearInterpolator interpolator = new LinearInterpolator();

    private void dispatchGift(CoreGiftReceiveInfo receiveInfo) {
        if (!TextUtils.isEmpty(receiveInfo.getTargetUids())) {
            // toType 2 skips the flights entirely and signals play straight away.
            if (receiveInfo.getToType() == 2) {
                CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimPlay", receiveInfo);
            } else {
                // Each comma-separated uid gets a flight, but isFly keeps only the last result.
                // With "5,8", where 5 has a seat and 8 has none, onCoreMicFunnyAnimEnd is sent
                // while the flight to 5 runs without isLast and sends no play event.
                String[] uids = receiveInfo.getTargetUids().split(",");
                boolean isFly = false;
                for (int i = 0; i < uids.length; i++) {
                    isFly = flyToMic(uids[i], receiveInfo, i == uids.length - 1);
                }
                if (!isFly) {
                    CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd");
                }
            }
        } else {
            // With no uid list, the single targetUid is converted to a string and treated as the
            // last target.
            if (!flyToMic("" + receiveInfo.getTargetUid(), receiveInfo, true)) {
                CoreManager.notifyClients(ICoreRoomCoreClient.class, "onCoreMicFunnyAnimEnd");
            }
        }
    }

    public void playGift(CoreGiftReceiveInfo receiveInfo) {
        this.animating = true;
        dispatchGift(receiveInfo);
    }

    /**
     * Each child's view animation is cleared before all temporary images are removed.
     */
    public void clearGiftViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
            }
        }
        removeAllViews();
    }
}
