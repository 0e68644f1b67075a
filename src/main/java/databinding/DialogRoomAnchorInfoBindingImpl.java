/*
 * Builds DialogRoomAnchorInfoBinding for dialog_room_anchor_info. mapBindings finds the indicator,
 * the pager and the two bottom-dialog layouts by id and puts them in slots 1 to 4; the constructor
 * passes them up, and the root LinearLayout is kept here. No data is bound, so executeBindings
 * only resets the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class DialogRoomAnchorInfoBindingImpl extends DialogRoomAnchorInfoBinding {
  /**
   * Finds the views of dialog_room_anchor_info by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.indicator, 1);
    viewIdMap.put(R.id.vp_room, 2);
    viewIdMap.put(R.id.llyt_bottom_dialog_content, 3);
    viewIdMap.put(R.id.rlyt_bottom_dialog_frame, 4);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public DialogRoomAnchorInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root at 0 plus the four ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
  }

  private DialogRoomAnchorInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 to 4 are read in the order of DialogRoomAnchorInfoBinding's constructor: indicator,
    // vpRoom, llytBottomDialogContent, rlytBottomDialogFrame.
    super(bindingComponent, root, 0,
        (MagicIndicator) bindings[1],
        (ViewPager2) bindings[2],
        (LinearLayout) bindings[3],
        (RelativeLayout) bindings[4]);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    // Stores this binding on the root so the view can be mapped back to it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Changes the all-ones start value to 1; hasPendingBindings stays true until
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
