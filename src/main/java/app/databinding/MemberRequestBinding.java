/*
 * Collects nine views of one layout into final typed fields: two ConstraintLayouts, two
 * ImageViews, four TextViews and a plain View. MemberRequestBindingImpl passes them to the
 * protected constructor once, and nothing reassigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MemberRequestBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout requestLayout;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView requestIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView memberNumText;

  @NonNull
  public final TextView memberRequestText;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView searchSecondaryText;

  @NonNull
  public final View separatorView;

  /**
   * The ConstraintLayout and TextView parameters repeat types, so positions alone decide which
   * field each view fills; in MemberRequestBindingImpl, rootLayout receives the layout's root.
   */
  protected MemberRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout requestLayout, ImageView moreIcon, ImageView requestIcon,
      ConstraintLayout rootLayout, TextView memberNumText, TextView memberRequestText,
      TextView searchText, TextView searchSecondaryText, View separatorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.requestLayout = requestLayout;
    this.moreIcon = moreIcon;
    this.requestIcon = requestIcon;
    this.rootLayout = rootLayout;
    this.memberNumText = memberNumText;
    this.memberRequestText = memberRequestText;
    this.searchText = searchText;
    this.searchSecondaryText = searchSecondaryText;
    this.separatorView = separatorView;
  }
}
