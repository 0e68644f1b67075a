/*
 * Builds a CustomIdSearchBinding over an inflated layout whose root is itself the rootLayout
 * field. The tree is scanned once into a four-slot array, the slots are cast into the parent's
 * fields, and a dirty-flag word records whether a binding pass is pending. Nothing is bound from
 * data, so each pass just clears the word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class CustomIdSearchBindingImpl extends CustomIdSearchBinding {
  /**
   * Slots 1 to 3 come from the ids below; slot 0 is the root, so mapBindings needs an array of 4.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.tvCustomId, 1);
    viewIdMap.put(R.id.boxSearch, 2);
    viewIdMap.put(R.id.tvSearch, 3);
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public CustomIdSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }

  private CustomIdSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Id order differs from parameter order: slot 2 (boxSearch) becomes searchBox and slot 1
    // (tvCustomId) becomes customIdText; a type mismatch throws ClassCastException.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (LinearLayout) bindings[2],
        (TextView) bindings[1], (TextView) bindings[3]);
    rootLayout.setTag(null);
    // No separate root field is kept, because rootLayout already holds the root from slot 0.
    setRootTag(root);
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
  /**
   * Returns true for any id without storing anything, since this binding keeps no variable fields.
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
