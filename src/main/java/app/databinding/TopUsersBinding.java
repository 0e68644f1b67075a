/*
 * Gives typed access to twenty-two views of view_family_rank_header: the root plus three sets of
 * seven, one set for each place from 1 to 3, each set with the same types. inflate creates a new
 * view tree from that layout, and bind wraps a view already inflated from it. The short forms of
 * both supply DataBindingUtil's default component and forward to the long forms, which are the
 * only two places the layout is named.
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
 * Views of the top-three header of the family rank (view_family_rank_header): per place its frame, avatar, animation holder, name, experience, badge and empty placeholder.
 */
public abstract class TopUsersBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout flTop1Anim;

  @NonNull
  public final android.widget.FrameLayout flTop2Anim;

  @NonNull
  public final android.widget.FrameLayout flTop3Anim;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTop1;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTop2;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTop3;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.UserHeaderLayout ivTop1Avatar;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.UserHeaderLayout ivTop2Avatar;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.UserHeaderLayout ivTop3Avatar;

  @NonNull
  public final android.widget.TextView top1Placeholder;

  @NonNull
  public final android.widget.TextView top2Placeholder;

  @NonNull
  public final android.widget.TextView top3Placeholder;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView tvTop1Experience;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.MarqueeTextViewV2 tvTop1Name;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView tvTop2Experience;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.MarqueeTextViewV2 tvTop2Name;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView tvTop3Experience;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.MarqueeTextViewV2 tvTop3Name;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.badge.UserTagView badgeTop1;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.badge.UserTagView badgeTop2;

  @NonNull
  public final com.xiaofeng.xchat_core.widget.badge.UserTagView badgeTop3;

  /**
   * Parameters are not in place order throughout. Frames, containers, avatars and placeholders are
   * grouped by kind, while the experience and name views alternate per place (tvTop1Experience,
   * tvTop1Name, tvTop2Experience and so on). A subclass must match this exact order, or same-typed
   * views such as the three experience views would swap without any error.
   */
  protected TopUsersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout flTop1Anim,
      android.widget.FrameLayout flTop2Anim,
      android.widget.FrameLayout flTop3Anim,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      androidx.constraintlayout.widget.ConstraintLayout clTop1,
      androidx.constraintlayout.widget.ConstraintLayout clTop2,
      androidx.constraintlayout.widget.ConstraintLayout clTop3,
      com.xiaofeng.xchat_core.widget.UserHeaderLayout ivTop1Avatar,
      com.xiaofeng.xchat_core.widget.UserHeaderLayout ivTop2Avatar,
      com.xiaofeng.xchat_core.widget.UserHeaderLayout ivTop3Avatar,
      android.widget.TextView top1Placeholder,
      android.widget.TextView top2Placeholder,
      android.widget.TextView top3Placeholder,
      com.hjq.shape.view.ShapeTextView tvTop1Experience,
      com.xiaofeng.xchat_core.widget.MarqueeTextViewV2 tvTop1Name,
      com.hjq.shape.view.ShapeTextView tvTop2Experience,
      com.xiaofeng.xchat_core.widget.MarqueeTextViewV2 tvTop2Name,
      com.hjq.shape.view.ShapeTextView tvTop3Experience,
      com.xiaofeng.xchat_core.widget.MarqueeTextViewV2 tvTop3Name,
      com.xiaofeng.xchat_core.widget.badge.UserTagView badgeTop1,
      com.xiaofeng.xchat_core.widget.badge.UserTagView badgeTop2,
      com.xiaofeng.xchat_core.widget.badge.UserTagView badgeTop3) {
    // _localFieldCount is handed to ViewDataBinding to size its table of observed fields before
    // any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.flTop1Anim = flTop1Anim;
    this.flTop2Anim = flTop2Anim;
    this.flTop3Anim = flTop3Anim;
    this.rootLayout = rootLayout;
    this.clTop1 = clTop1;
    this.clTop2 = clTop2;
    this.clTop3 = clTop3;
    this.ivTop1Avatar = ivTop1Avatar;
    this.ivTop2Avatar = ivTop2Avatar;
    this.ivTop3Avatar = ivTop3Avatar;
    this.top1Placeholder = top1Placeholder;
    this.top2Placeholder = top2Placeholder;
    this.top3Placeholder = top3Placeholder;
    this.tvTop1Experience = tvTop1Experience;
    this.tvTop1Name = tvTop1Name;
    this.tvTop2Experience = tvTop2Experience;
    this.tvTop2Name = tvTop2Name;
    this.tvTop3Experience = tvTop3Experience;
    this.tvTop3Name = tvTop3Name;
    this.badgeTop1 = badgeTop1;
    this.badgeTop2 = badgeTop2;
    this.badgeTop3 = badgeTop3;
  }

  @NonNull
  public static TopUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // For example, inflate(inflater, parent, false) becomes the four-argument call with
    // DataBindingUtil.getDefaultComponent(). A component registered through
    // DataBindingUtil.setDefaultComponent therefore applies here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TopUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the header is not added to
    // it. The caller then adds binding.getRoot() itself.
    return ViewDataBinding.<TopUsersBinding>inflateInternal(inflater, R.layout.view_family_rank_header, root, attachToRoot, component);
  }

  @NonNull
  public static TopUsersBinding bind(@NonNull View view) {
    // Forwards with the default component, the same way the short inflate does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static TopUsersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding built for view_family_rank_header to be a TopUsersBinding, so
    // the view passed should come from that layout.
    return (TopUsersBinding) bind(component, view, R.layout.view_family_rank_header);
  }
}
