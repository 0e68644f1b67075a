/*
 * Gives typed access to twenty-six views of dialog_room_user_info and the standard ways to obtain
 * them: inflate builds a new view tree from that layout, and bind attaches to one already
 * inflated. Each short form supplies DataBindingUtil's default component and forwards to its long
 * form, so only the two long forms name the layout. Fields are final and are set once in the
 * constructor, in parameter order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ayome.sg.R;

/**
 * Views of the room user card (dialog_room_user_info): background, head, name, id, badges and medals, relations and the bottom actions.
 */
public abstract class UserInfoDialogBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.ImageView imgvBackground;

  @NonNull
  public final android.widget.ImageView imgvLocalMute;

  @NonNull
  public final android.widget.ImageView imgvReport;

  @NonNull
  public final android.widget.ImageView imgvTitle;

  @NonNull
  public final android.widget.ImageView ivDialogRoomUserInfoLeaveMic;

  @NonNull
  public final android.widget.ImageView ivDialogRoomUserInfoSetAdmin;

  @NonNull
  public final android.widget.LinearLayout llDialogRoomUserInfoMedal;

  @NonNull
  public final android.widget.LinearLayout llytBottom;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.NiceIdView niceIdView;

  @NonNull
  public final android.widget.RelativeLayout rlytUserName;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDialogRoomUserInfo;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRelation;

  @NonNull
  public final android.widget.TextView tvChat;

  @NonNull
  public final android.widget.TextView tvDialogRoomUserInfoMedal;

  @NonNull
  public final android.widget.TextView tvUserAt;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.badge.UserTagView tvUserBadge;

  @NonNull
  public final android.widget.TextView tvUserFollow;

  @NonNull
  public final android.widget.TextView tvUserGift;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.MarqueeTextView tvUserName;

  @NonNull
  public final android.widget.TextView tvUserProfile;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView uabDialogRoomUserInfoMedal;

  @NonNull
  public final com.talvevex.kc.ui.widget.UserHeadView uhlHeadWear;

  @NonNull
  public final android.widget.TextView uv;

  /**
   * An ImageView despite its v prefix.
   */
  @NonNull
  public final android.widget.ImageView vBackground;

  /**
   * Declared as a plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final android.view.View vHead;

  /**
   * Seven parameters are ImageViews and seven are plain TextViews. A subclass must match this
   * order exactly, or same-typed fields are crossed without a compile error.
   */
  protected UserInfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.ImageView imgvBackground,
      android.widget.ImageView imgvLocalMute,
      android.widget.ImageView imgvReport,
      android.widget.ImageView imgvTitle,
      android.widget.ImageView ivDialogRoomUserInfoLeaveMic,
      android.widget.ImageView ivDialogRoomUserInfoSetAdmin,
      android.widget.LinearLayout llDialogRoomUserInfoMedal,
      android.widget.LinearLayout llytBottom,
      com.xiaofeng.xchat_core.widget.NiceIdView niceIdView,
      android.widget.RelativeLayout rlytUserName,
      androidx.recyclerview.widget.RecyclerView rvDialogRoomUserInfo,
      androidx.recyclerview.widget.RecyclerView rvRelation,
      android.widget.TextView tvChat,
      android.widget.TextView tvDialogRoomUserInfoMedal,
      android.widget.TextView tvUserAt,
      com.xiaofeng.xchat_core.widget.badge.UserTagView tvUserBadge,
      android.widget.TextView tvUserFollow,
      android.widget.TextView tvUserGift,
      com.xiaofeng.xchat_core.widget.MarqueeTextView tvUserName,
      android.widget.TextView tvUserProfile,
      com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView uabDialogRoomUserInfoMedal,
      com.talvevex.kc.ui.widget.UserHeadView uhlHeadWear,
      android.widget.TextView uv,
      android.widget.ImageView vBackground,
      android.view.View vHead) {
    // ViewDataBinding's constructor runs first with _localFieldCount, sizing its table of observed
    // fields, before any view is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imgvBackground = imgvBackground;
    this.imgvLocalMute = imgvLocalMute;
    this.imgvReport = imgvReport;
    this.imgvTitle = imgvTitle;
    this.ivDialogRoomUserInfoLeaveMic = ivDialogRoomUserInfoLeaveMic;
    this.ivDialogRoomUserInfoSetAdmin = ivDialogRoomUserInfoSetAdmin;
    this.llDialogRoomUserInfoMedal = llDialogRoomUserInfoMedal;
    this.llytBottom = llytBottom;
    this.niceIdView = niceIdView;
    this.rlytUserName = rlytUserName;
    this.rvDialogRoomUserInfo = rvDialogRoomUserInfo;
    this.rvRelation = rvRelation;
    this.tvChat = tvChat;
    this.tvDialogRoomUserInfoMedal = tvDialogRoomUserInfoMedal;
    this.tvUserAt = tvUserAt;
    this.tvUserBadge = tvUserBadge;
    this.tvUserFollow = tvUserFollow;
    this.tvUserGift = tvUserGift;
    this.tvUserName = tvUserName;
    this.tvUserProfile = tvUserProfile;
    this.uabDialogRoomUserInfoMedal = uabDialogRoomUserInfoMedal;
    this.uhlHeadWear = uhlHeadWear;
    this.uv = uv;
    this.vBackground = vBackground;
    this.vHead = vHead;
  }

  @NonNull
  public static UserInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // For example, inflate(inflater, container, false) equals the four-argument call with
    // DataBindingUtil.getDefaultComponent(). A component registered through
    // DataBindingUtil.setDefaultComponent therefore reaches this layout too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the card is built with root supplying only layout parameters,
    // and the caller must add binding.getRoot() to a parent itself. When root is null, no parent
    // layout parameters apply.
    return ViewDataBinding.<UserInfoDialogBinding>inflateInternal(inflater, R.layout.dialog_room_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static UserInfoDialogBinding bind(@NonNull View view) {
    // Uses the same default-component forwarding as the short inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserInfoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to UserInfoDialogBinding, so the view passed must come from
    // dialog_room_user_info for the binding built for it to have this type.
    return (UserInfoDialogBinding) bind(component, view, R.layout.dialog_room_user_info);
  }
}
