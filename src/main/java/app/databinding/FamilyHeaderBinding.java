/*
 * Ties the views of a family background preview layout to the fields of its superclass and tracks
 * whether a rebind is due. The public constructor gathers views by id into an array, and the
 * private one hands slots 1 to 5 to the superclass and keeps slot 0. With no variables or
 * expressions, the dirty flag is the only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public class FamilyHeaderBinding extends FamilyBackgroundPreviewBinding {
  /**
   * Finds the views of activity_family_background_preview by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.title_bar, 1);
    viewIdMap.put(R.id.iv_background, 2);
    viewIdMap.put(R.id.iv_avatar, 3);
    viewIdMap.put(R.id.tv_name, 4);
    viewIdMap.put(R.id.tv_family_id, 5);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public FamilyHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // Mapping happens inside the this(...) argument because Java requires the delegating call to
    // come first; a length of 6 covers slot 0 plus the ids mapped to 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdMap));
  }

  private FamilyHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppToolBar) bindings[1],
        (ImageView) bindings[2],
        (UserHeaderLayout) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5]);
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
    // Stores nothing and returns true for every id and value.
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
