/*
 * Keeps final references to the family background preview's toolbar, background image and header
 * views, set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

/**
 * Views of the family background preview: the background image under the family header.
 */
public abstract class FamilyBackgroundPreviewBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar titleBar;

  @NonNull
  public final ImageView ivBackground;

  /**
   * ivAvatar is the project's UserHeaderLayout type, also used by the family edit form.
   */
  @NonNull
  public final UserHeaderLayout ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvFamilyId;

  /**
   * Five views in field order; tvName and tvFamilyId are both TextView, so swapping them would
   * compile and show each text in the other's place.
   */
  protected FamilyBackgroundPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolBar titleBar,
      ImageView ivBackground,
      UserHeaderLayout ivAvatar,
      TextView tvName,
      TextView tvFamilyId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.ivBackground = ivBackground;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvFamilyId = tvFamilyId;
  }
}
