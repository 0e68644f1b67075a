/*
 * Builds a RecyclerListBinding over an inflated layout. Views are gathered into a two-slot array
 * and cast into rootLayout and recyclerView, and a dirty-flag word tracks pending passes. These
 * passes bind no data and only reset the word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

public class RecyclerListBindingImpl extends RecyclerListBinding {
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.rv_list, 1);
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 2: slot 0 holds the root and slot 1 the single id in viewIdMap.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIdMap));
  }

  private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view of another type under rv_list, or a root that is not a ConstraintLayout, throws
    // ClassCastException here.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (RecyclerView) bindings[1]);
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Replaces the all-ones starting value with 1, so hasPendingBindings reports true until
          // executeBindings runs.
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
