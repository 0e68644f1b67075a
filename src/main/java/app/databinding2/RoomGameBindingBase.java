/*
 * Declares the view references and the two bindable variables for the room game layout binding,
 * leaving the setters to the concrete subclass. The constructor stores the views it is handed and
 * passes the binding component, root and observed field count on to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.call.dialog.FlagViewModel;
import app.model2.GameItemModel;

public abstract class RoomGameBindingBase extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView dialogLoading;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvGameNum;

  @NonNull
  public final ConstraintLayout llMount;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvTitle;

  /**
   * executeBindings reads this field. Setting it through setGameItem rather than directly also
   * marks it dirty and requests a rebind.
   */
  @Bindable
  protected GameItemModel mGameItem;

  @Bindable
  protected FlagViewModel mGameState;

  protected RoomGameBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView dialogLoading, ImageView ivHead, TextView tvGameNum,
      ConstraintLayout llMount, TextView tvGameName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.dialogLoading = dialogLoading;
    this.ivHead = ivHead;
    this.tvGameNum = tvGameNum;
    this.llMount = llMount;
    this.tvGameName = tvGameName;
    this.tvTitle = tvTitle;
  }

  public abstract void setGameItem(@Nullable GameItemModel gameItem);

  public abstract void setGameState(@Nullable FlagViewModel gameState);
}
