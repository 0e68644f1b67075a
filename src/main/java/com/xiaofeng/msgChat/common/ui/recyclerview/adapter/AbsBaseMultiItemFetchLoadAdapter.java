/*
 * Drives a RecyclerView of mixed rows. Subclasses register each view type with addItemType, and
 * getViewType maps an item to its type. onCreateViewHolder inflates the registered layout, and
 * onBindViewHolder builds the type's binder by reflection on first bind and keeps it on the
 * holder. A scroll listener installed by the constructor asks the fetch listener for older items
 * when an upward scroll shows position 0. One request is in flight at a time until
 * fetchMoreComplete or fetchMoreEnd prepends the results and releases it.
 */
package com.xiaofeng.msgChat.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.msgChat.common.ui.recyclerview.holder.AbsRecyclerViewHolder;
import com.xiaofeng.msgChat.common.ui.recyclerview.holder.BaseViewHHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of several kinds of rows that loads older items when it is scrolled to its top (a
 * chat's history). Each kind is a view type with its row layout and the class that binds it; the
 * binder is made once per row, with this adapter as its argument.
 *
 * @param <T> the item
 * @param <K> the row holder
 */
public abstract class AbsBaseMultiItemFetchLoadAdapter<T, K extends BaseViewHHolder> extends RecyclerView.Adapter<K> {

    /**
     * Asked for older items; answer with {@link #fetchMoreComplete} or {@link #fetchMoreEnd}.
     */
    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView mRecyclerView;
    protected final List<T> mData;
    /**
     * Every type that getViewType can return must be registered here. An unregistered type gives a
     * null layout id, which cannot be unboxed for inflation.
     */
    private final SparseArray<Integer> mLayouts = new SparseArray<>();
    private final SparseArray<Class<? extends AbsRecyclerViewHolder>> mBinders = new SparseArray<>();
    private RequestFetchMoreListener mFetchMoreListener;
    /**
     * Set by requestFetchMore and cleared only by fetchMoreComplete, which fetchMoreEnd also
     * calls. While it is set, further scrolls to the top request nothing.
     */
    private boolean mFetching;
    /**
     * fetchMoreEnd turns this off, and only setFetchMoreEnable can turn it back on.
     */
    private boolean mFetchMoreEnable = true;
    /**
     * Passed to every binder's convert so it can put off heavy work.
     */
    private boolean mScrolling;

    public AbsBaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        mRecyclerView = recyclerView;
        // A null list becomes an empty ArrayList. A given list is kept as is, so changes made to
        // it from outside alter the rows without any notify call.
        mData = data == null ? new ArrayList<>() : data;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    // Only a settling fling counts. Dragging and idle both count as not scrolling.
                    mScrolling = newState == RecyclerView.SCROLL_STATE_SETTLING;
                }

                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    // A negative dy is an upward scroll. Only a LinearLayoutManager is checked, so
                    // with any other layout manager no fetch is ever requested.
                    if (dy < 0 && rv.getLayoutManager() instanceof LinearLayoutManager
                            && ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                        requestFetchMore();
                    }
                }
            });
        }
    }

    /**
     * The view type of item (registered with {@link #addItemType}).
     */
    protected abstract int getViewType(T item);

    /**
     * Rows of viewType use layout layoutResId and are bound by binderClass, which has a
     * constructor taking this adapter.
     */
    protected void addItemType(int viewType, int layoutResId, Class<? extends AbsRecyclerViewHolder> binderClass) {
        mLayouts.put(viewType, layoutResId);
        mBinders.put(viewType, binderClass);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Integer layout = mLayouts.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The unchecked cast holds only while K is BaseViewHHolder, unless a subclass overrides
        // createBaseViewHolder to return its own K.
        return (K) createBaseViewHolder(view);
    }

    protected BaseViewHHolder createBaseViewHolder(View view) {
        return new BaseViewHHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull K holder, int position) {
        // RecyclerView reuses a holder only for the view type it was created with, so a stored
        // binder always matches the row's type.
        AbsRecyclerViewHolder binder = (AbsRecyclerViewHolder) holder.getBinder();
        if (binder == null) {
            binder = createBinder(holder.getItemViewType());
            holder.setBinder(binder);
        }
        // A view type with no registered binder class leaves the row unbound rather than failing.
        if (binder != null) {
            binder.convert(holder, mData.get(position), position, mScrolling);
        }
    }

    private AbsRecyclerViewHolder createBinder(int viewType) {
        Class<? extends AbsRecyclerViewHolder> cls = mBinders.get(viewType);
        if (cls == null) {
            return null;
        }
        // Takes the first public one-argument constructor whose parameter type this adapter is an
        // instance of, whether it is declared with this base class or with the concrete subclass.
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    return (AbsRecyclerViewHolder) c.newInstance(this);
                } catch (Exception e) {
                    // Any failure while constructing the binder is rethrown as
                    // IllegalStateException, with the original exception as its cause.
                    throw new IllegalStateException("cannot make " + cls.getName(), e);
                }
            }
        }
        throw new IllegalStateException(cls.getName() + " has no constructor taking the adapter");
    }

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getDataSize() {
        return mData.size();
    }

    public void setNewData(List<T> data) {
        // The list is cleared before copying, so passing getData() itself leaves the adapter
        // empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds items at the end (new messages).
     */
    public void appendData(Collection<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The announced range starts at the old size. With 5 rows and 3 new items, positions 5 to
        // 7 are inserted.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void appendData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void remove(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    // ---------------------------------------------------------------- fetching older items

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        mFetchMoreListener = listener;
    }

    public void setFetchMoreEnable(boolean enable) {
        mFetchMoreEnable = enable;
    }

    private void requestFetchMore() {
        // A fetch already in flight, fetching turned off, or no listener: nothing is asked.
        if (mFetching || !mFetchMoreEnable || mFetchMoreListener == null) {
            return;
        }
        mFetching = true;
        mFetchMoreListener.onFetchMoreRequested();
    }

    /**
     * Older items arrived; they go on top, oldest first.
     */
    public void fetchMoreComplete(List<T> older) {
        // Cleared even when the result is empty, so the next scroll to the top may ask again.
        mFetching = false;
        if (older == null || older.isEmpty()) {
            return;
        }
        // Items are prepended at index 0 in the given order. With 10 rows and 4 older items, the
        // new items become rows 0 to 3 and the old row 0 becomes row 4.
        mData.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    /**
     * The last older items arrived (or none): no more fetching.
     */
    public void fetchMoreEnd(List<T> older) {
        fetchMoreComplete(older);
        // Switched off only after fetchMoreComplete, so the final batch is still inserted.
        mFetchMoreEnable = false;
    }

    public boolean isFetching() {
        return mFetching;
    }

    public boolean isScrolling() {
        return mScrolling;
    }
}
