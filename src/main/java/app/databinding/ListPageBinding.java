/*
 * Declares final typed fields for eight views, among them a RecyclerView and three clickable
 * icons, plus a click-listener slot. Subclasses supply the views through the protected constructor
 * and implement setClickListener.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View transparentView;

  /**
   * Written by setClickListener and read during executeBindings in ListPageBindingImpl; when null,
   * the icons are left without a click handler.
   */
  protected View.OnClickListener mClickListener;

  protected ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, LinearLayout emptyLayout, ImageView moreIcon, ImageView imageBg,
      RecyclerView recyclerView, ImageView closeIcon, RelativeLayout titleLayout,
      View transparentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.emptyLayout = emptyLayout;
    this.moreIcon = moreIcon;
    this.imageBg = imageBg;
    this.recyclerView = recyclerView;
    this.closeIcon = closeIcon;
    this.titleLayout = titleLayout;
    this.transparentView = transparentView;
  }

  /**
   * ListPageBindingImpl stores the listener and requests a rebind, so the icons receive it on the
   * next binding pass rather than at once.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
