/*
 * Stores fifteen views as final fields, set once by a constructor that a subclass calls after
 * finding them. No data variables or observed fields are declared, so there is no data to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout dialog_lucky_bag that the screens read.
 */
public abstract class LuckyAmountBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clytLuckyBag;

  @NonNull
  public final ImageView imgvGold;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final ImageView imgvHelp;

  @NonNull
  public final TextView tvTitleNormal;

  @NonNull
  public final TextView tvTitleSuper;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final ImageView imgvLuckyBagInfo;

  /**
   * The one editable view here; its text is whatever the user typed, with no checks in this class.
   */
  @NonNull
  public final EditText edtvNum;

  @NonNull
  public final TextView tvStyleTip;

  @NonNull
  public final ImageView imgvTitleLeft;

  /**
   * Shares its name with a field of ImageLoadingBinding, but the two come from different layouts.
   */
  @NonNull
  public final LinearLayout llytBottomDialogContent;

  @NonNull
  public final RelativeLayout rlytBottomDialogFrame;

  /**
   * Views are taken by position in field order; with several TextViews in a row, a swapped
   * argument still compiles but fills the wrong field.
   */
  protected LuckyAmountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clytLuckyBag,
      ImageView imgvGold,
      TextView tvGold,
      TextView tvHistory,
      ImageView imgvHelp,
      TextView tvTitleNormal,
      TextView tvTitleSuper,
      TextView tvCancel,
      TextView tvSend,
      ImageView imgvLuckyBagInfo,
      EditText edtvNum,
      TextView tvStyleTip,
      ImageView imgvTitleLeft,
      LinearLayout llytBottomDialogContent,
      RelativeLayout rlytBottomDialogFrame) {
    // The base class is set up first; LuckyAmountBindingImpl passes 0 observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.clytLuckyBag = clytLuckyBag;
    this.imgvGold = imgvGold;
    this.tvGold = tvGold;
    this.tvHistory = tvHistory;
    this.imgvHelp = imgvHelp;
    this.tvTitleNormal = tvTitleNormal;
    this.tvTitleSuper = tvTitleSuper;
    this.tvCancel = tvCancel;
    this.tvSend = tvSend;
    this.imgvLuckyBagInfo = imgvLuckyBagInfo;
    this.edtvNum = edtvNum;
    this.tvStyleTip = tvStyleTip;
    this.imgvTitleLeft = imgvTitleLeft;
    this.llytBottomDialogContent = llytBottomDialogContent;
    this.rlytBottomDialogFrame = rlytBottomDialogFrame;
  }
}
