/*
 * Keeps final references to the settings screen's views, set once by a subclass constructor, plus
 * a click listener slot that only setClick, declared abstract here, can change. The view fields
 * are read directly by the screen and never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

/**
 * Views of the settings screen; the click variable goes to the plain rows that the screen handles in onClick.
 */
public abstract class AbstractSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar titleBar;

  @NonNull
  public final RecyclerView settingMenuList;

  /**
   * playOutsideSwitch uses the project's SettingSwitchView type, so its switch methods come from
   * that class rather than from a plain View.
   */
  @NonNull
  public final SettingSwitchView playOutsideSwitch;

  @NonNull
  public final RelativeLayout saveTrafficItem;

  /**
   * saveTrafficDivider is a bare View, so only View methods such as visibility apply to it.
   */
  @NonNull
  public final View saveTrafficDivider;

  @NonNull
  public final RelativeLayout hideFollowFansItem;

  @NonNull
  public final RelativeLayout mediaPlaybackItem;

  @NonNull
  public final RelativeLayout adminRoomItem;

  @NonNull
  public final RelativeLayout blockListItem;

  @NonNull
  public final RelativeLayout restrictedItem;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView debugInfoText;

  @NonNull
  public final TextView btnLoginOut;

  @NonNull
  public final RelativeLayout rlyClearCache;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final RelativeLayout rlyAbout;

  @NonNull
  public final LinearLayout llLanguage;

  /**
   * Not final and not assigned in this class, so it stays null until the implementing subclass
   * sets it; protected so that subclass can read it.
   */
  protected View.OnClickListener mClick;

  /**
   * Unlike mClick, every view field is final and set once here, in parameter order.
   */
  protected AbstractSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolBar titleBar,
      RecyclerView settingMenuList,
      SettingSwitchView playOutsideSwitch,
      RelativeLayout saveTrafficItem,
      View saveTrafficDivider,
      RelativeLayout hideFollowFansItem,
      RelativeLayout mediaPlaybackItem,
      RelativeLayout adminRoomItem,
      RelativeLayout blockListItem,
      RelativeLayout restrictedItem,
      TextView languageText,
      TextView debugInfoText,
      TextView btnLoginOut,
      RelativeLayout rlyClearCache,
      TextView tvLog,
      RelativeLayout rlyAbout,
      LinearLayout llLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.settingMenuList = settingMenuList;
    this.playOutsideSwitch = playOutsideSwitch;
    this.saveTrafficItem = saveTrafficItem;
    this.saveTrafficDivider = saveTrafficDivider;
    this.hideFollowFansItem = hideFollowFansItem;
    this.mediaPlaybackItem = mediaPlaybackItem;
    this.adminRoomItem = adminRoomItem;
    this.blockListItem = blockListItem;
    this.restrictedItem = restrictedItem;
    this.languageText = languageText;
    this.debugInfoText = debugInfoText;
    this.btnLoginOut = btnLoginOut;
    this.rlyClearCache = rlyClearCache;
    this.tvLog = tvLog;
    this.rlyAbout = rlyAbout;
    this.llLanguage = llLanguage;
  }

  public abstract void setClick(@Nullable View.OnClickListener click);
}
