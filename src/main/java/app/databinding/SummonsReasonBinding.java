/*
 * Finds the eight views of the family summons form by id and passes them to the parent, which
 * exposes them as fields. No variables or observable fields are bound here. The dirty-flag cycle
 * therefore only schedules one pass after construction, and that pass just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class SummonsReasonBinding extends SummonsReasonBindingBase {
  /**
   * Finds the views of layout_family_summons_pop by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.et_family_summons_reason, 1);
    viewIdMap.put(R.id.tv_family_summons_counter, 2);
    viewIdMap.put(R.id.tv_family_summons_free_count, 3);
    viewIdMap.put(R.id.iv_family_summons_coin, 4);
    viewIdMap.put(R.id.tv_family_summons_coin, 5);
    viewIdMap.put(R.id.tv_family_summons_room_id, 6);
    viewIdMap.put(R.id.tv_family_summons_send, 7);
    viewIdMap.put(R.id.ll_family_summons_bottom, 8);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public SummonsReasonBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills nine slots: the root at 0 and the eight mapped ids at 1 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }

  private SummonsReasonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (EditText) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (ImageView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (LinearLayout) bindings[8]);
    // The root's plain tag is cleared, and then setRootTag stores this binding on root, so binding
    // lookups on that view return this object.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // The value 1 only signals pending work. executeBindings sets no view state, so the
          // value itself is never tested.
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
      // Clearing the flag makes hasPendingBindings return false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
