/*
 * Binds dialog_modify_room_announcement, which has no variables or observed fields: the
 * constructor finds the nine views by id, hands them to the parent class and tags the root. After
 * that, the only state is a dirty flag that is set on invalidateAll and cleared when
 * executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class DialogModifyRoomAnnouncementBindingImpl extends DialogModifyRoomAnnouncementBinding {
  /**
   * Finds the views of dialog_modify_room_announcement by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Each id maps to the slot the constructor reads it from, for example tv_cancel to slot 8,
    // which is cast to TextView.
    viewIdMap.put(R.id.et_announcement, 1);
    viewIdMap.put(R.id.tv_count, 2);
    viewIdMap.put(R.id.fl_image_container, 3);
    viewIdMap.put(R.id.iv_announcement_image, 4);
    viewIdMap.put(R.id.iv_add_icon, 5);
    viewIdMap.put(R.id.tv_add_tip, 6);
    viewIdMap.put(R.id.iv_delete, 7);
    viewIdMap.put(R.id.tv_cancel, 8);
    viewIdMap.put(R.id.tv_confirm, 9);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public DialogModifyRoomAnnouncementBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Array size 10: nine mapped ids in slots 1 to 9 plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdMap));
  }

  private DialogModifyRoomAnnouncementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (EditText) bindings[1],
        (TextView) bindings[2],
        (FrameLayout) bindings[3],
        (ImageView) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (ImageView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9]);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // The flag starts with all bits set; invalidateAll narrows it to 1, and requestRebind
          // schedules executeBindings, which sets it to 0.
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

  /**
   * No variables are declared, so nothing is stored; the result is true for every id.
   */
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
