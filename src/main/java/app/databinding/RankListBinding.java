/*
 * Holds the views of the unique-id screen and offers static helpers that create or attach a
 * binding for the fragment_my_unique layout. The inflate overloads go through
 * ViewDataBinding.inflateInternal and the bind overloads through ViewDataBinding.bind, both keyed
 * on that layout id. The shorter overloads fill in DataBindingUtil's default component and
 * delegate to the longer ones. The fields are set once in the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ayome.sg.R;

/**
 * Views of the unique-id lists (fragment_my_unique): the recent and all-time lists of users and rooms, each with its empty view.
 */
public abstract class RankListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.core.widget.NestedScrollView boxScroll;

  /**
   * There are two empty views, one per list, so the room and user lists can show their empty state
   * independently.
   */
  @NonNull
  public final com.xiaofeng.xchat_framework.widget.EmptyDataView emptyRoomData;

  @NonNull
  public final com.xiaofeng.xchat_framework.widget.EmptyDataView emptyUserData;

  /**
   * Typed as the swipe-refresh library class, so its listener and refreshing state are set through
   * that API.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

  /**
   * The room and user lists are separate RecyclerViews, and each one needs its own adapter and
   * layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRoomUnique;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvUserUnique;

  /**
   * tvAll and tvRecently are both TextView, so their constructor positions can be swapped without
   * a compile error.
   */
  @NonNull
  public final android.widget.TextView tvAll;

  @NonNull
  public final android.widget.TextView tvRecently;

  /**
   * Parameter order must follow the field order above, because the subclass passes the views
   * positionally.
   */
  protected RankListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.core.widget.NestedScrollView boxScroll,
      com.xiaofeng.xchat_framework.widget.EmptyDataView emptyRoomData,
      com.xiaofeng.xchat_framework.widget.EmptyDataView emptyUserData,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
      androidx.recyclerview.widget.RecyclerView rvRoomUnique,
      androidx.recyclerview.widget.RecyclerView rvUserUnique,
      android.widget.TextView tvAll,
      android.widget.TextView tvRecently) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxScroll = boxScroll;
    this.emptyRoomData = emptyRoomData;
    this.emptyUserData = emptyUserData;
    this.refreshLayout = refreshLayout;
    this.rvRoomUnique = rvRoomUnique;
    this.rvUserUnique = rvUserUnique;
    this.tvAll = tvAll;
    this.tvRecently = tvRecently;
  }

  @NonNull
  public static RankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component and passes attachToRoot through unchanged, so with
    // true the new views are added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type; the layout id decides which binding is actually
    // created.
    return ViewDataBinding.<RankListBinding>inflateInternal(inflater, R.layout.fragment_my_unique, root, attachToRoot, component);
  }

  @NonNull
  public static RankListBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RankListBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the fragment_my_unique id so the base class binds the view as that layout, then casts
    // the result to RankListBinding.
    return (RankListBinding) bind(component, view, R.layout.fragment_my_unique);
  }
}
