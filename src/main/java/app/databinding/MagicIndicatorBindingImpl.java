/*
 * Binds a layout of an indicator and a ViewPager2: mapBindings fills a three-slot array, and the
 * private constructor passes slots 1 and 2 to the superclass and keeps slot 0. The dirty flag
 * alone records whether a rebind is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class MagicIndicatorBindingImpl extends IndicatorPagerBinding {
  /**
   * Finds the views of fragment_dress_contain by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.indicator, 1);
    // R.id.pager fills slot 2, which is passed on as the ViewPager2.
    viewIdMap.put(R.id.pager, 2);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public MagicIndicatorBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 3 is the root slot plus two ids; the array is built in the this(...) argument because Java
    // requires the delegating call to come first.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
  }

  private MagicIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (MagicIndicator) bindings[1],
        (ViewPager2) bindings[2]);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and schedules the first rebind.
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
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id; nothing is stored.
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
