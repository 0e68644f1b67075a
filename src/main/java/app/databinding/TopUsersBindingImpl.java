/*
 * Concrete binding for TopUsersBinding covering three numbered entries, each made of a container,
 * an avatar, a FrameLayout, a name, an exp label, a badge and an empty-name text. The constructor
 * resolves 21 views by id plus the outer ConstraintLayout, casts them and passes them to the
 * parent constructor grouped by type. No data is bound, so a rebind only clears the dirty flag set
 * by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class TopUsersBindingImpl extends TopUsersBinding {
  /**
   * Ids come in blocks of seven, entry 2 first, then 3, then 1, so entry 2 uses slots 1 to 7,
   * entry 3 uses 8 to 14 and entry 1 uses 15 to 21; within a block the offsets are container 1,
   * avatar 2, frame 3, name 4, exp 5, badge 6, empty name 7, so R.id.tv_top_1_exp is 14 + 5 = 19.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cl_top_2, 1);
    sViewsWithIds.put(R.id.iv_top_2_avatar, 2);
    sViewsWithIds.put(R.id.anim_view_top_2, 3);
    sViewsWithIds.put(R.id.tv_top_2_name, 4);
    sViewsWithIds.put(R.id.tv_top_2_exp, 5);
    sViewsWithIds.put(R.id.utv_top_2_badge, 6);
    sViewsWithIds.put(R.id.tv_empty_name_2, 7);
    sViewsWithIds.put(R.id.cl_top_3, 8);
    sViewsWithIds.put(R.id.iv_top_3_avatar, 9);
    sViewsWithIds.put(R.id.anim_view_top_3, 10);
    sViewsWithIds.put(R.id.tv_top_3_name, 11);
    sViewsWithIds.put(R.id.tv_top_3_exp, 12);
    sViewsWithIds.put(R.id.utv_top_3_badge, 13);
    sViewsWithIds.put(R.id.tv_empty_name_3, 14);
    sViewsWithIds.put(R.id.cl_top_1, 15);
    sViewsWithIds.put(R.id.iv_top_1_avatar, 16);
    sViewsWithIds.put(R.id.anim_view_top_1, 17);
    sViewsWithIds.put(R.id.tv_top_1_name, 18);
    sViewsWithIds.put(R.id.tv_top_1_exp, 19);
    sViewsWithIds.put(R.id.utv_top_1_badge, 20);
    sViewsWithIds.put(R.id.tv_empty_name_1, 21);
  }

  public TopUsersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 slots: 21 ids plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  private TopUsersBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Within each type group the arguments run entry 1, 2, 3, so the frames come from slots 17, 3
    // and 10, unlike the table order; the exp and name views are passed as exp-then-name pairs per
    // entry. All three views of each kind share a type, so a wrong index compiles but swaps
    // entries.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (com.xiaofeng.xchat_core.widget.UserHeaderLayout) bindings[16]
        , (com.xiaofeng.xchat_core.widget.UserHeaderLayout) bindings[2]
        , (com.xiaofeng.xchat_core.widget.UserHeaderLayout) bindings[9]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[14]
        , (com.hjq.shape.view.ShapeTextView) bindings[19]
        , (com.xiaofeng.xchat_core.widget.MarqueeTextViewV2) bindings[18]
        , (com.hjq.shape.view.ShapeTextView) bindings[5]
        , (com.xiaofeng.xchat_core.widget.MarqueeTextViewV2) bindings[4]
        , (com.hjq.shape.view.ShapeTextView) bindings[12]
        , (com.xiaofeng.xchat_core.widget.MarqueeTextViewV2) bindings[11]
        , (com.xiaofeng.xchat_core.widget.badge.UserTagView) bindings[20]
        , (com.xiaofeng.xchat_core.widget.badge.UserTagView) bindings[6]
        , (com.xiaofeng.xchat_core.widget.badge.UserTagView) bindings[13]
        );
    // Clears the tag on rootLayout, links this binding to root, then requests the first rebind
    // once every field is set.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
