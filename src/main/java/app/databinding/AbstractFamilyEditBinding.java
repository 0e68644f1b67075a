/*
 * Keeps one final reference to each view of the family edit form, handed in once by a subclass
 * constructor, so screens read fields directly instead of looking views up by id. The base class
 * it extends owns the root view, rebinding and lifecycle; this class adds only the fields.
 * FamilyEditBindingImpl in this document is the subclass that finds these views in
 * activity_edit_family and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

/**
 * Views of the create-family form: name, badge and introduction inputs with their counters, the avatar, the join mode and level rows, the create button, the disband button and the create-only info and note sections.
 */
public abstract class AbstractFamilyEditBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar titleBar;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final UserHeaderLayout ivAvatar;

  @NonNull
  public final ImageView ivAddAvatar;

  @NonNull
  public final EditText etFamilyName;

  @NonNull
  public final TextView tvFamilyNameCount;

  @NonNull
  public final EditText etBadgeName;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBadgeNameCount;

  @NonNull
  public final EditText etIntroduction;

  @NonNull
  public final TextView tvIntroductionCount;

  @NonNull
  public final LinearLayout llJoinMode;

  @NonNull
  public final TextView tvJoinMode;

  @NonNull
  public final LinearLayout llLevelRequirement;

  @NonNull
  public final TextView tvLevelRequirement;

  /**
   * Typed as a LinearLayout despite its name, so only View and LinearLayout methods are available
   * on it.
   */
  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvCreateCoins;

  @NonNull
  public final TextView tvDisband;

  /**
   * createInfoView and createNoteView are plain View fields, each declared next to a LinearLayout;
   * code that needs layout methods must use the LinearLayout fields.
   */
  @NonNull
  public final View createInfoView;

  @NonNull
  public final LinearLayout createInfoLayout;

  @NonNull
  public final View createNoteView;

  @NonNull
  public final LinearLayout createNoteLayout;

  /**
   * Parameters arrive in the same order as the fields; a subclass that passes two views of the
   * same type in swapped order still compiles, so the order must match its own slot table.
   */
  protected AbstractFamilyEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolBar titleBar,
      FrameLayout avatarLayout,
      UserHeaderLayout ivAvatar,
      ImageView ivAddAvatar,
      EditText etFamilyName,
      TextView tvFamilyNameCount,
      EditText etBadgeName,
      TextView tvBadge,
      TextView tvBadgeNameCount,
      EditText etIntroduction,
      TextView tvIntroductionCount,
      LinearLayout llJoinMode,
      TextView tvJoinMode,
      LinearLayout llLevelRequirement,
      TextView tvLevelRequirement,
      LinearLayout btnCreate,
      TextView tvCreate,
      TextView tvCreateCoins,
      TextView tvDisband,
      View createInfoView,
      LinearLayout createInfoLayout,
      View createNoteView,
      LinearLayout createNoteLayout) {
    // The base constructor runs first and records the root and how many observable fields the
    // subclass tracks; FamilyEditBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.avatarLayout = avatarLayout;
    this.ivAvatar = ivAvatar;
    this.ivAddAvatar = ivAddAvatar;
    this.etFamilyName = etFamilyName;
    this.tvFamilyNameCount = tvFamilyNameCount;
    this.etBadgeName = etBadgeName;
    this.tvBadge = tvBadge;
    this.tvBadgeNameCount = tvBadgeNameCount;
    this.etIntroduction = etIntroduction;
    this.tvIntroductionCount = tvIntroductionCount;
    this.llJoinMode = llJoinMode;
    this.tvJoinMode = tvJoinMode;
    this.llLevelRequirement = llLevelRequirement;
    this.tvLevelRequirement = tvLevelRequirement;
    this.btnCreate = btnCreate;
    this.tvCreate = tvCreate;
    this.tvCreateCoins = tvCreateCoins;
    this.tvDisband = tvDisband;
    this.createInfoView = createInfoView;
    this.createInfoLayout = createInfoLayout;
    this.createNoteView = createNoteView;
    this.createNoteLayout = createNoteLayout;
  }
}
