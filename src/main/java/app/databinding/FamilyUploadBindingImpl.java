/*
 * Binds the modify-family-background layout: mapBindings finds fifteen views by id into a
 * sixteen-slot array, and the private constructor hands slots 1 to 15 to FamilyUploadBinding in
 * field order. Slot 0, the root, is kept here. With no variables or expressions, invalidateAll
 * sets the dirty flag, executeBindings clears it and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public class FamilyUploadBindingImpl extends FamilyUploadBinding {
  /**
   * Finds the views of activity_modify_family_background by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.title_bar, 1);
    viewIdMap.put(R.id.image_layout, 2);
    viewIdMap.put(R.id.background_image, 3);
    viewIdMap.put(R.id.empty_layout, 4);
    viewIdMap.put(R.id.add_image, 5);
    viewIdMap.put(R.id.change_image, 6);
    viewIdMap.put(R.id.preview, 7);
    viewIdMap.put(R.id.image_info_layout, 8);
    viewIdMap.put(R.id.size_status, 9);
    viewIdMap.put(R.id.image_status, 10);
    viewIdMap.put(R.id.day_list, 11);
    viewIdMap.put(R.id.gold_label, 12);
    viewIdMap.put(R.id.gold_text, 13);
    viewIdMap.put(R.id.recharge, 14);
    viewIdMap.put(R.id.submit, 15);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public FamilyUploadBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array is built in the this(...) argument because Java requires the delegating call to
    // come first; 16 is one root slot plus fifteen ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, viewIdMap));
  }

  private FamilyUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view whose type differs from its cast, such as a TextView at image_layout, throws
    // ClassCastException.
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (FrameLayout) bindings[2],
        (ImageView) bindings[3],
        (LinearLayout) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (LinearLayout) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (RecyclerView) bindings[11],
        (TextView) bindings[12],
        (TextView) bindings[13],
        (TextView) bindings[14],
        (TextView) bindings[15]);
    // The root must be a LinearLayout and must sit in slot 0, or the cast or the setTag call
    // fails.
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
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id while storing nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so every change is reported as unhandled.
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
