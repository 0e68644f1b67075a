/*
 * Holds the day label, the price label and the FrameLayout around them for one price entry, each
 * stored once by the protected constructor from views that a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_buy_day that the screens read.
 */
public abstract class PriceItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final FrameLayout clRoot;

  /**
   * tvDay and tvPrice are both TextView, so swapping them at the call site still compiles.
   */
  protected PriceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDay,
      TextView tvPrice,
      FrameLayout clRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDay = tvDay;
    this.tvPrice = tvPrice;
    this.clRoot = clRoot;
  }
}
