/*
 * Binds the lucky-bag dialog layout: mapBindings gathers fifteen views by id into a sixteen-slot
 * array, the private constructor hands slots 1 to 15 to LuckyAmountBinding in field order, and
 * slot 0, the root, stays here. The dirty flag is the only state, set to 1 by invalidateAll and
 * cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class LuckyAmountBindingImpl extends LuckyAmountBinding {
  /**
   * Finds the views of dialog_lucky_bag by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.clyt_lucky_bag, 1);
    viewIdMap.put(R.id.imgv_gold, 2);
    viewIdMap.put(R.id.tv_gold, 3);
    viewIdMap.put(R.id.tv_history, 4);
    viewIdMap.put(R.id.imgv_help, 5);
    viewIdMap.put(R.id.tv_title_normal, 6);
    viewIdMap.put(R.id.tv_title_super, 7);
    viewIdMap.put(R.id.tv_cancel, 8);
    viewIdMap.put(R.id.tv_send, 9);
    viewIdMap.put(R.id.imgv_lucky_bag_info, 10);
    viewIdMap.put(R.id.edtv_num, 11);
    viewIdMap.put(R.id.tv_style_tip, 12);
    viewIdMap.put(R.id.imgv_title_left, 13);
    viewIdMap.put(R.id.llyt_bottom_dialog_content, 14);
    viewIdMap.put(R.id.rlyt_bottom_dialog_frame, 15);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public LuckyAmountBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array is built in the this(...) argument because Java requires the delegating call to
    // come first; 16 is the root slot plus fifteen ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, viewIdMap));
  }

  private LuckyAmountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in the layout; for example, edtv_num at slot 11 must be
    // an EditText or a ClassCastException is thrown.
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[1],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (ImageView) bindings[10],
        (EditText) bindings[11],
        (TextView) bindings[12],
        (ImageView) bindings[13],
        (LinearLayout) bindings[14],
        (RelativeLayout) bindings[15]);
    // The root must be a LinearLayout.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value with 1 and schedules the first rebind.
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
          // True from construction until executeBindings runs, and again after each invalidateAll.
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
    // No fields are observed, so every change is reported as unhandled.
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
