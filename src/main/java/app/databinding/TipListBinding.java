/*
 * Holds final references to six views of one layout, which the subclass constructor sets once so
 * screen code can use them as typed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout dialog_member_ship_fee that the screens read.
 */
public abstract class TipListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clList;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final ImageView imgvSelect;

  @NonNull
  public final View vStatus;

  @NonNull
  public final ConstraintLayout clRegionFrame;

  /**
   * Arguments are positional. clList and clRegionFrame are both ConstraintLayout, so swapping them
   * compiles but crosses the two fields. vStatus is typed only as a plain View.
   */
  protected TipListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clList,
      RecyclerView rvList,
      TextView tvGold,
      ImageView imgvSelect,
      View vStatus,
      ConstraintLayout clRegionFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clList = clList;
    this.rvList = rvList;
    this.tvGold = tvGold;
    this.imgvSelect = imgvSelect;
    this.vStatus = vStatus;
    this.clRegionFrame = clRegionFrame;
  }
}
