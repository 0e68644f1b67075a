/*
 * Holds typed references to a ConstraintLayout and four ImageViews, assigned once through the
 * protected constructor and final afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageGridBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView extraIcon;

  /**
   * The four ImageView parameters share one type, so only their position decides whether a view
   * lands in leftIcon, centerIcon, rightIcon or extraIcon.
   */
  protected ImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView leftIcon, ImageView centerIcon, ImageView rightIcon,
      ImageView extraIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.extraIcon = extraIcon;
  }
}
