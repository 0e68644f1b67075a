/*
 * Implements a swipe-to-reply gesture on RecyclerView rows: a row can be swiped toward either side
 * (never reordered), its offset stops near SWIPE_DISTANCE, and a reply icon scales and fades in
 * beside it. getMovementFlags saves the touched row's view in mView and asks the listener whether
 * that row may swipe; onChildDraw then remembers the holder, installs a touch listener once, moves
 * the row and calls drawReplyButton. When the finger lifts or the gesture is cancelled past
 * SWIPE_VALID_DISTANCE, the touch listener hands the row's data to the listener, and
 * convertToAbsoluteDirection answers 0 once so the row returns instead of being swiped away. mView
 * is read by the drawing and touch code, so it must already be set by getMovementFlags.
 */
package com.xiaofeng.xchat_core.utils.reply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.interfaces.IMessageSwipeListener;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;

public class ItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Largest offset the row follows; the icon centre stops at half of it.
     */
    public static final int SWIPE_DISTANCE = AppUtil.dpToPx(80);

    /**
     * Ten pixels short of SWIPE_DISTANCE; crossing it triggers the haptic tick and, on release,
     * the reply callback.
     */
    public static final int SWIPE_VALID_DISTANCE = (AppUtil.dpToPx(80) - 10);

    private View mView;

    /**
     * Last offset actually applied, compared with the next one so a capped row may still move back
     * toward zero.
     */
    private float dX = 0;
    /**
     * Set by the touch listener on UP or CANCEL and consumed once by convertToAbsoluteDirection.
     */
    private boolean swipeBack = false;

    private IMessageSwipeListener<T> mSwipeListener;

    private Context mContext;

    private Drawable mDrawable;

    private RecyclerView.ViewHolder currentItemViewHolder = null;

    /**
     * Icon animation progress from 0 (hidden) to 1 (fully shown).
     */
    private float replyButtonProgress;

    private long lastReplyButtonAnimationTime = 0;

    /**
     * Ensures one haptic tick per swipe; cleared when the row returns to zero offset.
     */
    private boolean isVibrate = false;

    /**
     * True once onChildDraw has really moved the row, so no tick fires before movement starts.
     */
    private boolean startTracking = false;


    public ItemTouchHelperCallback(Context context, IMessageSwipeListener<T> l) {
        mContext = context;
        mSwipeListener = l;

        // The icon is mirrored when LocaleUtils reports an Arabic locale.
        mDrawable = LocaleUtils.isArabicLanguage() ? TextBitmapUtils.mirrorDrawable(mContext, ContextCompat.getDrawable(context, R.drawable.ic_msg_swipe_reply)) : ContextCompat.getDrawable(context, R.drawable.ic_msg_swipe_reply);

    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // No reordering: a drop onto another row is always refused.
        return false;
    }

    /**
     * Nothing happens here; the reply is reported from the touch listener.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 绘制 滑动到超出
     */
    private void drawReplyButton(Canvas canvas,int x ,boolean isOutgoing) {
        if (currentItemViewHolder == null) {
            return;
        }
        // Only the size of the offset matters; the side is passed in as isOutgoing.
        float translationX = Math.abs(mView.getTranslationX());
        long newTime = System.currentTimeMillis();
        // The step is capped at 17 ms, so after a pause progress still grows by at most 17/180 ≈
        // 0.094 per frame and a full fade-in takes about 180 ms.
        long dt = Math.min(17, newTime - lastReplyButtonAnimationTime);
        lastReplyButtonAnimationTime = newTime;



        // The icon starts growing once the row has moved at least 30dp.
        boolean showing = translationX >= AppUtil.dpToPx(30);
        if (showing) {
            if (replyButtonProgress < 1.0f) {
                replyButtonProgress += dt / 180.0f;
                if (replyButtonProgress > 1.0f) {
                    replyButtonProgress = 1.0f;
                } else {
                    // Redraw until progress reaches 1 so the animation keeps running without new
                    // touch events.
                    mView.invalidate();
                }
            }

        } else if (translationX <= 0.0f) {
            // Back at rest: reset progress and flags for the next swipe.
            replyButtonProgress = 0.0f;
            startTracking = false;
            isVibrate = false;

        } else if (replyButtonProgress > 0.0f) {
            replyButtonProgress -= dt / 180.0f;
            // Below 0.1 the icon snaps to hidden instead of fading further.
            if (replyButtonProgress < 0.1f) {
                replyButtonProgress = 0.0f;
            } else {
                mView.invalidate();
            }

        }

        float alpha;
        float scale;

        if (showing) {
            // While showing, the icon overshoots: progress 0.4 gives scale 0.6 and alpha 127, 0.8
            // gives scale 1.2 and alpha 255, and 1.0 settles at scale 1.0.
            if (replyButtonProgress <= 0.8f) {
                scale = 1.2f * (replyButtonProgress / 0.8f);
            } else {
                scale = 1.2f - 0.2f * ((replyButtonProgress - 0.8f) / 0.2f);
            }
            alpha = Math.min(255, 255 * (replyButtonProgress / 0.8f));

        } else {
            // While hiding, scale and alpha shrink linearly with progress.
            scale = replyButtonProgress;
            alpha = Math.min(255, 255 * replyButtonProgress);

        }

        int alphaDrawable = (int) alpha;

        Drawable drawable = mDrawable;
        if (drawable == null) {
            AppUtil.showToastText("drawable is null");
            return;
        }

        drawable.setAlpha(alphaDrawable);


        // Ticks once when the offset first reaches SWIPE_VALID_DISTANCE during a tracked swipe.
        if (startTracking && !isVibrate && translationX >= SWIPE_VALID_DISTANCE) {
            //震动
            mView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            isVibrate = true;
        }

        int cx;
        // When swiping toward the start, the icon sits in the gap at the right edge: width 1080
        // and offset 60 give cx 1050; past SWIPE_DISTANCE it stays SWIPE_DISTANCE/2 from the edge.
        if (!isOutgoing) {
            cx = x - (translationX > SWIPE_DISTANCE ? SWIPE_DISTANCE / 2 : (int) (translationX / 2f));
        } else {
            // When swiping toward the end, the icon sits at half the offset from the left edge.
            cx = (translationX > SWIPE_DISTANCE ? SWIPE_DISTANCE / 2 : (int) (translationX / 2f));
        }

        // Vertical centre of the row, using integer division of its height.
        float cy = mView.getTop() + mView.getMeasuredHeight() / 2;
        // A 40dp square around the centre, scaled by the animation.
        drawable.setBounds((int) (cx - AppUtil.dpToPx(20) * scale), (int) (cy - AppUtil.dpToPx(20) * scale), (int) (cx + AppUtil.dpToPx(20) * scale), (int) (cy + AppUtil.dpToPx(20) * scale));
        drawable.draw(canvas);
        // The drawable's full opacity is put back once this frame is drawn.
        drawable.setAlpha(255);


    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Kept for drawReplyButton and for the touch listener's data lookup.
        currentItemViewHolder = viewHolder;
        // isSetTouchListener is never cleared, so only the first swipe installs the listener.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !isSetTouchListener) {
            isSetTouchListener = true;
            setTouchListener(recyclerView);
        }
        //定位滑动的动画
        if (dX > 0) {
            // The row follows the finger until its offset reaches SWIPE_DISTANCE; after that a
            // frame is applied only if dX shrinks, so the row stays at the cap but can still come
            // back.
            if (mView.getTranslationX() < SWIPE_DISTANCE || dX < this.dX) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                this.dX = dX;
                startTracking = true;
            }
        } else {
            // Same cap for the other direction, with signs reversed.
            if (-mView.getTranslationX() < SWIPE_DISTANCE || dX > this.dX) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                this.dX = dX;
                startTracking = true;
            }
        }

        // The right edge for the icon; without a RecyclerView it falls back to the screen width
        // minus 70dp.
        int viewWidth = 0;
        if (recyclerView != null) {
            viewWidth = recyclerView.getWidth();
        } else {
            viewWidth = ScreenUtils.getScreenWidthPx(mContext)-AppUtil.dpToPx(70);
        }

        drawReplyButton(c,viewWidth,dX>0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(RecyclerView recyclerView) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True only for UP or CANCEL, so every other event clears it.
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;

                // Releasing past the valid distance reports the row; the listener turns the holder
                // into its data with getData.
                if(swipeBack&&Math.abs(mView.getTranslationX())>=SWIPE_VALID_DISTANCE&&currentItemViewHolder!=null){
                    if(mSwipeListener!=null){
                        mSwipeListener.onSwipe(mSwipeListener.getData(currentItemViewHolder));
                    }

                }

                // Returning false leaves the event to the RecyclerView and ItemTouchHelper.
                return false;
            }
        });
    }

    private boolean isSetTouchListener;

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Stores the row's view for drawing and the release check.
        mView = viewHolder.itemView;
        // Rows the listener rejects, or all rows with no listener, get no swipe flags.
        if (mSwipeListener != null && mSwipeListener.isSupportSwipe(viewHolder)) {
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        return makeMovementFlags(0, 0);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Answering 0 right after a release means no swipe direction is allowed, so the row
        // animates back instead of completing a swipe.
        if (swipeBack) {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }
}
