/*
 * Builds RecyclerListBinding2 from fragment_room_bg_list. The RecyclerView with id recycler_view
 * fills slot 1 and is passed up, while the root LinearLayout stays here. No variable is stored and
 * no field is observed, so a rebind only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecyclerListBinding2;
import com.ayome.sg.R;

public class FragmentRoomBgListBindingImpl extends RecyclerListBinding2 {
  /**
   * Finds the views of fragment_room_bg_list by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.recycler_view, 1);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentRoomBgListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root at 0 and recycler_view at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIdMap));
  }

  private FragmentRoomBgListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast of slot 1 throws ClassCastException if the layout's recycler_view is not a
    // RecyclerView.
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[1]);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    // Records this binding on the root view so it can be fetched from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // 1 replaces the all-ones start value; hasPendingBindings stays true until
          // executeBindings writes 0.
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
