/*
 * Builds a CardTopImageBinding over an inflated view tree whose root is a ScrollView. The public
 * constructor scans the tree into a three-slot array through viewIdMap, and the private one casts
 * the slots into the parent's fields and keeps the root here. A dirty-flag word then records
 * whether a binding pass is pending. No data is bound, so each pass only clears that word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.TopImageView;

public class CardTopImageBindingImpl extends CardTopImageBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so numbering
   * starts at 1.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.cv_layout_user_header, 1);
    viewIdMap.put(R.id.imgv_rule, 2);
  }

  private final ScrollView mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public CardTopImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 3 is the highest slot (2) plus one: bindings[0] is the root ScrollView, [1] the
    // CardView, [2] the TopImageView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
  }

  private CardTopImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast throws ClassCastException if the view found under that id has a different type.
    super(bindingComponent, root, 0, (CardView) bindings[1], (TopImageView) bindings[2]);
    mboundView0 = (ScrollView) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps the flag write consistent with reads on other threads; requestRebind then
    // asks for a pass that resets the word to 0.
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
