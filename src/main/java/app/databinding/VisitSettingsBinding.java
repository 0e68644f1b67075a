/*
 * Holds final references to a toolbar and five SettingSwitchView rows so callers reach each switch
 * by field; a subclass resolves the views and passes them to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

public abstract class VisitSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SettingSwitchView fansContactSwitch;

  @NonNull
  public final SettingSwitchView fansListSwitch;

  @NonNull
  public final SettingSwitchView followListSwitch;

  @NonNull
  public final SettingSwitchView invisibleVisitSwitch;

  @NonNull
  public final SettingSwitchView mysteriousVisitorSwitch;

  @NonNull
  public final AppToolBar toolBar;

  /**
   * All five switches share one type, so only the argument order decides which view each field
   * gets; the subclass must pass them in exactly this order.
   */
  protected VisitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingSwitchView fansContactSwitch, SettingSwitchView fansListSwitch,
      SettingSwitchView followListSwitch, SettingSwitchView invisibleVisitSwitch,
      SettingSwitchView mysteriousVisitorSwitch, AppToolBar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fansContactSwitch = fansContactSwitch;
    this.fansListSwitch = fansListSwitch;
    this.followListSwitch = followListSwitch;
    this.invisibleVisitSwitch = invisibleVisitSwitch;
    this.mysteriousVisitorSwitch = mysteriousVisitorSwitch;
    this.toolBar = toolBar;
  }
}
