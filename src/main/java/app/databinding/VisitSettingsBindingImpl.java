/*
 * Concrete VisitSettingsBinding that finds six views by id plus the outer LinearLayout when
 * constructed, passes the six to the parent and keeps the LinearLayout in a private field. No data
 * is bound, so the dirty flag set by invalidateAll is only cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class VisitSettingsBindingImpl extends VisitSettingsBinding {
  /**
   * R.id.svFansContact maps to 4, and bindings[4] is the first argument, fansContactSwitch; the
   * constructor order differs from this table, so the two must be kept in step.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.svFansList, 2);
    sViewsWithIds.put(R.id.svFollowList, 3);
    sViewsWithIds.put(R.id.svFansContact, 4);
    sViewsWithIds.put(R.id.sv_invisible_visit, 5);
    sViewsWithIds.put(R.id.sv_mysterious_visitor, 6);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public VisitSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: six ids plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private VisitSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.talvevex.kc.ui.common.widget.SettingSwitchView) bindings[4]
        , (com.talvevex.kc.ui.common.widget.SettingSwitchView) bindings[2]
        , (com.talvevex.kc.ui.common.widget.SettingSwitchView) bindings[3]
        , (com.talvevex.kc.ui.common.widget.SettingSwitchView) bindings[5]
        , (com.talvevex.kc.ui.common.widget.SettingSwitchView) bindings[6]
        , (com.xiaofeng.xchat_framework.widget.AppToolBar) bindings[1]
        );
    // Slot 0 has no field in the parent, so it is kept here; its tag is cleared, then setRootTag
    // links this binding to root.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist here, so any id is accepted and the value is dropped.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
