/*
 * Concrete binding for dialog_transfer. The constructor collects all twenty-two id-bearing views
 * into a slot array in one tree walk and passes them to DialogTransferBinding. It then tags the
 * root with this binding and marks it dirty. With no variables or expressions in the layout,
 * executeBindings only clears the dirty flag, setVariable stores nothing, and onFieldChange never
 * reports a change.
 */
package com.xiaofeng.xchat_core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;

public class DialogTransferBindingImpl extends DialogTransferBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers per view id run from 1 to 22. Slot 0 is the root, which has no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textView2, 1);
        sViewsWithIds.put(R.id.gl_56, 2);
        sViewsWithIds.put(R.id.uhl_head, 3);
        sViewsWithIds.put(R.id.tvNick, 4);
        sViewsWithIds.put(R.id.ll_id, 5);
        sViewsWithIds.put(R.id.niceIdView, 6);
        sViewsWithIds.put(R.id.tvAyomeId, 7);
        sViewsWithIds.put(R.id.iv_transfer_icon, 8);
        sViewsWithIds.put(R.id.textView5, 9);
        sViewsWithIds.put(R.id.linearLayout, 10);
        sViewsWithIds.put(R.id.etCoins, 11);
        sViewsWithIds.put(R.id.vLine, 12);
        sViewsWithIds.put(R.id.tvNotEnough, 13);
        sViewsWithIds.put(R.id.etCoins2, 14);
        sViewsWithIds.put(R.id.vLine2, 15);
        sViewsWithIds.put(R.id.tvNotEnough2, 16);
        sViewsWithIds.put(R.id.tvBalance, 17);
        sViewsWithIds.put(R.id.tvCharge, 18);
        sViewsWithIds.put(R.id.ll_btn, 19);
        sViewsWithIds.put(R.id.btn_cancel, 20);
        sViewsWithIds.put(R.id.btnConfirm, 21);
        sViewsWithIds.put(R.id.view, 22);
    }
    private final ConstraintLayout rootView;

    public DialogTransferBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 slots, which is the root plus 22 ids. sIncludes is null because the layout has no
        // included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private DialogTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments pick slots in DialogTransferBinding's parameter order, not slot order:
        // btnCancel is slot 20 (R.id.btn_cancel), btnConfirm slot 21, and etCoins slot 11. Adding
        // an id means updating the map, the slot count and this list together.
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeTextView) bindings[20]
            , (com.hjq.shape.view.ShapeTextView) bindings[21]
            , (com.xiaofeng.msgChat.widget.NoPasteThousandEditText) bindings[11]
            , (com.xiaofeng.msgChat.widget.NoPasteThousandEditText) bindings[14]
            , (Guideline) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (com.xiaofeng.xchat_core.widget.NiceIdView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (com.xiaofeng.xchat_core.widget.UserHeaderLayout) bindings[3]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[22]
            );
        // The cast requires the layout root to be a ConstraintLayout; changing the root type
        // breaks it at runtime.
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on root so data binding can later return it for that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this binding uses; any nonzero value means a rebind is
                // pending.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initializers run before the constructor body, so the constructor's invalidateAll
     * replaces this all-ones start value with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
