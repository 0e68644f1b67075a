/*
 * Holds final references to a title bar's left icon, outer ConstraintLayout, title text and
 * divider view; a subclass resolves these views and passes them to the protected constructor,
 * which stores each in the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView titleLeftIcon, ConstraintLayout rootLayout, TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLeftIcon = titleLeftIcon;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.divider = divider;
  }
}
