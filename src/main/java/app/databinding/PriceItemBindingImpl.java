/*
 * Fills the price-entry binding from its view tree by mapping three ids to slots 1 to 3, with the
 * root LinearLayout in slot 0. Construction marks the binding dirty and requests a rebind. Since
 * there are no variables, executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class PriceItemBindingImpl extends PriceItemBinding {
  /**
   * Finds the views of item_buy_day by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slots follow the constructor's argument order: tvDay, tv_price and clRoot map to 1, 2 and 3.
    viewIdMap.put(R.id.tvDay, 1);
    viewIdMap.put(R.id.tv_price, 2);
    viewIdMap.put(R.id.clRoot, 3);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public PriceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: three mapped views plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }

  private PriceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (FrameLayout) bindings[3]);
    // The root must be a LinearLayout; clRoot in slot 3 is a separate FrameLayout found within the
    // root's tree.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Set under the lock; hasPendingBindings reports true until executeBindings resets the
          // flags to 0.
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
      // This is the whole pass, because with no variables there are no view updates.
      mDirtyFlags = 0;
    }
  }
}
