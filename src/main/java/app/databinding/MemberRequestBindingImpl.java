/*
 * Builds a MemberRequestBinding over an inflated layout whose root is the rootLayout field itself.
 * The view tree is scanned into a nine-slot array, and each slot is cast into the parent's fields.
 * A dirty-flag word records whether a binding pass is pending. Passes bind nothing and only clear
 * that word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class MemberRequestBindingImpl extends MemberRequestBinding {
  /**
   * Slots 1 to 8 are assigned by id; slot 0 is the root, which is why the array below has size 9.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.tv_search, 1);
    viewIdMap.put(R.id.tv_search1, 2);
    viewIdMap.put(R.id.clyt_request, 3);
    viewIdMap.put(R.id.imgv_member_request, 4);
    viewIdMap.put(R.id.tv_member_request, 5);
    viewIdMap.put(R.id.tv_member_num, 6);
    viewIdMap.put(R.id.imgv_member_more, 7);
    viewIdMap.put(R.id.v_sep, 8);
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public MemberRequestBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }

  private MemberRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the parent's parameters: clyt_request in slot 3 comes first as requestLayout,
    // and the root in slot 0 goes fourth as rootLayout. A mismatched view type throws
    // ClassCastException here.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[3], (ImageView) bindings[7],
        (ImageView) bindings[4], (ConstraintLayout) bindings[0], (TextView) bindings[6],
        (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[2],
        (View) bindings[8]);
    // No private root field is kept, because rootLayout already points at the root.
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // 1 replaces the all-ones starting value, so hasPendingBindings stays true until
          // executeBindings resets the word.
          mDirtyFlags = 1;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }
  /**
   * Returns true for any id without storing anything, as this binding has no variable fields.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
