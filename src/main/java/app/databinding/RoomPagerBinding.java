/*
 * Builds the room pager binding from a view tree by routing eight ids into slots 1 to 8 and
 * casting them into RoomPagerBindingBase's constructor; the root LinearLayout fills slot 0. The
 * mapped views are a ConstraintLayout, a MagicIndicator, a ViewPager2, two images, a title, and
 * the dialog's content and frame layouts. One dirty flag tracks pending passes, and a pass only
 * clears it because there are no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Extends RoomPagerBindingBase, whose constructor's parameter order decides the cast order below.
 */
public class RoomPagerBinding extends RoomPagerBindingBase {
  /**
   * Finds the views of dialog_lucky_bag_history by id; slot 0 is the root.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.clyt_lucky_bag_history, 1);
    viewIdMap.put(R.id.imgv_back, 2);
    viewIdMap.put(R.id.indicator, 3);
    // indicator in slot 3 is cast to MagicIndicator and vp_room in slot 4 to ViewPager2; nothing
    // here links the two.
    viewIdMap.put(R.id.vp_room, 4);
    viewIdMap.put(R.id.imgv_title, 5);
    viewIdMap.put(R.id.tv_title, 6);
    viewIdMap.put(R.id.llyt_bottom_dialog_content, 7);
    viewIdMap.put(R.id.rlyt_bottom_dialog_frame, 8);
  }

  private final LinearLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPagerBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: eight ids plus the root at index 0, so a new view needs both a new slot and a
    // larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }

  private RoomPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[1],
        (ImageView) bindings[2],
        (MagicIndicator) bindings[3],
        (ViewPager2) bindings[4],
        (ImageView) bindings[5],
        (TextView) bindings[6],
        (LinearLayout) bindings[7],
        (RelativeLayout) bindings[8]);
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so hasPendingBindings stays true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Any non-zero value marks a pending pass.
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
        // No fields are observed, so a change report never causes a rebind.
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the flags; no views change.
      mDirtyFlags = 0;
    }
  }
}
