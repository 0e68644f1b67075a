/*
 * Holds final references to the twenty-four views of one layout, so screen code reads them as
 * typed fields instead of finding them by id. They include a RecyclerView, frames, linear groups,
 * a constraint container and plain text and image views. ViewDataBinding's constructor runs first,
 * and then each field is assigned exactly once. Nothing in this class changes the fields
 * afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout fragment_kk_dress_up_list that the screens read.
 */
public abstract class SyviNexBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEmpty;

  /**
   * A FrameLayout, despite its ll prefix.
   */
  @NonNull
  public final FrameLayout llFragmentKkDressUpListList;

  /**
   * Declared as a plain View, so only View methods such as setVisibility can be called on it
   * without a cast.
   */
  @NonNull
  public final View boxEmpty;

  @NonNull
  public final ConstraintLayout clDressUpAction;

  @NonNull
  public final TextView tvDressUse;

  /**
   * Typed as an ImageView even though its name begins with tv, so use image methods on it, not
   * setText.
   */
  @NonNull
  public final ImageView tvAddMoney;

  @NonNull
  public final TextView tvDressBuy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final FrameLayout boxCheckLayout;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final LinearLayout llFragmentDressUpListUploadCarGroup;

  @NonNull
  public final ImageView ivFragmentDressUpListUploadCar;

  @NonNull
  public final ImageView ivFragmentDressUpListUploadCarP;

  @NonNull
  public final LinearLayout llFragmentDressUpListUploadCarTips;

  @NonNull
  public final TextView tvFragmentDressUpListUploadCarTips;

  @NonNull
  public final ImageView ivFragmentDressUpListUploadCarQuestion;

  @NonNull
  public final TextView tvAcCustomCarTips;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout llDressUpItem;

  @NonNull
  public final ImageView ivCarSataus;

  @NonNull
  public final RecyclerView rvBaseList;

  /**
   * The twenty-four arguments are positional, and many share a type: ten are TextViews and six are
   * ImageViews. A subclass must keep this order exactly, because a swap compiles yet binds fields
   * to the wrong views.
   */
  protected SyviNexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEmpty,
      FrameLayout llFragmentKkDressUpListList,
      View boxEmpty,
      ConstraintLayout clDressUpAction,
      TextView tvDressUse,
      ImageView tvAddMoney,
      TextView tvDressBuy,
      TextView tvPrice,
      TextView tvCheck,
      TextView tvName,
      TextView tvDesc,
      FrameLayout boxCheckLayout,
      TextView textView3,
      LinearLayout llFragmentDressUpListUploadCarGroup,
      ImageView ivFragmentDressUpListUploadCar,
      ImageView ivFragmentDressUpListUploadCarP,
      LinearLayout llFragmentDressUpListUploadCarTips,
      TextView tvFragmentDressUpListUploadCarTips,
      ImageView ivFragmentDressUpListUploadCarQuestion,
      TextView tvAcCustomCarTips,
      ImageView ivExpand,
      LinearLayout llDressUpItem,
      ImageView ivCarSataus,
      RecyclerView rvBaseList) {
    // _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed
    // fields. SyviNexUploadCarBinding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEmpty = tvEmpty;
    this.llFragmentKkDressUpListList = llFragmentKkDressUpListList;
    this.boxEmpty = boxEmpty;
    this.clDressUpAction = clDressUpAction;
    this.tvDressUse = tvDressUse;
    this.tvAddMoney = tvAddMoney;
    this.tvDressBuy = tvDressBuy;
    this.tvPrice = tvPrice;
    this.tvCheck = tvCheck;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.boxCheckLayout = boxCheckLayout;
    this.textView3 = textView3;
    this.llFragmentDressUpListUploadCarGroup = llFragmentDressUpListUploadCarGroup;
    this.ivFragmentDressUpListUploadCar = ivFragmentDressUpListUploadCar;
    this.ivFragmentDressUpListUploadCarP = ivFragmentDressUpListUploadCarP;
    this.llFragmentDressUpListUploadCarTips = llFragmentDressUpListUploadCarTips;
    this.tvFragmentDressUpListUploadCarTips = tvFragmentDressUpListUploadCarTips;
    this.ivFragmentDressUpListUploadCarQuestion = ivFragmentDressUpListUploadCarQuestion;
    this.tvAcCustomCarTips = tvAcCustomCarTips;
    this.ivExpand = ivExpand;
    this.llDressUpItem = llDressUpItem;
    this.ivCarSataus = ivCarSataus;
    this.rvBaseList = rvBaseList;
  }
}
