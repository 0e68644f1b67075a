/*
 * Holds the game menu dialog's views: two RecyclerViews, a content LinearLayout, a RelativeLayout
 * frame and a title. All of them are stored once by the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout dialog_game_menu that the screens read.
 */
public abstract class RoomGameListBinding extends ViewDataBinding {
  /**
   * rvGameList and rvGame are separate RecyclerViews passed first and last, and each needs its own
   * adapter.
   */
  @NonNull
  public final RecyclerView rvGameList;

  @NonNull
  public final LinearLayout llytBottomDialogContent;

  @NonNull
  public final RelativeLayout rlytBottomDialogFrame;

  /**
   * The title is the only text view held here.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvGame;

  /**
   * The argument order is rvGameList, content layout, frame, title, rvGame; the two RecyclerView
   * positions can be swapped without a compile error.
   */
  protected RoomGameListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvGameList,
      LinearLayout llytBottomDialogContent,
      RelativeLayout rlytBottomDialogFrame,
      TextView tvTitle,
      RecyclerView rvGame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvGameList = rvGameList;
    this.llytBottomDialogContent = llytBottomDialogContent;
    this.rlytBottomDialogFrame = rlytBottomDialogFrame;
    this.tvTitle = tvTitle;
    this.rvGame = rvGame;
  }
}
