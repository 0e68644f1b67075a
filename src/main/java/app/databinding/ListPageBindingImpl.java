/*
 * Binds one click listener to the back, more and close icons of a ListPageBinding layout. The
 * listener arrives through setClickListener or setVariable, which sets a dirty bit and requests a
 * rebind. executeBindings later takes and clears the flags under a lock. If either bit is set, it
 * attaches the current listener to all three icons. Other views are only looked up and cast.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

public class ListPageBindingImpl extends ListPageBinding {
  /**
   * Only slots 4 to 8 are listed; the icons in slots 1 to 3 and the root in slot 0 are placed by
   * mapBindings from their binding tags, which the constructor clears afterwards.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.image_bg, 4);
    viewIdMap.put(R.id.transparent_view, 5);
    viewIdMap.put(R.id.title_layout, 6);
    viewIdMap.put(R.id.empty_bg, 7);
    viewIdMap.put(R.id.recycler_view, 8);
  }

  private final ConstraintLayout mboundView0;

  // dirty flag: bit 0 marks a new click listener, bit 1 a full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ListPageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }

  private ListPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 becomes moreIcon and slot 2 closeIcon, so the parameter order is not slot order; a
    // wrong view type throws ClassCastException.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[7],
        (ImageView) bindings[3], (ImageView) bindings[4], (RecyclerView) bindings[8],
        (ImageView) bindings[2], (RelativeLayout) bindings[6], (View) bindings[5]);
    backIcon.setTag(null);
    moreIcon.setTag(null);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    closeIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      // OR-ing keeps a full-rebind bit that is already pending, so one pass serves both.
      mDirtyFlags |= 0x1L;
    }
    // 3 is the binding id of the click listener variable
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Sets only bit 1; the 0x3 mask in executeBindings still matches it, so the first pass
          // attaches whatever listener is set by then, possibly null.
          mDirtyFlags = 2;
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
        // The cast throws ClassCastException when variable is not an OnClickListener; any other id
        // returns false and changes nothing.
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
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
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and then zeroing under the lock keeps any flag set during the pass for the next
      // one instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read once, so all three icons get the same listener even if setClickListener
    // runs during the pass.
    android.view.View.OnClickListener clickListener = mClickListener;

    // Flags 1 (new listener), 2 (invalidateAll) or 3 (both) give a nonzero result and reattach the
    // listener; 0 skips the work.
    if ((dirtyFlags & 0x3L) != 0) {
        this.backIcon.setOnClickListener(clickListener);
        this.moreIcon.setOnClickListener(clickListener);
        this.closeIcon.setOnClickListener(clickListener);
    }
  }
}
