/*
 * Lets the user drag a floating battle panel, the layout's first child, up and down and side to
 * side using a ViewDragHelper. On each ACTION_DOWN, onInterceptTouchEvent decides whether the
 * gesture is a drag. A press on one of the panel's own controls is not a drag. A press on any
 * other child of the battle root is. The dragging flag set there controls both interception and
 * onTouchEvent for the rest of the gesture. While dragging, the panel is kept inside the padding
 * and at least 60dp above the bottom. Its top is written both to the room data manager and to its
 * own topMargin.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ayome.sg.R;
import com.blankj.utilcode.util.LogUtils;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.customview.widget.ViewDragHelper;

public class TeamBattleDragLayout extends RelativeLayout
{
    /**
     * Created in every constructor, so it exists before the first touch event arrives.
     */
    private ViewDragHelper dragHelper;

    /**
     * The panel the clamps and topMargin updates act on. It is taken as child 0 in
     * onFinishInflate, so the panel must be the first child in the XML.
     */
    private View dragView;
    private ViewGroup battleRoot;
    private GradientTextView startButton;
    private GradientTextView endButton;
    private FrameLayout earlyEndLayout;
    private TextView questionText;
    private AppCompatSeekBar seekBar;
    private ImageView topFoldIcon;
    private ImageView topOpenIcon;
    private RelativeLayout resultLayout;
    /**
     * Controls inside the panel. A press that begins on any of them never starts a drag, so they
     * still get their own taps.
     */
    private final List<View> blockingViews = new ArrayList<>();

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and kept for the whole gesture. It is cleared on
     * ACTION_UP in onTouchEvent and again in onViewReleased.
     */
    private boolean dragging = false;

    public TeamBattleDragLayout(Context context)
    {
        super(context);
        initDragHelper();
    }

    public TeamBattleDragLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDragHelper();
    }

    public TeamBattleDragLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper()
    {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback()
        {
            // Any child may be captured here. Whether a drag happens at all is already decided by
            // the dragging flag.
            @Override
            public boolean tryCaptureView(View child, int pointerId)
            {
                //child 当前拖拽的view
                //pointerId 区分多点触摸的id
                return true;//根据返回结果决定当前child是否可以拖拽
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx)
            {
                //左右移动
                //child 当前拖拽的view
                //left 新的位置的 x 坐标
                //dx 位移变化量
                //left = child.getLeft() +dx
                Log.d("DragLayout", "clampViewPositionHorizontal " + left + "," + dx);
                // Uses dragView's width rather than child's. For example, with a 1080px layout, a
                // 300px panel and no padding, left is held within 0..780, so a requested -20
                // becomes 0.
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - dragView.getWidth() - getPaddingRight();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy)
            {
                //上下移动
                //top 新的位置的 y 坐标
                //top = child.getTop() + dy
                Log.d("DragLayout", "top=" + top + "; dy=" + dy);

                final int topBound = getPaddingTop();
                // For example, with a height of 1000, a 300px child, no padding and 60dp = 180px
                // at density 3, bottomBound is 520. A requested top of 600 is clamped to 520.
                final int bottomBound = getHeight() - child.getHeight() - getPaddingBottom() - AppUtil.dpToPx(60.0f);
                return Math.min(Math.max(top, topBound), bottomBound);
            }


            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
            {
                // Receives the already clamped top on every move, so the stored value always lies
                // within the bounds above.
                AvRoomDataManager.get().setTeamBattleDragMarginTop(top);
                Log.d("DragLayout", "onViewPositionChanged " + "top: " + top);
                //view的位置，改变的时候回调
                //left = changedView.getLeft()
                //top = changedView.getTop()
                //dx dy 移动数量
                super.onViewPositionChanged(changedView, left, top, dx, dy);

                // ViewDragHelper only offsets the view. Storing top in topMargin makes the next
                // RelativeLayout pass place the panel where it was dropped instead of at its old
                // margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
                params.topMargin = top;
                dragView.setLayoutParams(params);
            }

            // Called when the finger lifts, after processTouchEvent has received the ACTION_UP.
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel)
            {
                //xvel x轴的移动速度
                //yvel y轴的移动速度
                //手指松开时被回调
                dragging = false;
            }
        });
    }

    @Override
    public void computeScroll()
    {
        // Advances any settle animation the helper is running, and keeps redrawing until it
        // reports that it is done.
        if (dragHelper.continueSettling(true))
        {
            postInvalidate();
        }
    }

    /**
     * Compares the touch point with the view's window position. Right and bottom edges are
     * exclusive. A null view never matches, which covers absent ids in blockingViews.
     */
    public boolean isTouchInView(View view, int x, int y)
    {
        if (view == null)
        {
            return false;
        }
        int[] location = {0, 0};
        // Filled with the view's top-left corner in window coordinates, which are compared
        // directly with the raw event coordinates passed in.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return x >= left && x < right && y >= top && y < bottom;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Only the first child is moved; every other child stays in its layout position.
        dragView = getChildAt(0);

        battleRoot = findViewById(R.id.cl_layout_team_battle_root);
        startButton = findViewById(R.id.gtv_layout_team_battle_start);
        endButton = findViewById(R.id.gtv_layout_team_battle_end);
        earlyEndLayout = findViewById(R.id.fl_layout_team_battle_early_end);
        questionText = findViewById(R.id.tv_layout_team_battle_question);
        seekBar = findViewById(R.id.sb_layout_team_battle);
        topFoldIcon = findViewById(R.id.iv_layout_team_battle_top_fold);
        topOpenIcon = findViewById(R.id.iv_layout_team_battle_top_open);
        resultLayout = findViewById(R.id.rl_layout_team_battle_result);

        blockingViews.add(startButton);
        blockingViews.add(endButton);
        blockingViews.add(earlyEndLayout);
        blockingViews.add(questionText);
        blockingViews.add(topFoldIcon);
        blockingViews.add(topOpenIcon);
        blockingViews.add(resultLayout);
        // Disabled so the bar only displays progress and does not take drag input inside the
        // panel.
        seekBar.setEnabled(false);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        LogUtils.dTag("ViewDragLayout", "onInterceptTouchEvent:" + ev.getAction());
        // Raw coordinates are used because the blocking views and battle root children sit at
        // different depths, and each is tested with its own window location.
        int iRawX = (int) ev.getRawX();
        int iRawY = (int) ev.getRawY();
        // Only the down event decides the gesture. Later move and up events reuse the flag chosen
        // here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            dragging = false;
            boolean blocking = false;
            // Stops at the first control that contains the point; one hit is enough to block the
            // drag.
            for (int i = 0; i < blockingViews.size(); i++)
            {
                View view = blockingViews.get(i);

                blocking = isTouchInView(view, iRawX, iRawY);
                if (blocking)
                {
                    break;
                }
            }
            if (!blocking)
            {
                // Only direct children of battleRoot count as grab areas. A point over the panel
                // that falls between them does not start a drag.
                for (int i = 0; i < battleRoot.getChildCount(); i++)
                {
                    View view = battleRoot.getChildAt(i);
                    if (isTouchInView(view, iRawX, iRawY))
                    {
                        dragging = true;
                        break;
                    }
                }
            }
        }

        if (dragging)
        {
            // Once the helper reports a drag, later events go to onTouchEvent instead of the
            // panel's children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } else
        {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getActionMasked();

        if (dragging)
        {
            // The flag is cleared before the UP event is passed on, so the helper still sees the
            // release and calls onViewReleased.
            if (action == MotionEvent.ACTION_UP)
            {
                dragging = false;
            }
            dragHelper.processTouchEvent(event);
            return true;
        } else
        {
            return false;
        }
    }
}
