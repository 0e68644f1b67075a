/*
 * Base for bottom-sheet list dialogs. initContentLayout inflates the layout from getLayoutResId
 * into the base content area and keeps its list container and RecyclerView. populateList then
 * gives that RecyclerView a vertical LinearLayoutManager and the adapter from createAdapter.
 * Subclasses change the list by overriding createAdapter and, if needed, the layout.
 */
package com.talvevex.kc.room.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.BaseBottomListDialogFragment;

public abstract class BottomListDialogFragment<T extends BaseQuickAdapter> extends BaseBottomListDialogFragment {

    protected ConstraintLayout contentLayout2;

    /**
     * RecyclerView
     */
    protected RecyclerView listView;

    /**
     * RecyclerView 的适配器
     */
    protected T adapter;
    /**
     * RecyclerView 的LayoutManager
     */
    protected LinearLayoutManager layoutManager;
    private DialogManager dialogManager;

    /**
     * Must run before populateList, because listView is only assigned here. A layout from
     * getLayoutResId needs views with ids cl_list and rv_list.
     */
    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        contentLayout.addView(view);
        contentLayout2 = view.findViewById(R.id.cl_list);
        listView = view.findViewById(R.id.rv_list);
    }

    protected int getLayoutResId() {
        return R.layout.dialog_common_bottom_list;
    }

    @Override
    protected float getDimAmount() {
        return 0.4f;
    }

    /**
     * 获得 RecyclerView 适配器
     *
     * @return adapter
     */
    protected T createAdapter() {
        return null;
    }

    @Override
    public void populateList(LinearLayout contentLayout) {
        // The manager is stored in the field as well as set, so subclasses can scroll or query
        // positions through it.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivityExp()));
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Lazily builds one DialogManager per fragment and reuses it; touches outside its dialogs do
     * not cancel them.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivityExp());
            dialogManager.setCanceledOnClickOutside(false);
        }
        return dialogManager;
    }
}
