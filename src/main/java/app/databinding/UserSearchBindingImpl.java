/*
 * Concrete binding for fragment_users_in_room. mapBindings fills an eight-slot array from the root
 * using viewIdMap, and the private constructor casts slots 1 to 7 to the superclass's view types.
 * The dirty flag starts with all bits set, drops to 1 in invalidateAll and returns to 0 in
 * executeBindings, always under the instance lock. The layout has no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserSearchBindingImpl extends AbstractUserSearchBinding {
  /**
   * Finds the views of fragment_users_in_room by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.et_search, 1);
    viewIdMap.put(R.id.tv_search, 2);
    viewIdMap.put(R.id.tv_all_users, 3);
    viewIdMap.put(R.id.tv_new_users, 4);
    viewIdMap.put(R.id.tvOnMic, 5);
    viewIdMap.put(R.id.refresh_layout, 6);
    viewIdMap.put(R.id.recycler_view, 7);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public UserSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 8 is the root plus seven ids, one more than the highest slot, 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  private UserSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (EditText) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (SmartRefreshLayout) bindings[6],
        (RecyclerView) bindings[7]);
    // Slot 0 is the root, which must be a LinearLayout or this cast throws.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 in place of the initial all-bits value and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          // Stays true from construction or invalidateAll until executeBindings resets the flag.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so every id falls through to false.
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to bind, so clearing the flag completes a rebind.
      mDirtyFlags = 0;
    }
  }
}
