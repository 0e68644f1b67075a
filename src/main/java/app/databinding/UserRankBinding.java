/*
 * Holds final references to the views of a ranking screen: a StatusRLayout, a SwipeRefreshLayout,
 * a RecyclerView, and the myRankLayout row with its avatar, nickname, level, ranking number,
 * score, medal, tag view and room-id tag layout. A subclass resolves the views and passes them to
 * the protected constructor; nothing here inflates a layout or binds data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.StatusRLayout;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public abstract class UserRankBinding extends ViewDataBinding {
  @NonNull
  public final UserHeadView avatarView;

  @NonNull
  public final LinearLayout myRankLayout;

  @NonNull
  public final LinearLayout roomIdTagLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final StatusRLayout statusLayout;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final MarqueeTextView nicknameText;

  @NonNull
  public final TextView rankingNumberText;

  @NonNull
  public final ShapeTextView scoreText;

  @NonNull
  public final UserAchievementBadgeView medalView;

  @NonNull
  public final UserTagView userTagView;

  /**
   * Each argument goes to the field of the same name; levelText and rankingNumberText are both
   * TextView, as are the two LinearLayouts with each other, so passing them in the wrong order
   * would compile and swap them.
   */
  protected UserRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserHeadView avatarView, LinearLayout myRankLayout, LinearLayout roomIdTagLayout,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, StatusRLayout statusLayout,
      TextView levelText, MarqueeTextView nicknameText, TextView rankingNumberText,
      ShapeTextView scoreText, UserAchievementBadgeView medalView, UserTagView userTagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.myRankLayout = myRankLayout;
    this.roomIdTagLayout = roomIdTagLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.levelText = levelText;
    this.nicknameText = nicknameText;
    this.rankingNumberText = rankingNumberText;
    this.scoreText = scoreText;
    this.medalView = medalView;
    this.userTagView = userTagView;
  }
}
