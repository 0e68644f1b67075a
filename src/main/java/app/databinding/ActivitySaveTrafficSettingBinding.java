/*
 * Keeps final references to the save-traffic screen's back icon and its six SettingView rows, each
 * set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talvevex.kc.ui.common.widget.SettingView;

/**
 * Views of the save-traffic settings screen: the back icon and one switch row per setting.
 */
public abstract class ActivitySaveTrafficSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  /**
   * All six rows share the SettingView type, so per-row behaviour must be told apart by field, not
   * by type.
   */
  @NonNull
  public final SettingView svHeadWear;

  @NonNull
  public final SettingView svEmoji;

  @NonNull
  public final SettingView svRoomBg;

  @NonNull
  public final SettingView svEntry;

  @NonNull
  public final SettingView svDoNotPlayGift;

  @NonNull
  public final SettingView svDoNotShowCar;

  /**
   * Rows must be passed in field order; since all six are SettingView, swapping two would compile
   * and mislabel them.
   */
  protected ActivitySaveTrafficSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      SettingView svHeadWear,
      SettingView svEmoji,
      SettingView svRoomBg,
      SettingView svEntry,
      SettingView svDoNotPlayGift,
      SettingView svDoNotShowCar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.svHeadWear = svHeadWear;
    this.svEmoji = svEmoji;
    this.svRoomBg = svRoomBg;
    this.svEntry = svEntry;
    this.svDoNotPlayGift = svDoNotPlayGift;
    this.svDoNotShowCar = svDoNotShowCar;
  }
}
