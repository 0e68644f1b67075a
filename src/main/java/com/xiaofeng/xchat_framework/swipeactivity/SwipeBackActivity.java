/*
 * Lets the user close an activity by dragging its content off to the right from the left edge.
 * After onPostCreate, attachSwipeBackLayout moves the decor view's first child into a
 * SwipeBackLayout and puts that layout in its place. The layout passes touches to a
 * ViewDragHelper, and its callback settles the content either at the right edge or back at 0.
 * computeScroll runs the settle animation and finishes the activity once the content is off
 * screen. mFinishing carries the finish decision from the release, or from scrollToFinish, to
 * computeScroll, and it blocks new touches meanwhile.
 */
package com.xiaofeng.xchat_framework.swipeactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.customview.widget.ViewDragHelper;

/**
 * Activity that the user closes by dragging its content from the left edge to the right.
 * The content of the window is wrapped in a {@link SwipeBackLayout} once the activity is created;
 * a drag released past a third of the width (or flung to the right) finishes the activity, a
 * shorter one lets the content slide back. Subclasses turn it off with
 * {@link #setSwipeBackEnable(boolean)}.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Kept in the activity so that a value set before the layout exists is applied when it is
     * attached.
     */
    private boolean mSwipeBackEnable = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        attachSwipeBackLayout();
    }

    private void attachSwipeBackLayout() {
        // Attaches only once, so a second call doesn't wrap the layout inside another one.
        if (mSwipeBackLayout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        // The view must leave the decor before it is added to the new parent, because Android
        // refuses a child that already has a parent.
        decor.removeView(decorChild);
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.addView(decorChild, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeBackLayout.setEnableGesture(mSwipeBackEnable);
        decor.addView(mSwipeBackLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Turns the swipe-to-close gesture on or off (on by default). */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        // Without a layout, or with the gesture off, the activity finishes at once, with no slide.
        if (mSwipeBackLayout != null && mSwipeBackEnable) {
            mSwipeBackLayout.scrollToFinish();
        } else {
            finish();
        }
    }

    /**
     * The layout that follows the drag from the left edge and finishes its activity.
     */
    public static class SwipeBackLayout extends FrameLayout {

        private static final float FINISH_FRACTION = 1f / 3f;

        private final AppCompatActivity mActivity;
        private final ViewDragHelper mDragHelper;
        private boolean mEnable = true;
        private boolean mFinishing;

        public SwipeBackLayout(@NonNull AppCompatActivity activity) {
            super(activity);
            mActivity = activity;
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        public SwipeBackLayout(@NonNull Context context) {
            // Only an AppCompatActivity works here; any other context fails the cast.
            this((AppCompatActivity) context);
        }

        public void setEnableGesture(boolean enable) {
            mEnable = enable;
        }

        void scrollToFinish() {
            View content = getContentView();
            if (content == null) {
                mActivity.finish();
                return;
            }
            // Set before sliding so that computeScroll finishes the activity when the slide ends
            // and touches are ignored meanwhile.
            mFinishing = true;
            // smoothSlideViewTo returns false when no movement is needed, so the activity is
            // finished directly.
            if (mDragHelper.smoothSlideViewTo(content, getWidth(), content.getTop())) {
                postInvalidateOnAnimation();
            } else {
                mActivity.finish();
            }
        }

        private View getContentView() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mEnable || mFinishing) {
                return false;
            }
            try {
                return mDragHelper.shouldInterceptTouchEvent(ev);
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mEnable || mFinishing) {
                return super.onTouchEvent(event);
            }
            try {
                mDragHelper.processTouchEvent(event);
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        @Override
        public void computeScroll() {
            // While the helper is settling, another frame is requested; once it stops, the
            // activity finishes only if a finish was decided and it isn't already finishing.
            if (mDragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            } else if (mFinishing && !mActivity.isFinishing()) {
                View content = getContentView();
                // Checks that the content really reached the right edge;
                // overridePendingTransition(0, 0) turns off the exit animation because the content
                // has already slid out.
                if (content == null || content.getLeft() >= getWidth()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the content child is captured, and only when this pointer went down on the
                // left edge.
                return mEnable && child == getContentView()
                        && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A range of 0 keeps the helper from treating horizontal moves as a drag while the
                // gesture is off.
                return mEnable ? getWidth() : 0;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the content between 0 and the width; with a width of 1080, -20 becomes 0
                // and 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Returning the current top keeps the drag purely horizontal.
                return child.getTop();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                int width = getWidth();
                // With a width of 1080 the threshold is 360, so a left of 400 finishes. A left of
                // 200 also finishes when the rightward fling is above the helper's minimum
                // velocity and faster than the vertical one.
                boolean finish = releasedChild.getLeft() > width * FINISH_FRACTION
                        || (xvel > mDragHelper.getMinVelocity() && xvel > Math.abs(yvel));
                // This is false when the content slides back, so computeScroll won't finish the
                // activity after the release.
                mFinishing = finish;
                mDragHelper.settleCapturedViewAt(finish ? width : 0, releasedChild.getTop());
                postInvalidateOnAnimation();
            }
        }
    }
}
