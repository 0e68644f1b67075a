/*
 * Binds layout ac_kk_add_music_list, whose only bound view is its root LinearLayout; since no
 * variable is stored and no field is observed, a rebind only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class AcKkAddMusicListBindingImpl extends AcKkAddMusicListBinding {
  /**
   * Finds the views of ac_kk_add_music_list by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public AcKkAddMusicListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // One slot: the id map is empty, so only the root fills bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, viewIdMap));
  }

  private AcKkAddMusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag; setRootTag then stores this binding on the root so it can be found
    // from the view.
    mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, so executeBindings runs at the next pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Replaces the all-ones start value with 1; hasPendingBindings reports true until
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
