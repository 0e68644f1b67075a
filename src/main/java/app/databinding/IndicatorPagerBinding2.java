/*
 * Stores three views as final fields, passed in by a subclass in field order after the base class
 * is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Views of the ranking screen: back arrow, tab indicator and pager.
 */
public abstract class IndicatorPagerBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView arrowBack;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * IndicatorPagerBindingImpl passes these from slots 1 to 3, with 0 observed fields.
   */
  protected IndicatorPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowBack,
      MagicIndicator indicator,
      ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.indicator = indicator;
    this.viewPager2 = viewPager2;
  }
}
