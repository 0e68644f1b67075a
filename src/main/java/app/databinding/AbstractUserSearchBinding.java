/*
 * Keeps final references to the room user search views, set once by a subclass constructor and
 * then read directly by the screen.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of the room user list: search input and button, the three filter tabs, and the refreshable list.
 */
public abstract class AbstractUserSearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvAllUsers;

  @NonNull
  public final TextView tvNewUsers;

  @NonNull
  public final TextView tvOnMic;

  /**
   * refreshLayout and recyclerView are separate fields, so the list can be reached without going
   * through the refresh container.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Views must be passed in field order; the three filter tabs are all TextView, so swapping two
   * of them still compiles.
   */
  protected AbstractUserSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch,
      TextView tvSearch,
      TextView tvAllUsers,
      TextView tvNewUsers,
      TextView tvOnMic,
      SmartRefreshLayout refreshLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.tvSearch = tvSearch;
    this.tvAllUsers = tvAllUsers;
    this.tvNewUsers = tvNewUsers;
    this.tvOnMic = tvOnMic;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }
}
