/*
 * Builds the Me-tab binding over an inflated view: the id table sends twenty-one views to slots 1
 * to 21, and the private constructor passes them to FragmentKkMeBinding in its parameter order,
 * with null in the six places that have no slot. Slot 0 is kept as the root. The dirty flag is the
 * only state; invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ayome.sg.R;
import com.xiaofeng.xchat_core.widget.NiceIdView;

/**
 * Binds fragment_kk_me: each view is found by its id (slot 0 is the root).
 * The resources have no id for these views, so they stay null: ivBackground, rtlHiddenView, rvMenu, tvMeId, tvNewVistorsNum, tvVistorsNum.
 */
public class MeFragmentBinding extends FragmentKkMeBinding {
  /**
   * Keys are view ids and values are slots; the slots run 1 to 21 without gaps, so 22 is the array
   * size passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_arrow, 1);
    sViewsWithIds.put(R.id.iv_copy, 2);
    sViewsWithIds.put(R.id.ll_attentions, 3);
    sViewsWithIds.put(R.id.ll_badge_gallery, 4);
    sViewsWithIds.put(R.id.ll_family, 5);
    sViewsWithIds.put(R.id.ll_fans, 6);
    sViewsWithIds.put(R.id.ll_feedback, 7);
    sViewsWithIds.put(R.id.ll_fragment_kk_me_level, 8);
    sViewsWithIds.put(R.id.ll_fragment_me_vistors, 9);
    sViewsWithIds.put(R.id.ll_friends, 10);
    sViewsWithIds.put(R.id.ll_headwear_center, 11);
    sViewsWithIds.put(R.id.ll_info, 12);
    sViewsWithIds.put(R.id.ll_kefu, 13);
    sViewsWithIds.put(R.id.ll_my_authentication, 14);
    sViewsWithIds.put(R.id.ll_myDress, 15);
    sViewsWithIds.put(R.id.ll_my_privacy_set, 16);
    sViewsWithIds.put(R.id.ll_my_room, 17);
    sViewsWithIds.put(R.id.ll_set, 18);
    sViewsWithIds.put(R.id.llt_fragment_kk_me_vip, 19);
    sViewsWithIds.put(R.id.llt_wallet, 20);
    sViewsWithIds.put(R.id.niceIdView, 21);
  }

  private final LinearLayout mboundView0;
  /**
   * -1 has all bits set; the constructor's invalidateAll replaces it with 1 before any rebind.
   */
  private long mDirtyFlags = -1;

  public MeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Mapping runs in the this(...) argument because Java requires the delegating call to come
    // first.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  private MeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Positions follow FragmentKkMeBinding's constructor: bindings[1] goes to ivArrow, the null
    // after it to ivBackground, bindings[2] to ivCopy, and the five trailing nulls to the last
    // five fields.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , null
        , (TextView) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[14]
        , (LinearLayout) bindings[15]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[17]
        , (LinearLayout) bindings[18]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[20]
        , (NiceIdView) bindings[21]
        , null
        , null
        , null
        , null
        , null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Attaches this binding to the root so it can be found from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id, so a caller is told that no variable was set.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change is handled.
    return false;
  }
}
