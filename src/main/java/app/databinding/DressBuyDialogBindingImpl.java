/*
 * Connects an inflated dialog layout to the fields of DialogBuyDressBinding. The public
 * constructor gathers the root plus 18 id-mapped views into an array. The private one casts the 18
 * into the parent constructor and keeps the ConstraintLayout root here. A dirty-flag word records
 * pending binding passes; nothing is bound from data, so executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.UserHeadView;

public class DressBuyDialogBindingImpl extends DialogBuyDressBinding {
  /**
   * Maps 18 view ids to slots 1 through 18; slot 0 is taken by the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.imageView3, 1);
    viewIdMap.put(R.id.iv_dialog_buy_dress_wave, 2);
    viewIdMap.put(R.id.imageView4, 3);
    viewIdMap.put(R.id.ivDress, 4);
    viewIdMap.put(R.id.ivCover, 5);
    viewIdMap.put(R.id.tvDressName, 6);
    viewIdMap.put(R.id.box1, 7);
    viewIdMap.put(R.id.nsDesc, 8);
    viewIdMap.put(R.id.tvDesc, 9);
    viewIdMap.put(R.id.rvDaysChoice, 10);
    viewIdMap.put(R.id.ivChecked, 11);
    viewIdMap.put(R.id.tvCheck, 12);
    viewIdMap.put(R.id.textView4, 13);
    viewIdMap.put(R.id.tvBalance, 14);
    viewIdMap.put(R.id.ivCharge, 15);
    viewIdMap.put(R.id.btnBuy, 16);
    viewIdMap.put(R.id.view, 17);
    viewIdMap.put(R.id.tvDressLevel, 18);
  }

  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public DressBuyDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 19 is the highest slot, 18, plus one for the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, viewIdMap));
  }

  private DressBuyDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots reach the parent in its parameter order, not id order: box1 from slot 7 comes first,
    // btnBuy from slot 16 second, and the plain View from slot 17 last. Each cast throws
    // ClassCastException if the view under that id has another type.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[7], (TextView) bindings[16],
        (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[15],
        (ImageView) bindings[11], (ImageView) bindings[5], (ImageView) bindings[2],
        (UserHeadView) bindings[4], (NestedScrollView) bindings[8], (RecyclerView) bindings[10],
        (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[12],
        (TextView) bindings[9], (TextView) bindings[18], (TextView) bindings[6],
        (View) bindings[17]);
    // The root is not among the views passed to the parent, so it is held in this private field.
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // 1 replaces the all-ones starting value and marks one pending pass; hasPendingBindings
          // reports true until executeBindings sets the word back to 0.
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
   * Returns true for any id while storing nothing, as this binding has no variable fields.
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
