/*
 * Concrete FamilyInfoBinding: on construction it finds fourteen views by id plus the outer
 * LinearLayout, casts each to its widget type and passes all fifteen to the parent constructor. It
 * binds no data, so each rebind only resets mDirtyFlags, which invalidateAll, hasPendingBindings
 * and executeBindings each touch under the lock on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class FamilyInfoBindingImpl extends FamilyInfoBinding {
  /**
   * Maps each view id to its slot in the array built by mapBindings, with slot 0 left for the
   * outer view; for example R.id.iv_arrow maps to 2, so bindings[2] becomes arrowView.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_family, 1);
    sViewsWithIds.put(R.id.iv_arrow, 2);
    sViewsWithIds.put(R.id.tv_empty, 3);
    sViewsWithIds.put(R.id.cl_family_detail, 4);
    sViewsWithIds.put(R.id.uhl_family_avatar, 5);
    sViewsWithIds.put(R.id.utv_badge, 6);
    sViewsWithIds.put(R.id.tv_family_name, 7);
    sViewsWithIds.put(R.id.ll_rank, 8);
    sViewsWithIds.put(R.id.tv_rank, 9);
    sViewsWithIds.put(R.id.tv_rank_plus, 10);
    sViewsWithIds.put(R.id.tv_family_level_exp, 11);
    sViewsWithIds.put(R.id.tv_family_next_level_exp, 12);
    sViewsWithIds.put(R.id.pb_family_exp, 13);
    sViewsWithIds.put(R.id.tv_family_level_value, 14);
  }

  public FamilyInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 15 slots are fourteen ids plus slot 0, and the null means there are no included layouts
    // to map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  private FamilyInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order, so familyDetailLayout comes
    // first from slot 4; a cast that does not match the layout's view throws ClassCastException
    // while the binding is built.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[8]
        , (com.talvevex.kc.ui.me.user.view.DrawableProgressBar) bindings[13]
        , (com.hjq.shape.view.ShapeTextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[14]
        , (com.xiaofeng.xchat_core.widget.MarqueeTextViewV3) bindings[7]
        , (android.widget.TextView) bindings[12]
        , (com.flyjingfish.gradienttextviewlib.GradientTextView) bindings[9]
        , (com.flyjingfish.gradienttextviewlib.GradientTextView) bindings[10]
        , (com.xiaofeng.xchat_core.widget.UserHeaderLayout) bindings[5]
        , (com.xiaofeng.xchat_core.widget.badge.UserTagView) bindings[6]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The field starts with all bits set, but this call from the constructor replaces it with
        // 1; requestRebind then schedules a pass that calls executeBindings, which resets it to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
