/*
 * Binds activity_edit_family: the constructor finds the form's 23 views by id, casts each to the
 * type the parent class declares and hands them over in order. The layout has no variables or
 * observed fields, so binding work is empty and the class only tracks whether a rebind is pending
 * through its dirty flag.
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
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public class FamilyEditBindingImpl extends AbstractFamilyEditBinding {
  /**
   * Finds the views of activity_edit_family by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slot numbers must match the indexes the constructor reads; for example tv_disband goes to
    // slot 19 and is passed as the TextView for tvDisband.
    viewIdMap.put(R.id.title_bar, 1);
    viewIdMap.put(R.id.avatar_layout, 2);
    viewIdMap.put(R.id.iv_avatar, 3);
    viewIdMap.put(R.id.iv_add_avatar, 4);
    viewIdMap.put(R.id.et_family_name, 5);
    viewIdMap.put(R.id.tv_family_name_count, 6);
    viewIdMap.put(R.id.et_badge_name, 7);
    viewIdMap.put(R.id.tv_badge, 8);
    viewIdMap.put(R.id.tv_badge_name_count, 9);
    viewIdMap.put(R.id.et_introduction, 10);
    viewIdMap.put(R.id.tv_introduction_count, 11);
    viewIdMap.put(R.id.ll_join_mode, 12);
    viewIdMap.put(R.id.tv_join_mode, 13);
    viewIdMap.put(R.id.ll_level_requirement, 14);
    viewIdMap.put(R.id.tv_level_requirement, 15);
    viewIdMap.put(R.id.btn_create, 16);
    viewIdMap.put(R.id.tv_create, 17);
    viewIdMap.put(R.id.tv_create_coins, 18);
    viewIdMap.put(R.id.tv_disband, 19);
    viewIdMap.put(R.id.create_info_view, 20);
    viewIdMap.put(R.id.create_info_layout, 21);
    viewIdMap.put(R.id.create_note_view, 22);
    viewIdMap.put(R.id.create_note_layout, 23);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public FamilyEditBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Array size 24: 23 mapped ids in slots 1 to 23 plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, viewIdMap));
  }

  private FamilyEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A cast of a null slot succeeds, so a missing id reaches the parent as null, while a view of
    // another type fails here with ClassCastException.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (FrameLayout) bindings[2],
        (UserHeaderLayout) bindings[3],
        (ImageView) bindings[4],
        (EditText) bindings[5],
        (TextView) bindings[6],
        (EditText) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (EditText) bindings[10],
        (TextView) bindings[11],
        (LinearLayout) bindings[12],
        (TextView) bindings[13],
        (LinearLayout) bindings[14],
        (TextView) bindings[15],
        (LinearLayout) bindings[16],
        (TextView) bindings[17],
        (TextView) bindings[18],
        (TextView) bindings[19],
        (View) bindings[20],
        (LinearLayout) bindings[21],
        (View) bindings[22],
        (LinearLayout) bindings[23]);
    // The root is the LinearLayout in slot 0; clearing its tag and then calling setRootTag stores
    // this binding on it for later lookups.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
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
      // True from construction until executeBindings has run, and again after each invalidateAll.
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
    // No observed fields exist, so every change is reported as not handled.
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
