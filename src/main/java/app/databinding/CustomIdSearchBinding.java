/*
 * Exposes four views as final typed fields: a ConstraintLayout root, a LinearLayout and two
 * TextViews. CustomIdSearchBindingImpl passes them in once through the protected constructor, and
 * nothing reassigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CustomIdSearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final TextView customIdText;

  @NonNull
  public final TextView searchText;

  /**
   * Views are matched by position, and the two TextView parameters share a type, so swapping them
   * would compile and silently exchange customIdText and searchText.
   */
  protected CustomIdSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout searchBox, TextView customIdText,
      TextView searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.searchBox = searchBox;
    this.customIdText = customIdText;
    this.searchText = searchText;
  }
}
