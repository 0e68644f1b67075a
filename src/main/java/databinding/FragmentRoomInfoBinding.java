/*
 * Holds the views of fragment_room_info that callers reach directly: the report, block and
 * ban-login views, a country image, the room id, announcement text and image, a settings text, the
 * room level with its experience bar and level labels, and a status layout. The one constructor
 * takes the nineteen views in a fixed order and stores each in a final field; nothing here binds
 * data.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout fragment_room_info that the screens read.
 */
public abstract class FragmentRoomInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvBlock;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View vBanLogin;

  @NonNull
  public final TextView tvBanLogin;

  @NonNull
  public final ImageView imgvCountry;

  @NonNull
  public final ImageView imgvReport;

  @NonNull
  public final TextView tvRoomId;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final ImageView ivAnnouncementImage;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final ConstraintLayout clytInfo;

  @NonNull
  public final View bvMember;

  @NonNull
  public final ImageView ivRoomLevelH5;

  @NonNull
  public final TextView tvLevelNow;

  @NonNull
  public final TextView tvLevelNext;

  /**
   * Nothing in this class sets the bar's range or progress.
   */
  @NonNull
  public final ProgressBar pbRoomExp;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvExpNextLevel;

  @NonNull
  public final View statusLayout;

  /**
   * The parameter order is fixed: a caller that swaps two views of the same type, such as two
   * TextViews, still compiles but fills the wrong fields.
   */
  protected FragmentRoomInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvReport,
      TextView tvBlock,
      View vBanLogin,
      TextView tvBanLogin,
      ImageView imgvCountry,
      ImageView imgvReport,
      TextView tvRoomId,
      TextView tvAnnouncement,
      ImageView ivAnnouncementImage,
      TextView tvSetting,
      ConstraintLayout clytInfo,
      View bvMember,
      ImageView ivRoomLevelH5,
      TextView tvLevelNow,
      TextView tvLevelNext,
      ProgressBar pbRoomExp,
      LinearLayout linearLayout,
      TextView tvExpNextLevel,
      View statusLayout) {
    // The fields are final, so each is assigned once here, after the base constructor has run.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvReport = tvReport;
    this.tvBlock = tvBlock;
    this.vBanLogin = vBanLogin;
    this.tvBanLogin = tvBanLogin;
    this.imgvCountry = imgvCountry;
    this.imgvReport = imgvReport;
    this.tvRoomId = tvRoomId;
    this.tvAnnouncement = tvAnnouncement;
    this.ivAnnouncementImage = ivAnnouncementImage;
    this.tvSetting = tvSetting;
    this.clytInfo = clytInfo;
    this.bvMember = bvMember;
    this.ivRoomLevelH5 = ivRoomLevelH5;
    this.tvLevelNow = tvLevelNow;
    this.tvLevelNext = tvLevelNext;
    this.pbRoomExp = pbRoomExp;
    this.linearLayout = linearLayout;
    this.tvExpNextLevel = tvExpNextLevel;
    this.statusLayout = statusLayout;
  }
}
