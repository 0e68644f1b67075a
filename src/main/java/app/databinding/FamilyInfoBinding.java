/*
 * Exposes typed, final references to the views of the view_user_info_family layout, so callers use
 * fields instead of id lookups. The static inflate methods pass that layout id to the data binding
 * library, which inflates it and builds a concrete binding. That binding resolves each view and
 * hands it to the protected constructor, and the fields do not change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ayome.sg.R;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.ui.me.user.view.DrawableProgressBar;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public abstract class FamilyInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout familyDetailLayout;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final DrawableProgressBar expProgressBar;

  @NonNull
  public final ShapeTextView emptyText;

  @NonNull
  public final TextView familyText;

  @NonNull
  public final TextView levelExpText;

  @NonNull
  public final TextView levelValueText;

  @NonNull
  public final MarqueeTextViewV3 familyNameText;

  @NonNull
  public final TextView nextLevelExpText;

  @NonNull
  public final GradientTextView rankText;

  @NonNull
  public final GradientTextView rankPlusText;

  @NonNull
  public final UserHeaderLayout avatarLayout;

  @NonNull
  public final UserTagView badgeView;

  /**
   * Each argument is stored once in the final field of the same name, so a subclass must pass
   * views in exactly this order; swapping two views of the same type, such as the four TextViews,
   * would compile but wire the wrong view to a field.
   */
  protected FamilyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout familyDetailLayout, ImageView arrowView, LinearLayout rootLayout,
      LinearLayout rankLayout, DrawableProgressBar expProgressBar, ShapeTextView emptyText,
      TextView familyText, TextView levelExpText, TextView levelValueText,
      MarqueeTextViewV3 familyNameText, TextView nextLevelExpText, GradientTextView rankText,
      GradientTextView rankPlusText, UserHeaderLayout avatarLayout, UserTagView badgeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.familyDetailLayout = familyDetailLayout;
    this.arrowView = arrowView;
    this.rootLayout = rootLayout;
    this.rankLayout = rankLayout;
    this.expProgressBar = expProgressBar;
    this.emptyText = emptyText;
    this.familyText = familyText;
    this.levelExpText = levelExpText;
    this.levelValueText = levelValueText;
    this.familyNameText = familyNameText;
    this.nextLevelExpText = nextLevelExpText;
    this.rankText = rankText;
    this.rankPlusText = rankPlusText;
    this.avatarLayout = avatarLayout;
    this.badgeView = badgeView;
  }

  @NonNull
  public static FamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the overload below with the library's default binding component; with
    // attachToRoot true the new view is added to root, with false root only supplies layout
    // parameters, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout and returns the binding built for it; the cast
    // holds only while that binding is a FamilyInfoBinding, otherwise a ClassCastException is
    // thrown here.
    return ((FamilyInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_user_info_family, root, attachToRoot, component));
  }
}
