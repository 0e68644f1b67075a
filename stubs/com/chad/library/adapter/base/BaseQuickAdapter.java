// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this project's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Rows are laid out in this order: one header row
 * (holding every header view), the data rows (or the empty view when there is no data), one
 * footer row (holding every footer view), and the load-more row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAILED = 2;
    private static final int LOAD_MORE_END = 3;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private final int layoutResId;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean useEmpty = true;
    private boolean headerAndEmpty;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LOAD_MORE_IDLE;
    private boolean loadMoreEndGone;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        // Unlike the library, whose setNewData also turns load more back on when a listener is
        // set, this leaves loadMoreEnabled as setEnableLoadMore last set it; only the status and
        // the gone flag reset.
        loadMoreStatus = LOAD_MORE_IDLE;
        loadMoreEndGone = false;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        afterInsert(mData.size() - 1, 1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        afterInsert(start, newData.size());
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        // Out-of-range positions are ignored here; the library calls List.remove without this
        // check, so they throw there.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (mData.isEmpty()) {
            // The empty view or the load-more row may appear or go away: redraw everything.
            notifyDataSetChanged();
            return;
        }
        int row = position + getHeaderLayoutCount();
        notifyItemRemoved(row);
        notifyItemRangeChanged(row, mData.size() - position);
    }

    private void afterInsert(int position, int count) {
        if (mData.size() == count) {
            // The list was empty before: the empty view goes away.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    // ---- recycler view ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        // With no RecyclerView known this returns null, where the library throws unless
        // bindToRecyclerView was called; here onAttachedToRecyclerView also records the
        // RecyclerView, so this and setEmptyView(int) work without binding.
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        if (holder == null) {
            return null;
        }
        return holder.itemView.findViewById(viewId);
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Nullable
    final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- header and footer ----

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newRowLayout(header);
        }
        // The view is first taken out of any parent; the library adds it as it is, so there a view
        // that still has a parent makes addView throw.
        detach(header);
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    /** Makes header the only header view. */
    public int setHeaderView(View header) {
        if (headerLayout != null) {
            // Every header view is dropped; the library's setHeaderView replaces only the header
            // at index 0 and keeps any others.
            headerLayout.removeAllViews();
        }
        return addHeaderView(header);
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer);
        }
        detach(footer);
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return footerLayout.getChildCount() - 1;
    }

    /** Makes footer the only footer view. */
    public int setFooterView(View footer) {
        if (footerLayout != null) {
            // As with headers, every footer view goes, where the library replaces only the one at
            // index 0.
            footerLayout.removeAllViews();
        }
        return addFooterView(footer);
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        footerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private LinearLayout newRowLayout(View first) {
        LinearLayout layout = new LinearLayout(first.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ---- empty view ----

    public void setEmptyView(View emptyView) {
        boolean firstTime = emptyLayout == null;
        if (firstTime) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        if (params != null) {
            emptyLayout.getLayoutParams().width = params.width;
            emptyLayout.getLayoutParams().height = params.height;
        }
        detach(emptyView);
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        useEmpty = true;
        if (getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /** The layout that holds the empty view; null until an empty view is set. */
    public View getEmptyView() {
        return emptyLayout;
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        setEmptyView(view);
    }

    /** Inflates the empty view against the RecyclerView given to bindToRecyclerView. */
    public void setEmptyView(@LayoutRes int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called first");
        }
        setEmptyView(layoutResId, recyclerView);
    }

    /** Turns the empty view on or off without dropping it. */
    public void isUseEmpty(boolean useEmpty) {
        int before = getEmptyViewCount();
        this.useEmpty = useEmpty;
        // The library only stores the flag; here the list is redrawn when the change shows or
        // hides the empty view.
        if (before != getEmptyViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** Shows the header row together with the empty view. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        this.headerAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    /** 1 while the empty view is shown in place of the data rows, else 0. */
    public int getEmptyViewCount() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0 || !useEmpty) {
            return 0;
        }
        return mData.isEmpty() ? 1 : 0;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
        this.loadMoreStatus = LOAD_MORE_IDLE;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        this.loadMoreEnabled = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(loadMoreRow());
        } else if (before == 0 && after == 1) {
            loadMoreStatus = LOAD_MORE_IDLE;
            notifyItemInserted(loadMoreRow());
        }
    }

    /** Asks for the next page when the user is this many data rows away from the end. */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_IDLE;
        notifyItemChanged(loadMoreRow());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages. With gone true the load-more row disappears instead of saying so. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_END;
        if (gone) {
            int row = loadMoreRow();
            loadMoreEndGone = true;
            notifyItemRemoved(row);
        } else {
            notifyItemChanged(loadMoreRow());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_FAILED;
        notifyItemChanged(loadMoreRow());
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnabled || mData.isEmpty()) {
            return 0;
        }
        if (loadMoreStatus == LOAD_MORE_END && loadMoreEndGone) {
            return 0;
        }
        return 1;
    }

    private int loadMoreRow() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void requestLoadMoreIfNear(int row) {
        if (getLoadMoreViewCount() == 0 || loadMoreStatus != LOAD_MORE_IDLE) {
            return;
        }
        if (row < getItemCount() - preLoadNumber) {
            return;
        }
        loadMoreStatus = LOAD_MORE_LOADING;
        final RequestLoadMoreListener listener = loadMoreListener;
        if (recyclerView != null) {
            // Not during the layout pass: the listener usually changes the data.
            recyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            int count = 1;
            // Only the header can show beside the empty view; the library's setHeaderFooterEmpty
            // can also keep the footer row.
            if (headerAndEmpty) {
                count += getHeaderLayoutCount();
            }
            return count;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            if (headerAndEmpty && getHeaderLayoutCount() == 1 && position == 0) {
                return HEADER_VIEW;
            }
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of a data row; multi-type adapters override this. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detachedRow(headerLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detachedRow(footerLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detachedRow(emptyLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(newLoadMoreView(parent));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                wireItemClicks(holder);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Makes a holder of the class given as K in the adapter's declaration (an inner class gets
     * this adapter as its outer instance), or a plain BaseViewHolder when K is not a concrete class.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            boolean inner = holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers());
            if (inner) {
                Class<?> outer = holderClass.getEnclosingClass();
                Constructor<?> constructor = holderClass.getDeclaredConstructor(outer, View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(this, view);
            }
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            // A holder class without a usable (View) or (outer, View) constructor fails here; the
            // library logs the failure and falls back to a plain BaseViewHolder.
            throw new IllegalStateException("Cannot create " + holderClass.getName() + " for " + getClass().getName(), e);
        }
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Class<?> raw = null;
                if (arg instanceof Class) {
                    raw = (Class<?>) arg;
                } else if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                    raw = (Class<?>) ((ParameterizedType) arg).getRawType();
                }
                if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                    return raw;
                }
            }
        }
        return null;
    }

    private void wireItemClicks(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                return false;
            }
            return onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
    }

    private static View detachedRow(View row) {
        detach(row);
        return row;
    }

    private View newLoadMoreView(ViewGroup parent) {
        // The load-more row is a plain TextView 40 dp high with fixed English text; the library
        // inflates a LoadMoreView layout, SimpleLoadMoreView by default, that setLoadMoreView can
        // replace.
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        requestLoadMoreIfNear(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView((TextView) holder.itemView);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    private void bindLoadMoreView(TextView view) {
        switch (loadMoreStatus) {
            case LOAD_MORE_FAILED:
                view.setText("Load failed, tap to retry");
                view.setOnClickListener(v -> {
                    loadMoreStatus = LOAD_MORE_IDLE;
                    notifyItemChanged(loadMoreRow());
                });
                break;
            case LOAD_MORE_END:
                view.setText("No more data");
                view.setOnClickListener(null);
                break;
            default:
                view.setText("Loading…");
                view.setOnClickListener(null);
                break;
        }
    }

    private boolean isFullRow(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW
                || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        // No item animation runs here; the library's onViewAttachedToWindow also plays the
        // animation chosen with openLoadAnimation.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (isFullRow(holder.getItemViewType()) && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
            // Header, footer, empty and load-more rows take the whole width; data rows keep the
            // lookup the layout manager already had.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFullRow(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    // Data rows fall back to the layout manager's earlier lookup; the library
                    // gives them one span each unless a lookup is set through the adapter's own
                    // setSpanSizeLookup.
                    return previous.getSpanSize(position);
                }
            });
        }
    }
}
