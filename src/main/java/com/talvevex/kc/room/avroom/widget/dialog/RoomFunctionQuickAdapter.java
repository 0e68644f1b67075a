/*
 * Shows the room's function entries as a grid whose item views are built in code, with no layout
 * resource. onCreateDefViewHolder builds each cell as a vertical LinearLayout holding an ImageView
 * and then a TextView. convert later finds those two views by child index, so the order of the
 * addView calls is part of the contract between the two methods. The grid of four is applied only
 * when the list it is attached to has no layout manager yet.
 */
package com.talvevex.kc.room.avroom.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * One group of the room's function menu: each entry shows its icon (imgRes) over its title, four
 * to a row.
 */
public class RoomFunctionQuickAdapter extends BaseQuickAdapter<CoreRoomFunctionBean, BaseViewHolder> {

    /**
     * Used only when the RecyclerView arrives without a layout manager; a manager set by the
     * caller keeps its own span count.
     */
    private static final int SPAN_COUNT = 4;

    public RoomFunctionQuickAdapter() {
        // No item layout id and no initial entries: views come from onCreateDefViewHolder and the
        // data is supplied later.
        super(null);
    }

    /** A group's list has no layout manager of its own; it gets a grid of four. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // An existing manager is left alone. The grid is set before super so that the base class's
        // attach handling already sees it.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT));
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    /** The item is built in code: an icon and a title under it. */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8dp above and below each cell; no side padding, since the grid column sets the width.
        item.setPadding(0, AppUtil.dpToPx(8f), 0, AppUtil.dpToPx(8f));
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(context);
        // The icon is a fixed 44dp square, whatever the size of the drawable.
        int size = AppUtil.dpToPx(44f);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        // Long titles wrap to a second line, and anything beyond that ends in an ellipsis.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = AppUtil.dpToPx(6f);
        item.addView(title, titleParams);

        // Wraps the hand-built view in the base holder type that convert receives.
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreRoomFunctionBean item) {
        ViewGroup itemView = (ViewGroup) helper.itemView;
        // Child 0 is the icon and child 1 the title, as added in onCreateDefViewHolder; reordering
        // those addView calls would break these casts.
        ImageView icon = (ImageView) itemView.getChildAt(0);
        TextView title = (TextView) itemView.getChildAt(1);
        // A null entry blanks both views, so a recycled cell shows nothing left over from its
        // previous entry.
        if (item == null) {
            icon.setImageDrawable(null);
            title.setText("");
            return;
        }
        // An imgRes of 0 means no icon. The drawable is cleared so that a recycled cell does not
        // keep an old icon.
        if (item.getImgRes() != 0) {
            icon.setImageResource(item.getImgRes());
        } else {
            icon.setImageDrawable(null);
        }
        title.setText(item.getTitle());
    }
}
