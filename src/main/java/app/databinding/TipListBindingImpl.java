/*
 * Finds the six views of dialog_member_ship_fee by id and passes them to TipListBinding. No
 * variables or observable fields are bound. After the constructor requests one pass,
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

public class TipListBindingImpl extends TipListBinding {
  /**
   * Finds the views of dialog_member_ship_fee by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.cl_list, 1);
    viewIdMap.put(R.id.rv_list, 2);
    viewIdMap.put(R.id.tv_gold, 3);
    viewIdMap.put(R.id.imgv_select, 4);
    viewIdMap.put(R.id.v_status, 5);
    viewIdMap.put(R.id.cl_region_frame, 6);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public TipListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root at 0 and the six mapped ids at 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
  }

  private TipListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[1],
        (RecyclerView) bindings[2],
        (TextView) bindings[3],
        (ImageView) bindings[4],
        (View) bindings[5],
        (ConstraintLayout) bindings[6]);
    // The root is cast to LinearLayout and its plain tag is cleared. setRootTag then stores this
    // binding on it, so later lookups on the root return this object.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // 1 is enough to make hasPendingBindings return true. No individual bit is tested
          // anywhere else.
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
      // After this reset, hasPendingBindings returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
