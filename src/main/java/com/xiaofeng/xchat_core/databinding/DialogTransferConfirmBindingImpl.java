/*
 * Concrete binding for dialog_transfer_confirm. One tree walk fills a nine-slot array from the id
 * map, and those slots go to DialogTransferConfirmBinding. The LinearLayout root is then tagged
 * with this binding, and the binding starts dirty. The layout carries no variables or expressions,
 * so executeBindings only clears the flag that hasPendingBindings reads.
 */
package com.xiaofeng.xchat_core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;

public class DialogTransferConfirmBindingImpl extends DialogTransferConfirmBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a slot from 1 to 8; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.niceIdView, 1);
        sViewsWithIds.put(R.id.tv_ayome_id, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_top_up_gold, 4);
        sViewsWithIds.put(R.id.tv_after_recharge_gold, 5);
        sViewsWithIds.put(R.id.tv_tip, 6);
        sViewsWithIds.put(R.id.btn_cancel, 7);
        sViewsWithIds.put(R.id.btn_ok, 8);
    }
    private final LinearLayout rootView;

    public DialogTransferConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogTransferConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked in constructor order: btnCancel gets slot 7 (R.id.btn_cancel), btnOk
        // slot 8, and tvTopUpGold slot 4 (R.id.tv_top_up_gold).
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeTextView) bindings[7]
            , (com.hjq.shape.view.ShapeTextView) bindings[8]
            , (com.xiaofeng.xchat_core.widget.NiceIdView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // The root must be a LinearLayout or this cast throws. Its tag is cleared before
        // setRootTag stores the binding.
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit; the rebind request then happens outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock; there are no view updates to run.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set, but the constructor's invalidateAll sets the value to 1 before the
     * object is used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
