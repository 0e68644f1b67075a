/*
 * Holds the four views of dialog_room_anchor_info that callers use: a MagicIndicator, a
 * ViewPager2, and the bottom dialog's content and frame layouts. A subclass passes them to the
 * constructor, which keeps them in final fields.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Views of layout dialog_room_anchor_info that the screens read.
 */
public abstract class DialogRoomAnchorInfoBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 vpRoom;

  @NonNull
  public final LinearLayout llytBottomDialogContent;

  @NonNull
  public final RelativeLayout rlytBottomDialogFrame;

  /**
   * The argument order must match the subclass call; all four views are stored as given.
   */
  protected DialogRoomAnchorInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator indicator,
      ViewPager2 vpRoom,
      LinearLayout llytBottomDialogContent,
      RelativeLayout rlytBottomDialogFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.vpRoom = vpRoom;
    this.llytBottomDialogContent = llytBottomDialogContent;
    this.rlytBottomDialogFrame = rlytBottomDialogFrame;
  }
}
