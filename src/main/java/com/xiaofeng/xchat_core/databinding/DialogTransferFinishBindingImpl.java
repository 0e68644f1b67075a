/*
 * Concrete binding for a layout with fourteen views that carry ids and no variables. The public
 * constructor has mapBindings collect the root and those views into a 15-slot array. The private
 * constructor casts slots 1 to 14 into the superclass fields in the same order as sViewsWithIds.
 * Tagging the root and calling invalidateAll then schedules a single executeBindings pass, and
 * that pass only clears the dirty flags.
 */
package com.xiaofeng.xchat_core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;

public class DialogTransferFinishBindingImpl extends DialogTransferFinishBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings collects only the views
     * listed in sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 14 follow the map order; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btnConfirm, 1);
        sViewsWithIds.put(R.id.fl_id, 2);
        sViewsWithIds.put(R.id.ll_id, 3);
        sViewsWithIds.put(R.id.niceIdView, 4);
        sViewsWithIds.put(R.id.textView10, 5);
        sViewsWithIds.put(R.id.textView11, 6);
        sViewsWithIds.put(R.id.textView6, 7);
        sViewsWithIds.put(R.id.textView8, 8);
        sViewsWithIds.put(R.id.textView9, 9);
        sViewsWithIds.put(R.id.tv_ayome_id, 10);
        sViewsWithIds.put(R.id.tv_date, 11);
        sViewsWithIds.put(R.id.tv_gold, 12);
        sViewsWithIds.put(R.id.tv_name, 13);
        sViewsWithIds.put(R.id.tv_order_id, 14);
    }
    private final View rootView;

    public DialogTransferFinishBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots are the root plus the fourteen id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogTransferFinishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: nothing observable is watched, which is why
        // onFieldChange below always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.xiaofeng.xchat_core.widget.NiceIdView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root found by mapBindings. Its tag is cleared so it is not taken for a tag
        // of its own.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        // setRootTag stores this binding on the root view so that it can later be looked up from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mean "everything" here, because no variable or field sets a
                // bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. After construction the value is 0x1L, so this is true
            // until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no variables to push into views, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll narrows it to 0x1L before any
     * binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
