/*
 * Builds a DressPageBinding over an inflated layout with a ConstraintLayout root. Views are
 * collected once into a nine-slot array via viewIdMap and cast into the parent's eight fields,
 * while the root is kept here. A dirty-flag word then tracks pending binding passes. These passes
 * bind no data and only reset the word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.ui.widget.SelectableItemView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public class DressPageBindingImpl extends DressPageBinding {
  /**
   * Slots 1 to 8 come from these ids; slot 0 stays reserved for the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.iv_top_bg, 1);
    viewIdMap.put(R.id.linearLayout, 2);
    viewIdMap.put(R.id.toolbar, 3);
    viewIdMap.put(R.id.ivToMine, 4);
    viewIdMap.put(R.id.svTabs, 5);
    viewIdMap.put(R.id.sIV, 6);
    viewIdMap.put(R.id.vp_dress_content, 7);
    viewIdMap.put(R.id.car_view, 8);
  }

  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public DressPageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 9 is the highest slot, 8, plus one for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }

  private DressPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent's order differs from id order: car_view in slot 8 becomes carView, the first
    // argument, and ivToMine in slot 4 becomes mineButton. A view whose type doesn't match its
    // cast throws ClassCastException here.
    super(bindingComponent, root, 0, (CarAnimLayout) bindings[8], (ImageView) bindings[4],
        (ImageView) bindings[1], (LinearLayout) bindings[2], (SelectableItemView) bindings[6],
        (HorizontalScrollView) bindings[5], (AppToolBar) bindings[3], (ViewPager2) bindings[7]);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Overwrites the all-ones starting value with 1, a single pending-pass marker.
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
      mDirtyFlags = 0;
    }
  }
}
