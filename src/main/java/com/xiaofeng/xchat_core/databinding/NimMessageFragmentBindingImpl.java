/*
 * Binds the message fragment layout by finding 19 views by id and handing them to the
 * NimMessageFragmentBinding superclass as typed fields. The public constructor has mapBindings
 * fill a 20-slot array from the id table, and the private constructor casts each slot into the
 * superclass argument order. The layout has no variables and no observed fields, so a binding pass
 * only clears the dirty flags.
 */
package com.xiaofeng.xchat_core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;

public class NimMessageFragmentBindingImpl extends NimMessageFragmentBinding {

    /**
     * The layout includes no other layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 19 follow the field order; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivHead, 1);
        sViewsWithIds.put(R.id.userTagView, 2);
        sViewsWithIds.put(R.id.tvAyomeID, 3);
        sViewsWithIds.put(R.id.tvAyomeID2, 4);
        sViewsWithIds.put(R.id.niceIdView, 5);
        sViewsWithIds.put(R.id.niceIdView2, 6);
        sViewsWithIds.put(R.id.tvOnline, 7);
        sViewsWithIds.put(R.id.tvOnline2, 8);
        sViewsWithIds.put(R.id.btnFollow, 9);
        sViewsWithIds.put(R.id.btnFollow2, 10);
        sViewsWithIds.put(R.id.btnTrack, 11);
        sViewsWithIds.put(R.id.btnTrack2, 12);
        sViewsWithIds.put(R.id.btnFoldCard, 13);
        sViewsWithIds.put(R.id.btnExpandCard, 14);
        sViewsWithIds.put(R.id.boxInfoExpand, 15);
        sViewsWithIds.put(R.id.boxInfoFold, 16);
        sViewsWithIds.put(R.id.messageListView, 17);
        sViewsWithIds.put(R.id.boxInput, 18);
        sViewsWithIds.put(R.id.tvInbox, 19);
    }
    /**
     * This is slot 0 of the mapped array.
     */
    private final View rootView;

    public NimMessageFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 20 slots are the root plus the 19 ids in the table, so adding an id to the layout
        // means changing the table, this count and the casts below together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private NimMessageFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange always
        // answering false.
        super(bindingComponent, root, 0
            , (com.xiaofeng.xchat_core.widget.UserHeaderLayout) bindings[1]
            , (com.xiaofeng.xchat_core.widget.badge.UserTagView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.xiaofeng.xchat_core.widget.NiceIdView) bindings[5]
            , (com.xiaofeng.xchat_core.widget.NiceIdView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        this.rootView = (View) bindings[0];
        // Clears the tag the layout put on the root, and setRootTag then stores this binding on
        // the root so it can be looked up from the view later.
        this.rootView.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit stands for every binding, because there are no variables to track one
            // by one.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags is all a pass does, because there is nothing to bind.
            mDirtyFlags = 0;
        }
    }

    /**
     * Field initializers run after the superclass constructor, so this starts with every bit set
     * and the constructor's invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
