/*
 * Binds the ranking layout: mapBindings fills a four-slot array from three ids plus the root, and
 * the private constructor passes slots 1 to 3 to IndicatorPagerBinding2 and keeps slot 0. With no
 * variables, the dirty flag alone tracks whether a rebind is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndicatorPagerBindingImpl extends IndicatorPagerBinding2 {
  /**
   * Finds the views of activity_ranking by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.arrow_back, 1);
    viewIdMap.put(R.id.indicator, 2);
    viewIdMap.put(R.id.view_pager2, 3);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public IndicatorPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Built inside the this(...) argument because Java requires the delegating call to come first;
    // 4 is one root slot plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }

  private IndicatorPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view of another type at an id, such as a plain ViewPager at view_pager2, makes the cast
    // throw ClassCastException.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (MagicIndicator) bindings[2],
        (ViewPager2) bindings[3]);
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
    // Returns true for every id; nothing is stored.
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
