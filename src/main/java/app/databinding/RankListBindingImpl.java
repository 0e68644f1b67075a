/*
 * Concrete binding for RankListBinding: the constructor finds seven views by id plus the outer
 * view, casts them to their widget types and passes them to the parent constructor. It binds no
 * data; invalidateAll sets a dirty flag, executeBindings only clears it, and hasPendingBindings
 * reports whether it is still set, each under the lock on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ayome.sg.R;

public class RankListBindingImpl extends RankListBinding {
  /**
   * Id-to-slot table for mapBindings; R.id.rvUserUnique maps to 3, so bindings[3] is the
   * RecyclerView passed sixth to the parent constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.boxScroll, 1);
    sViewsWithIds.put(R.id.tvRecently, 2);
    sViewsWithIds.put(R.id.rvUserUnique, 3);
    sViewsWithIds.put(R.id.emptyUserData, 4);
    sViewsWithIds.put(R.id.tvAll, 5);
    sViewsWithIds.put(R.id.rvRoomUnique, 6);
    sViewsWithIds.put(R.id.emptyRoomData, 7);
  }

  public RankListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: seven ids plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private RankListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Both EmptyDataView slots and both RecyclerView slots share a type, so swapping their indices
    // would still compile but hand the parent the wrong view.
    super(bindingComponent, root, 0
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (com.xiaofeng.xchat_framework.widget.EmptyDataView) bindings[7]
        , (com.xiaofeng.xchat_framework.widget.EmptyDataView) bindings[4]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    this.refreshLayout.setTag(null);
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
