/*
 * Fills the game-list binding from the inflated tree. viewIdMap places five ids in slots 1 to 5,
 * the private constructor casts them into the parent's fields, and the root LinearLayout takes
 * slot 0. Dirty flags kept under the object's lock record whether a pass is pending. With no
 * variables, a pass does nothing but clear them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

public class RoomGameListBindingImpl extends RoomGameListBinding {
  /**
   * Finds the views of dialog_game_menu by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot 1 feeds rvGameList and slot 5 feeds rvGame; renumbering here without changing the casts
    // below would hand views to the wrong fields.
    viewIdMap.put(R.id.rv_game_list, 1);
    viewIdMap.put(R.id.llyt_bottom_dialog_content, 2);
    viewIdMap.put(R.id.rlyt_bottom_dialog_frame, 3);
    viewIdMap.put(R.id.tv_title, 4);
    viewIdMap.put(R.id.rv_game, 5);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public RoomGameListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: five mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdMap));
  }

  private RoomGameListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[1],
        (LinearLayout) bindings[2],
        (RelativeLayout) bindings[3],
        (TextView) bindings[4],
        (RecyclerView) bindings[5]);
    // The dialog's root must be a LinearLayout, separate from llyt_bottom_dialog_content in slot
    // 2.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Setting the flag before requestRebind keeps hasPendingBindings true until the
          // scheduled pass clears it.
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
    // Nothing is stored, and the result is true for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so every change report returns false.
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
