/*
 * Feeds a looping banner with widget pages held as WidgetData items, whose integer type also
 * serves as the RecyclerView view type. To build a page, the adapter asks the first item of that
 * type to create the view. Binding fills the four built-in widget views with description and
 * background, and hands any other view to that same first item's bindView. addItem, removeItem and
 * replaceItems change the banner's list in place and then rebuild every page with
 * notifyDataSetChanged.
 */
package com.talvevex.kc.room.acts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvevex.kc.room.widget.WidgetActiveGameView;
import com.talvevex.kc.room.widget.WidgetItemView;
import com.talvevex.kc.room.widget.WidgetLuckyView;
import com.talvevex.kc.room.widget.WidgetValueGameView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class WidgetAdapter extends BannerAdapter<WidgetData<?>, WidgetAdapter.WidgetViewHolder> {

    /**
     * Never reassigned after construction; replaceItems clears and refills this list instead of
     * swapping it.
     */
    private final List<WidgetData<?>> items;

    public WidgetAdapter(List<WidgetData<?>> datas) {
        super(datas);
        // The banner copies the pages into its own list (mDatas), which it counts and shows.
        this.items = mDatas;
    }

    /**
     * 更新列表前确保该item是否存在
     *
     * @return true:items已无children
     */
    public boolean removeItem(WidgetData<?> item) {
        // Items not in the list are ignored. Errors are printed and swallowed, and the result
        // still comes from the current page count.
        try {
            if (items != null && items.contains(item)) {
                items.remove(item);
                // The item's onRecycle hook runs only after it has left the list.
                item.clearView();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countItems() == 0;
    }

    /**
     * Rejects an item the list already contains, by equals, which WidgetData leaves as identity. A
     * new item whose type is lower than the first item's goes to the front; otherwise it is
     * appended. With a first item of type 3, a type 1 item lands at index 0 and a type 5 item at
     * the end. Returns true only when the item was added.
     */
    public boolean addItem(WidgetData<?> item) {
        try {
            if (items != null && !items.contains(item)) {
                if (items.size() > 0) {
                    WidgetData<?> firstItem = items.get(0);
                    if (firstItem != null && firstItem.getType() > item.getType()) {
                        items.add(0, item);
                    } else {
                        items.add(item);
                    }
                    notifyDataSetChanged();
                    return true;
                } else {
                    items.add(item);
                    notifyDataSetChanged();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int countItems() {
        return super.getRealCount();
    }

    public void refresh() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the adapter position back to a real index, so a looped copy of a page reports the
        // same type as the page itself.
        return mDatas.get(getRealPosition(position)).getType();
    }

    @Override
    public void onBindView(WidgetViewHolder holder, WidgetData data, int position, int size) {
        if (holder == null) {
            return;
        }
        // A nonzero backgroundRes wins; backgroundUrl is used only when it is 0. The two game
        // views take no description.
        if (holder.view instanceof WidgetItemView) {
            ((WidgetItemView) holder.view).setDesc(data.getDesc());
            if (data.getBackgroundRes() != 0) {
                ((WidgetItemView) holder.view).setBackground(data.getBackgroundRes());
            } else {
                ((WidgetItemView) holder.view).setBackgroundUrl(data.getBackgroundUrl());
            }
        } else if (holder.view instanceof WidgetLuckyView) {
            ((WidgetLuckyView) holder.view).setDesc(data.getDesc());
            if (data.getBackgroundRes() != 0) {
                ((WidgetLuckyView) holder.view).setBackground(data.getBackgroundRes());
            } else {
                ((WidgetLuckyView) holder.view).setBackgroundUrl(data.getBackgroundUrl());
            }
        } else if (holder.view instanceof WidgetActiveGameView) {
            if (data.getBackgroundRes() != 0) {
                ((WidgetActiveGameView) holder.view).setBackground(data.getBackgroundRes());
            } else {
                ((WidgetActiveGameView) holder.view).setBackgroundUrl(data.getBackgroundUrl());
            }
        } else if (holder.view instanceof WidgetValueGameView) {
            if (data.getBackgroundRes() != 0) {
                ((WidgetValueGameView) holder.view).setBackground(data.getBackgroundRes());
            } else {
                ((WidgetValueGameView) holder.view).setBackgroundUrl(data.getBackgroundUrl());
            }
        } else {
            // The first item whose type matches the holder binds the actual page data, so items
            // sharing a type share one binder.
            findByViewType(holder.getItemViewType()).bindView(holder, data, position, size);
        }
    }

    /**
     * Linear scan for the first item of this type; with no match, a blank WidgetData is returned
     * whose createView yields null.
     */
    private WidgetData<?> findByViewType(int type) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getType() == type) {
                return mDatas.get(i);
            }
        }
        return new WidgetData<View>() {

            @Override
            public View createView(Context context, WidgetData data) {
                return super.createView(context, data);
            }

            @Override
            public void onRecycle(View view) {
                super.onRecycle(view);
            }
        };
    }

    @Override
    public WidgetViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 创建新View，被LayoutManager所用
        WidgetData<?> widget = findByViewType(viewType);
        // The type's first item is passed itself as the data argument; a non-null view is
        // stretched to fill the page.
        View view = findByViewType(viewType).createView(parent.getContext(), widget);
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return new WidgetViewHolder(view);
    }

    /**
     * Clearing before refilling keeps the banner's reference to this list valid; a null argument
     * throws after the list is already empty.
     */
    public void replaceItems(List<WidgetData<?>> data) {
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public static class WidgetViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public WidgetViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
