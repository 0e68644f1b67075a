/*
 * Binds the fragment_room_info layout, a LinearLayout root plus nineteen child views, with no
 * binding variables or expressions. The public constructor collects the views by id into a 20-slot
 * array and hands slots 1 to 19 to the base class, keeping slot 0 as the root. The dirty flags
 * follow one cycle: invalidateAll marks them and asks for a rebind, hasPendingBindings reports
 * them, and executeBindings clears them without writing to any view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class FragmentRoomInfoBindingImpl extends FragmentRoomInfoBinding {
  /**
   * Finds the views of fragment_room_info by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.tv_report, 1);
    viewIdMap.put(R.id.tv_block, 2);
    viewIdMap.put(R.id.v_ban_login, 3);
    viewIdMap.put(R.id.tv_ban_login, 4);
    viewIdMap.put(R.id.imgv_country, 5);
    viewIdMap.put(R.id.imgv_report, 6);
    viewIdMap.put(R.id.tv_room_id, 7);
    viewIdMap.put(R.id.tv_announcement, 8);
    viewIdMap.put(R.id.iv_announcement_image, 9);
    viewIdMap.put(R.id.tv_setting, 10);
    viewIdMap.put(R.id.clyt_info, 11);
    viewIdMap.put(R.id.bv_member, 12);
    viewIdMap.put(R.id.iv_room_level_h5, 13);
    viewIdMap.put(R.id.tv_level_now, 14);
    viewIdMap.put(R.id.tv_level_next, 15);
    viewIdMap.put(R.id.pb_room_exp, 16);
    viewIdMap.put(R.id.linearLayout, 17);
    viewIdMap.put(R.id.tv_exp_next_level, 18);
    viewIdMap.put(R.id.status_layout, 19);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentRoomInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 20 is the slot count: the root in slot 0 and the nineteen ids of viewIdMap in slots 1 to 19.
    // A view whose id is absent from the inflated layout leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, viewIdMap));
  }

  private FragmentRoomInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields, so onFieldChange never has a change to handle.
    // The casts must follow the slot order of viewIdMap; for example, slot 16 is pb_room_exp and
    // is cast to ProgressBar.
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (View) bindings[3],
        (TextView) bindings[4],
        (ImageView) bindings[5],
        (ImageView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (ImageView) bindings[9],
        (TextView) bindings[10],
        (ConstraintLayout) bindings[11],
        (View) bindings[12],
        (ImageView) bindings[13],
        (TextView) bindings[14],
        (TextView) bindings[15],
        (ProgressBar) bindings[16],
        (LinearLayout) bindings[17],
        (TextView) bindings[18],
        (View) bindings[19]);
    mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings read from the root. setRootTag then stores this binding on
    // the root so it can be found again from the view.
    mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, so the first rebind is requested only after every view field has been set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Any non-zero value makes hasPendingBindings return true until executeBindings runs.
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
    // No variables are declared, so nothing is stored, and the result is true whatever the id.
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
      // With no expressions to evaluate, a rebind only clears the flags, which ends the pending
      // state.
      mDirtyFlags = 0;
    }
  }
}
