/*
 * Binds layout activity_save_traffic_setting. A back ImageView and six SettingView rows are found
 * by id and passed to ActivitySaveTrafficSettingBinding, while the root LinearLayout stays here. A
 * rebind only clears the dirty flag, since no variable is stored and no field is observed.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.databinding.ActivitySaveTrafficSettingBinding;
import com.ayome.sg.R;
import com.talvevex.kc.ui.common.widget.SettingView;

public class ActivitySaveTrafficSettingBindingImpl extends ActivitySaveTrafficSettingBinding {
  /**
   * Finds the views of activity_save_traffic_setting by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot numbers 1 to 7 must agree with the bindings indexes that the super call below reads.
    viewIdMap.put(R.id.iv_back, 1);
    viewIdMap.put(R.id.sv_head_wear, 2);
    viewIdMap.put(R.id.sv_emoji, 3);
    viewIdMap.put(R.id.sv_room_bg, 4);
    viewIdMap.put(R.id.sv_entry, 5);
    viewIdMap.put(R.id.sv_do_not_play_gift, 6);
    viewIdMap.put(R.id.sv_do_not_show_car, 7);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ActivitySaveTrafficSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root at 0 plus the seven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  private ActivitySaveTrafficSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[1] is the ImageView and slots 2 to 7 are the SettingView rows; a type mismatch with
    // the layout throws ClassCastException here.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (SettingView) bindings[2],
        (SettingView) bindings[3],
        (SettingView) bindings[4],
        (SettingView) bindings[5],
        (SettingView) bindings[6],
        (SettingView) bindings[7]);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Overwrites the all-ones start value with 1 and requests a rebind; executeBindings
          // resets it to 0, after which hasPendingBindings returns false.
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
