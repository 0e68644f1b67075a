/*
 * Concrete UserRankBinding: construction finds twelve views by id plus the outer RelativeLayout,
 * casts them and passes the twelve to the parent, keeping the RelativeLayout in its own private
 * field because the parent has none for it. It binds no data; invalidateAll marks a rebind,
 * executeBindings only clears the flag, and hasPendingBindings reports it, each under the lock on
 * this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class UserRankBindingImpl extends UserRankBinding {
  /**
   * R.id.tvScore maps to 12, so bindings[12] becomes scoreText, and R.id.ivAvatar maps to 6, which
   * becomes avatarView.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.statusRLayout, 1);
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
    sViewsWithIds.put(R.id.llMyRank, 4);
    sViewsWithIds.put(R.id.tvRankingNumber, 5);
    sViewsWithIds.put(R.id.ivAvatar, 6);
    sViewsWithIds.put(R.id.tvNickname, 7);
    sViewsWithIds.put(R.id.ll_room_id_tag, 8);
    sViewsWithIds.put(R.id.tvLevel, 9);
    sViewsWithIds.put(R.id.user_tag_view, 10);
    sViewsWithIds.put(R.id.uab_fragment_rank_inside_medal, 11);
    sViewsWithIds.put(R.id.tvScore, 12);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public UserRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: twelve ids plus slot 0, with no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private UserRankBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.talvevex.kc.ui.widget.UserHeadView) bindings[6]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        , (com.xiaofeng.xchat_core.widget.StatusRLayout) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (com.xiaofeng.xchat_core.widget.MarqueeTextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.hjq.shape.view.ShapeTextView) bindings[12]
        , (com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView) bindings[11]
        , (com.xiaofeng.xchat_core.widget.badge.UserTagView) bindings[10]
        );
    // Slot 0 is not passed to the parent, so it is kept here; its tag is cleared before setRootTag
    // links this binding to root, and invalidateAll comes last so the rebind it requests finds
    // every field set.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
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
