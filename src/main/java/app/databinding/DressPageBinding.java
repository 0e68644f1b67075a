/*
 * Gives typed access to eight views: a CarAnimLayout, two ImageViews, a LinearLayout, a
 * SelectableItemView, a HorizontalScrollView, an AppToolBar and a ViewPager2. DressPageBindingImpl
 * fills the fields once through the protected constructor. They are final, so a different view
 * tree needs a new binding object.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.ui.widget.SelectableItemView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public abstract class DressPageBinding extends ViewDataBinding {
  @NonNull
  public final CarAnimLayout carView;

  @NonNull
  public final ImageView mineButton;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SelectableItemView selectableItem;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final ViewPager2 dressPager;

  /**
   * Parameters are matched by position only; passing the two ImageViews in the wrong order would
   * swap mineButton and topBackground without any error.
   */
  protected DressPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CarAnimLayout carView, ImageView mineButton, ImageView topBackground,
      LinearLayout contentLayout, SelectableItemView selectableItem,
      HorizontalScrollView tabScroll, AppToolBar toolBar, ViewPager2 dressPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carView = carView;
    this.mineButton = mineButton;
    this.topBackground = topBackground;
    this.contentLayout = contentLayout;
    this.selectableItem = selectableItem;
    this.tabScroll = tabScroll;
    this.toolBar = toolBar;
    this.dressPager = dressPager;
  }
}
