/*
 * Hosts up to three RoomEntryItemView slots stacked vertically and hands each incoming member
 * entry to the first idle one, in the order entry_1, entry_2, entry_3. The container registers
 * itself as every slot's EntryItemViewListener, so all slots share one lazily created
 * EntranceEffectPlayer, which is released and dropped when the view leaves the window. An entry
 * arriving while every slot is busy is discarded; hasIdleItem reports whether one would be
 * accepted.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import svga.entrance.EntranceEffectPlayer;

import java.util.ArrayList;
import java.util.List;

public class RoomEntryView extends LinearLayout implements RoomEntryItemView.EntryItemViewListener {
    protected Context context;
    private EntranceEffectPlayer entryAnimManager;
    /**
     * Built once by getEntryItemViews and never rebuilt; slots missing from the layout are left
     * out.
     */
    private List<RoomEntryItemView> entryItemViews;
    private RoomEntryItemView firstEntryView, secondEntryView, thirdEntryView;


    public RoomEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public RoomEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public interface ItemAction {
        void accept(RoomEntryItemView view);
    }

    private void forEachItem(ItemAction action) {
        if (getEntryItemViews() == null || getEntryItemViews().isEmpty()) {
            return;
        }
        for (RoomEntryItemView view : getEntryItemViews()) {
            if (action != null) {
                action.accept(view);
            }
        }
    }

    /**
     * Scans in list order, so entry_1 is preferred whenever it is free.
     */
    private RoomEntryItemView findIdleItemView() {
        List<RoomEntryItemView> views = getEntryItemViews();
        if (EmptyUtils.isNotEmpty(views)) {
            for (int index = 0; index < views.size(); index++) {
                RoomEntryItemView view = views.get(index);
                if (view != null && view.isIdle()) {
                    return view;
                }
            }
        }
        return null;
    }

    private List<RoomEntryItemView> getEntryItemViews() {
        if (entryItemViews == null) {
            entryItemViews = new ArrayList<>();
            if (firstEntryView != null) {
                firstEntryView.setEntryItemViewListener(this);
                entryItemViews.add(firstEntryView);
            }
            if (secondEntryView != null) {
                secondEntryView.setEntryItemViewListener(this);
                entryItemViews.add(secondEntryView);
            }
            if (thirdEntryView != null) {
                thirdEntryView.setEntryItemViewListener(this);
                entryItemViews.add(thirdEntryView);
            }
        }
        return entryItemViews;
    }

    protected void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_room_entry, this);
        setOrientation(VERTICAL);
        firstEntryView = findViewById(R.id.entry_1);
        secondEntryView = findViewById(R.id.entry_2);
        thirdEntryView = findViewById(R.id.entry_3);
        // Called here so the listener wiring happens at construction, before any entry is shown.
        getEntryItemViews();
    }

    public boolean hasIdleItem() {
        return findIdleItemView() != null;
    }

    public void showEntry(CoreRoomMemberComeInfo info) {
        if (info == null) return;
        RoomEntryItemView itemView = findIdleItemView();
        if (itemView != null) {
            // Reserved first so the slot is already busy when its effect and animation start; it
            // turns idle again only when its animation ends.
            itemView.markBusy();
            itemView.showEntry(info);
            itemView.playEntryAnimation(info);
        }
    }

    public void releaseAll() {
        // releaseContent cancels each running animation, which also returns those slots to idle.
        forEachItem(view -> {
            if (view != null) {
                view.releaseContent();
            }
        });
    }

    @Override
    public EntranceEffectPlayer getEntryAnimManager() {
        // Recreated on demand, so an entry shown after a detach gets a fresh player.
        if (entryAnimManager == null) {
            entryAnimManager = new EntranceEffectPlayer();
        }
        return entryAnimManager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (entryAnimManager != null) {
            entryAnimManager.release();
            entryAnimManager = null;
        }
    }


    public void setAnimationListener(RoomEntryItemView.AnimationListener listener) {
        // One listener is shared by all slots; the info argument of onAnimationEnd2 tells which
        // entry finished.
        if (firstEntryView != null) firstEntryView.setAnimationListener(listener);
        if (secondEntryView != null) secondEntryView.setAnimationListener(listener);
        if (thirdEntryView != null) thirdEntryView.setAnimationListener(listener);
    }
}
