/*
 * Builds RankingBinding from fragment_rank_outside. Three radio buttons, a ViewPager2 and three
 * ImageViews are found by id, and the root LinearLayout is both passed to the base and kept here.
 * Nothing is data-bound, so setVariable takes no variable and executeBindings just resets the
 * dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.viewpager2.widget.ViewPager2;
import app.databinding.RankingBinding;
import com.ayome.sg.R;

/**
 * Binds fragment_rank_outside: each view is found by its id (slot 0 is the root).
 */
public class FragmentRankOutsideBindingImpl extends RankingBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rbDay, 1);
    sViewsWithIds.put(R.id.rbMonth, 2);
    sViewsWithIds.put(R.id.rbWeek, 3);
    sViewsWithIds.put(R.id.view_pager, 4);
    sViewsWithIds.put(R.id.iv_game_reward, 5);
    sViewsWithIds.put(R.id.iv_history, 6);
    sViewsWithIds.put(R.id.iv_ranking_bg, 7);
  }

  private final LinearLayout mboundView0;
  /**
   * -1 has every bit set, so hasPendingBindings is true from the start; invalidateAll then sets it
   * to 1.
   */
  private long mDirtyFlags = -1;

  public FragmentRankOutsideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root at 0 plus the seven ids, numbered 1 to 7 above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentRankOutsideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow RankingBinding's constructor order, not slot order: slots 5, 6 and 7,
    // then the radio buttons in 1, 2 and 3, then the root in 0 and the pager in 4.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (RadioButton) bindings[1]
        , (RadioButton) bindings[2]
        , (RadioButton) bindings[3]
        , (LinearLayout) bindings[0]
        , (ViewPager2) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    // Returns false for every id, telling callers that no variable was taken.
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
    return false;
  }
}
