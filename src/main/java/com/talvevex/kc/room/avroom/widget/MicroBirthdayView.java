/*
 * Lays out the birthday-room mic seats from a fixed inflated layout and keeps their data and
 * geometry in step with AvRoomDataManager. Each child of the root layout becomes one
 * MicViewHolder, in child order, so a list index doubles as a mic position, and binding pulls the
 * queue member for that position from the manager. measureMicPositions writes each seat's centre
 * offset and bounding box into the manager's shared arrays under the same index. Holders exist
 * only after setOnMicroItemClickListener, so the update methods do nothing before that call.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.MicViewBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import com.xiaofeng.xchat_framework.utils.DensityUtil;
import room.mic.MicClickListener;
import room.mic.MicViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 生日房麦位布局</p>
 */
public class MicroBirthdayView extends ConstraintLayout {

    private ViewGroup rootLayout;
    private List<MicViewHolder> micItems = new ArrayList<>();
    /**
     * Both are 120dp, set in init; measureMicPositions subtracts half of each, so the stored
     * centre point is the top-left of a box this size centred on the seat.
     */
    private int itemWidth;
    private int itemHeight;

    public MicroBirthdayView(Context context) {
        super(context);
        init(context);
    }

    public MicroBirthdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MicroBirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_birthday_micro, this);
        rootLayout = findViewById(R.id.root_layout_birthday_micro);
        itemWidth = DensityUtil.dpToPx(context, 120.0f);
        itemHeight = DensityUtil.dpToPx(context, 120.0f);
    }

    public void setOnMicroItemClickListener(MicClickListener listener) {
        // Holders are appended in child order; the first child gets 5 and every other child 20 as
        // the third MicViewHolder argument.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            MicViewHolder viewHolder =
                    new MicViewHolder(getContext(), rootLayout.getChildAt(i), i == 0 ? 5 : 20, listener);
            micItems.add(viewHolder);
        }
        updateAllMicItems();
    }

    /**
     * 绑定麦下标位的嘉宾数据到UI显示上
     *
     * @param micPosition 麦位下标
     */
    private void bindMicItem(int micPosition) {
        // 获取麦下标位对应的队列信息对象
        CoreRoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // A position with no queue entry in the manager is left untouched, so its holder keeps
        // whatever it showed before.
        if (queueInfo != null) {
            // 获取麦位下标对应的ViewHolder进行嘉宾信息显示
            MicViewHolder viewHolder = micItems.get(micPosition);
            if (viewHolder != null) {
                viewHolder.bind(queueInfo, micPosition);
            }
        }
    }

    public ViewGroup getMicViewRoot() {
        if (rootLayout == null) {
            rootLayout = findViewById(R.id.root_layout_birthday_micro);
        }
        return rootLayout;
    }

    public void hideBirthdayLayer() {
        findViewById(R.id.layout_birthday_micro_16).setVisibility(INVISIBLE);
    }

    public void updateAllMicItems() {
        for (int i = 0; i < micItems.size(); i++) {
            updateMicItem(i);
        }
    }

    public void updateMicItem(int micPosition) {
        // Positions at or beyond the holder count are ignored, which also covers calls made before
        // any holder exists.
        if (micItems.size() > micPosition) {
            bindMicItem(micPosition);
        }
    }

    public void release() {
        for (int i = 0; i < micItems.size(); i++) {
            MicViewHolder holder = micItems.get(i);
            if (holder != null) {
                holder.unbind();
            }
        }
        // Drops a pending measurement retry so it cannot run after release; the holder list itself
        // is kept.
        removeCallbacks(refreshTask);
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            measureMicPositions();
        }
    };

    public void measureMicPositions() {
        if (!AvRoomDataManager.get().isBirthdayRoom()) {
            return;
        }
        int[] viewLocation = new int[2];
        getLocationInWindow(viewLocation);
        // Returning here leaves the manager's previous arrays in place, and refreshTask reruns
        // this whole method after one second, birthday-room check included.
        if (viewLocation[1] < 0) {
            // 位置尚未就绪，稍后重试
            postDelayed(refreshTask, 1000);
            return;
        }
        // Both arrays are emptied before refilling so entries for seats that no longer exist do
        // not linger.
        AvRoomDataManager.get().mMicViewArray.clear();
        AvRoomDataManager.get().mMicCenterPointArray.clear();
        int childCount = rootLayout.getChildCount();
        int[] parentLocation = new int[2];
        rootLayout.getLocationInWindow(parentLocation);
        for (int i = 0; i < childCount; i++) {
            View micItem = rootLayout.getChildAt(i);
            int[] itemLocation = new int[2];
            View viewByStrId = micItem.findViewById(R.id.micro_layout);
            if (viewByStrId != null) micItem = viewByStrId;
            micItem.getLocationInWindow(itemLocation);
            //中心点X
            int centerX;
            if (LocaleUtils.isArabic()) {
                // For Arabic, x is mirrored against ScreenUtils.getScreenWidth(). Otherwise, for example, an item at
                // x=100 with width 200 and itemWidth 360 gives 100 + 100 - 180 = 20.
                centerX = ScreenUtils.getScreenWidth() - itemLocation[0] - micItem.getWidth() / 2 - itemWidth / 2;
            } else {
                centerX = itemLocation[0] + micItem.getWidth() / 2 - itemWidth / 2;
            }
            //中心点Y
            int centerY = itemLocation[1] + micItem.getHeight() / 2 - itemHeight / 2;
            AvRoomDataManager.get().mMicCenterPointArray.put(i, new Point(centerX, centerY));
            int w, h;
            int locationX;
            if (LocaleUtils.isArabic()) {
                locationX = ScreenUtils.getScreenWidth() - itemLocation[0];
            } else {
                locationX = itemLocation[0];
            }
            // Y is made relative to this view's window position, so the top-left point is local to
            // the mic area while the centre points above stay in window coordinates.
            int locationY = itemLocation[1] - viewLocation[1];
            Point point = new Point(locationX, locationY);//左上角的点

            //头像高度  + 底部昵称高度
            h = micItem.findViewById(R.id.fl_list_iem_micro_avatar).getHeight() + micItem.findViewById(R.id.ll_nick).getHeight();
            w = micItem.getWidth();
            MicViewBean micViewBean = new MicViewBean(point, w, h);
            AvRoomDataManager.get().mMicViewArray.put(i, micViewBean);
        }


    }


    /**
     * 设置麦位个数
     */
    public void setMicroItemCount(int count) {
        // 16个麦位时显示16麦布局，否则隐藏
        if (count == 16) {
            showBirthdayLayer();
        } else {
            hideBirthdayLayer();
        }
    }


    public void showBirthdayLayer() {
        findViewById(R.id.layout_birthday_micro_16).setVisibility(View.VISIBLE);
    }

}
