/*
 * Concrete binding for activity_message. The constructor looks up the layout's id-bearing views
 * once, hands them to ActivityMessageBinding, and then marks itself dirty. The layout has no
 * variables or expressions, so the dirty flag only records that a rebind is pending, and
 * executeBindings just clears it. hasPendingBindings reports true until that happens.
 */
package com.xiaofeng.xchat_core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;

public class ActivityMessageBindingImpl extends ActivityMessageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * six ids use slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_fragment_container, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tv_toolbar_title, 3);
        sViewsWithIds.put(R.id.ivMore, 4);
        sViewsWithIds.put(R.id.flChat, 5);
        sViewsWithIds.put(R.id.gvPlayer, 6);
    }
    private final FrameLayout rootView;

    public ActivityMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids in sViewsWithIds. sIncludes is null because the
        // layout has no included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from constructor order; for example, flChat is slot 5 and gvPlayer is
        // slot 6. A mismatch here wires the wrong view or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (com.xiaofeng.xchat_core.widget.GiftEffectViewLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.xiaofeng.xchat_core.widget.RainbowTextView) bindings[3]
            );
        // The cast assumes the layout root is a FrameLayout. Clearing its tag frees the view tag
        // before setRootTag stores this binding on root.
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs only after every field is set, since requestRebind may schedule executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
     * Field initializers run before the constructor body, so invalidateAll in the constructor
     * replaces this all-ones value with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
