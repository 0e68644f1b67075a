/*
 * Keeps final references to the dress purchase dialog's views and offers static factories that
 * inflate dialog_buy_dress or attach to an already inflated view. Both inflate overloads end in
 * inflateInternal, and both bind overloads in the base bind call, with the shorter overloads
 * supplying the default binding component. Fields are set once, in parameter order, by a subclass
 * constructor.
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
 * Views of the dress purchase dialog (dialog_buy_dress): the dress preview, its text, the duration choices, the balance and the buy and recharge buttons.
 */
public abstract class DialogBuyDressBinding extends ViewDataBinding {
  /**
   * Fields use fully qualified type names; tvRecharge is declared as ImageView, so text methods
   * are not available on it.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout box1;

  @NonNull
  public final android.widget.TextView tvBuy;

  @NonNull
  public final android.widget.ImageView imageView3;

  @NonNull
  public final android.widget.ImageView imageView4;

  @NonNull
  public final android.widget.ImageView tvRecharge;

  @NonNull
  public final android.widget.ImageView ivChecked;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivEffect;

  @NonNull
  public final com.talvevex.kc.ui.widget.UserHeadView headView;

  @NonNull
  public final androidx.core.widget.NestedScrollView contentLayout;

  /**
   * rvBuyDay is a RecyclerView with no adapter set here; whoever shows the dialog must supply one.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvBuyDay;

  @NonNull
  public final android.widget.TextView tvBalanceLabel;

  @NonNull
  public final android.widget.TextView tvGoldNum;

  @NonNull
  public final android.widget.TextView tvAutoUse;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvLevel;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.view.View view;

  /**
   * Eighteen views in field order; with many ImageView and TextView parameters, a swapped argument
   * would compile and bind the wrong view.
   */
  protected DialogBuyDressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout box1,
      android.widget.TextView tvBuy,
      android.widget.ImageView imageView3,
      android.widget.ImageView imageView4,
      android.widget.ImageView tvRecharge,
      android.widget.ImageView ivChecked,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivEffect,
      com.talvevex.kc.ui.widget.UserHeadView headView,
      androidx.core.widget.NestedScrollView contentLayout,
      androidx.recyclerview.widget.RecyclerView rvBuyDay,
      android.widget.TextView tvBalanceLabel,
      android.widget.TextView tvGoldNum,
      android.widget.TextView tvAutoUse,
      android.widget.TextView tvContent,
      android.widget.TextView tvLevel,
      android.widget.TextView tvName,
      android.view.View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.box1 = box1;
    this.tvBuy = tvBuy;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.tvRecharge = tvRecharge;
    this.ivChecked = ivChecked;
    this.ivCover = ivCover;
    this.ivEffect = ivEffect;
    this.headView = headView;
    this.contentLayout = contentLayout;
    this.rvBuyDay = rvBuyDay;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvGoldNum = tvGoldNum;
    this.tvAutoUse = tvAutoUse;
    this.tvContent = tvContent;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.view = view;
  }

  /**
   * Uses DataBindingUtil's default component, which stays null unless the app has set one.
   */
  @NonNull
  public static DialogBuyDressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogBuyDressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, with root used for layout params and attachToRoot
    // deciding whether the new view is added to it, then returns its binding.
    return ViewDataBinding.<DialogBuyDressBinding>inflateInternal(inflater, R.layout.dialog_buy_dress, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from dialog_buy_dress without binding, such as one made by a plain
   * LayoutInflater.
   */
  @NonNull
  public static DialogBuyDressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogBuyDressBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id; the cast assumes the view came from
    // dialog_buy_dress.
    return (DialogBuyDressBinding) bind(component, view, R.layout.dialog_buy_dress);
  }
}
