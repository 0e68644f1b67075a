/*
 * Holds final references to a screen's toolbar, title, two layouts, two radio groups and five
 * radio buttons, so callers use fields instead of id lookups. A subclass resolves the views and
 * passes them to the protected constructor, which stores each one; nothing here inflates a layout
 * or binds data.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_framework.widget.AppToolBar;

public abstract class RadioSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final RadioButton thirdRadio;

  @NonNull
  public final RadioButton fourthRadio;

  @NonNull
  public final RadioButton fifthRadio;

  @NonNull
  public final RadioGroup firstRadioGroup;

  @NonNull
  public final RadioGroup secondRadioGroup;

  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final TextView titleText;

  /**
   * Each argument goes to the field of the same name; all five radio buttons share one type and
   * both groups share another, so the subclass must pass them in exactly this order or a button
   * lands in the wrong field without any compile error.
   */
  protected RadioSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, ImageView moreIcon, LinearLayout contentLayout, LinearLayout bottomLayout,
      RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio,
      RadioButton fourthRadio, RadioButton fifthRadio, RadioGroup firstRadioGroup,
      RadioGroup secondRadioGroup, AppToolBar toolBar, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.moreIcon = moreIcon;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.fourthRadio = fourthRadio;
    this.fifthRadio = fifthRadio;
    this.firstRadioGroup = firstRadioGroup;
    this.secondRadioGroup = secondRadioGroup;
    this.toolBar = toolBar;
    this.titleText = titleText;
  }
}
