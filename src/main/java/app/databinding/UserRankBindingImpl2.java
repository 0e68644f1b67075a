/*
 * Concrete binding for fragment_rank_yesterday. The public constructor calls mapBindings, which
 * fills a 25-slot array by walking the root view, using sViewsWithIds to place each id. The
 * private constructor casts each slot to its field type and passes them up in order. mDirtyFlags,
 * guarded by the instance lock, tracks whether a rebind is pending. The layout has no variables or
 * observed fields, so a rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ayome.sg.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;

/**
 * Binds fragment_rank_yesterday: each view is found by its id (slot 0 is the root).
 */
public class UserRankBindingImpl2 extends UserRankBinding2 {
  /**
   * Maps each view id to its slot in the bindings array, slots 1 to 24, with slot 0 kept for the
   * root. The slots must agree with the casts in the private constructor: R.id.head_view1 goes to
   * slot 7, which is cast to UserHeaderLayout and passed as headView1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.count_down_layout, 1);
    sViewsWithIds.put(R.id.dress_view1, 2);
    sViewsWithIds.put(R.id.dress_view2, 3);
    sViewsWithIds.put(R.id.dress_view3, 4);
    sViewsWithIds.put(R.id.dress_view4, 5);
    sViewsWithIds.put(R.id.dress_view5, 6);
    sViewsWithIds.put(R.id.head_view1, 7);
    sViewsWithIds.put(R.id.head_view2, 8);
    sViewsWithIds.put(R.id.head_view3, 9);
    sViewsWithIds.put(R.id.head_view4, 10);
    sViewsWithIds.put(R.id.head_view5, 11);
    sViewsWithIds.put(R.id.tv_count_down, 12);
    sViewsWithIds.put(R.id.tv_id1, 13);
    sViewsWithIds.put(R.id.tv_id2, 14);
    sViewsWithIds.put(R.id.tv_id3, 15);
    sViewsWithIds.put(R.id.tv_id4, 16);
    sViewsWithIds.put(R.id.tv_id5, 17);
    sViewsWithIds.put(R.id.tv_nick1, 18);
    sViewsWithIds.put(R.id.tv_nick2, 19);
    sViewsWithIds.put(R.id.tv_nick3, 20);
    sViewsWithIds.put(R.id.tv_nick4, 21);
    sViewsWithIds.put(R.id.tv_nick5, 22);
    sViewsWithIds.put(R.id.tv_rules, 23);
    sViewsWithIds.put(R.id.v_count_down_line, 24);
  }

  private final LinearLayout mboundView0;
  /**
   * Starts with all bits set, so hasPendingBindings is already true before the constructor's
   * invalidateAll narrows the flags to 1.
   */
  private long mDirtyFlags = -1;

  public UserRankBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 25 is the root plus the 24 mapped ids, one more than the highest slot, 24.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
  }

  private UserRankBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (SVGAImageView) bindings[2]
        , (SVGAImageView) bindings[3]
        , (SVGAImageView) bindings[4]
        , (SVGAImageView) bindings[5]
        , (SVGAImageView) bindings[6]
        , (UserHeaderLayout) bindings[7]
        , (UserHeaderLayout) bindings[8]
        , (UserHeaderLayout) bindings[9]
        , (UserHeaderLayout) bindings[10]
        , (UserHeaderLayout) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[17]
        , (MarqueeTextView) bindings[18]
        , (MarqueeTextView) bindings[19]
        , (MarqueeTextView) bindings[20]
        , (MarqueeTextView) bindings[21]
        , (MarqueeTextView) bindings[22]
        , (TextView) bindings[23]
        , (View) bindings[24]);
    // The layout root must be a LinearLayout, or this cast throws.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so later lookups from that view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Writes the flags under the same lock that hasPendingBindings and executeBindings take, so a
    // reset and a check cannot interleave.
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
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is all the work there is; afterwards hasPendingBindings returns false
      // until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed (the local field count is 0), so a change never triggers a rebind.
    return false;
  }
}
