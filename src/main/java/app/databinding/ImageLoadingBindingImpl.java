/*
 * Binds the loading-dialog layout: mapBindings gathers seven views by id into an eight-slot array,
 * and the private constructor passes slots 1 to 7 to ImageLoadingBinding and keeps the root from
 * slot 0. The dirty flag is the only state, set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

public class ImageLoadingBindingImpl extends ImageLoadingBinding {
  /**
   * Finds the views of dialog_game_loading by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.imgv_loading1, 1);
    viewIdMap.put(R.id.imgv_loading2, 2);
    viewIdMap.put(R.id.imgv_loading3, 3);
    viewIdMap.put(R.id.llyt_bottom_dialog_content, 4);
    viewIdMap.put(R.id.rlyt_bottom_dialog_frame, 5);
    viewIdMap.put(R.id.tv_title, 6);
    viewIdMap.put(R.id.rv_game, 7);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ImageLoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Built in the this(...) argument because Java requires the delegating call to come first; 8
    // is the root slot plus seven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  private ImageLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (ImageView) bindings[2],
        (ImageView) bindings[3],
        (LinearLayout) bindings[4],
        (RelativeLayout) bindings[5],
        (TextView) bindings[6],
        (RecyclerView) bindings[7]);
    // The root must be a LinearLayout in slot 0.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and schedules the first rebind, replacing the all-ones starting value.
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
    // Returns true for every id and stores nothing.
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
      // There are no expressions to write; clearing the flag makes hasPendingBindings false until
      // the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
