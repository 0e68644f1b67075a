/*
 * Holds the views of one friend row and the friend it shows. The constructor fixes the views. The
 * friend is read through getRoomFriend from friendBean and set through setRoomFriend, which
 * subclasses implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talvevex.kc.bean.RoomFriendBean;
import com.talvevex.kc.ui.widget.LevelViewLayout;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;

/**
 * Views of one friend row (list_kk_item_friend): avatar, gender, level, name and id, with the
 * friend it shows.
 */
public abstract class FriendItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final UserHeadView avatarView;

  @NonNull
  public final ImageView genderImage;

  @NonNull
  public final LevelViewLayout levelView;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final MarqueeTextView nameText;

  @NonNull
  public final NiceIdView idView;

  @NonNull
  public final View topLine;

  /**
   * Null until assigned; it is protected so a subclass can write it, and getRoomFriend returns it
   * as is.
   */
  protected RoomFriendBean friendBean;

  /**
   * Views are taken by position in field order; localFieldCount goes to the base class as the
   * number of observed fields.
   */
  protected FriendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, UserHeadView avatarView, ImageView genderImage,
      LevelViewLayout levelView, LinearLayout nameLayout, MarqueeTextView nameText,
      NiceIdView idView, View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarView = avatarView;
    this.genderImage = genderImage;
    this.levelView = levelView;
    this.nameLayout = nameLayout;
    this.nameText = nameText;
    this.idView = idView;
    this.topLine = topLine;
  }

  /**
   * Null is accepted, per the annotation.
   */
  public abstract void setRoomFriend(@Nullable RoomFriendBean roomFriend);

  @Nullable
  public RoomFriendBean getRoomFriend() {
    // May be null, as it is before any friend is assigned.
    return friendBean;
  }
}
