/*
 * Holds typed references to eight views of one layout so screen code can reach them without
 * looking up ids. A subclass finds the views and hands them to the protected constructor, which
 * stores each one once in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Views of layout dialog_lucky_bag_history that the screens read.
 */
public abstract class RoomPagerBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clytLuckyBagHistory;

  @NonNull
  public final ImageView imgvBack;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 vpRoom;

  @NonNull
  public final ImageView imgvTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llytBottomDialogContent;

  @NonNull
  public final RelativeLayout rlytBottomDialogFrame;

  /**
   * Arguments are positional. imgvBack and imgvTitle are both ImageView, so a subclass that swaps
   * them still compiles but points each field at the other view. _localFieldCount goes to
   * ViewDataBinding, which uses it to size its table of observed fields.
   */
  protected RoomPagerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clytLuckyBagHistory,
      ImageView imgvBack,
      MagicIndicator indicator,
      ViewPager2 vpRoom,
      ImageView imgvTitle,
      TextView tvTitle,
      LinearLayout llytBottomDialogContent,
      RelativeLayout rlytBottomDialogFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clytLuckyBagHistory = clytLuckyBagHistory;
    this.imgvBack = imgvBack;
    this.indicator = indicator;
    this.vpRoom = vpRoom;
    this.imgvTitle = imgvTitle;
    this.tvTitle = tvTitle;
    this.llytBottomDialogContent = llytBottomDialogContent;
    this.rlytBottomDialogFrame = rlytBottomDialogFrame;
  }
}
