/*
 * Keeps seven views of a loading dialog as final fields, stored once by a constructor that a
 * subclass calls with the views it has found.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout dialog_game_loading that the screens read.
 */
public abstract class ImageLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvLoading1;

  @NonNull
  public final ImageView imgvLoading2;

  @NonNull
  public final ImageView imgvLoading3;

  @NonNull
  public final LinearLayout llytBottomDialogContent;

  @NonNull
  public final RelativeLayout rlytBottomDialogFrame;

  @NonNull
  public final TextView tvTitle;

  /**
   * ImageLoadingBindingImpl fills this from rv_game, slot 7.
   */
  @NonNull
  public final RecyclerView rvGame;

  /**
   * Views come by position in field order; ImageLoadingBindingImpl fills them from slots 1 to 7
   * and passes 0 observed fields.
   */
  protected ImageLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvLoading1,
      ImageView imgvLoading2,
      ImageView imgvLoading3,
      LinearLayout llytBottomDialogContent,
      RelativeLayout rlytBottomDialogFrame,
      TextView tvTitle,
      RecyclerView rvGame) {
    // The base class is set up before the fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvLoading1 = imgvLoading1;
    this.imgvLoading2 = imgvLoading2;
    this.imgvLoading3 = imgvLoading3;
    this.llytBottomDialogContent = llytBottomDialogContent;
    this.rlytBottomDialogFrame = rlytBottomDialogFrame;
    this.tvTitle = tvTitle;
    this.rvGame = rvGame;
  }
}
