/*
 * Stores 49 view references for one large screen, each assigned once by the protected constructor
 * in its parameter order. The fields mix platform widgets with custom ones, including a refresh
 * layout, shape and gradient text views, marquee text views, a toolbar, user header, head and tag
 * views, and an empty-data view. Six RecyclerViews carry the screen's lists. The class declares no
 * variables to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV2;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

/**
 * Views of the family detail screen (activity_family_detail): header, level and season rank,
 * gift and member lists, family rooms and the menu icons of the toolbar, under a refresh layout.
 * The parameters follow the order in which FamilyDetailBinding passes its views.
 */
public abstract class RefreshListBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final EmptyDataView emptyView;

  /**
   * familyMemberImage, shareImage and moreImage are all ImageView, so the compiler cannot catch
   * their arguments in the wrong order.
   */
  @NonNull
  public final ImageView familyMemberImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView countText;

  /**
   * firstImage, secondImage, arrowImage and fourthImage form a run of four ImageView parameters
   * that must be matched by name, not by type.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView fourthImage;

  /**
   * These are passed in the order topLayout, bottomLayout, middleLayout, not top-middle-bottom.
   */
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout middleLayout;

  /**
   * contentLayout is a ShapeLinearLayout, the only layout here from the shape library; the
   * taskLayout that follows is a plain LinearLayout.
   */
  @NonNull
  public final ShapeLinearLayout contentLayout;

  @NonNull
  public final LinearLayout taskLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * SmartRefreshLayout, not the swipe-refresh class used in RankListBinding, so refresh callbacks
   * go through this library's API.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Six RecyclerViews follow in a row; each needs its own adapter and layout manager, and a
   * shifted argument among them still compiles.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final RecyclerView tabView;

  @NonNull
  public final RecyclerView bannerView;

  @NonNull
  public final RecyclerView menuView;

  @NonNull
  public final RecyclerView galleryView;

  /**
   * Typed as the custom AppToolBar class so that its own methods can be called without a cast.
   */
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView nickText;

  /**
   * MarqueeTextView here and MarqueeTextViewV2 below are distinct classes, so one cannot be passed
   * where the other is expected.
   */
  @NonNull
  public final MarqueeTextView marqueeText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final MarqueeTextViewV2 marqueeTextV2;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final TextView subLabelText;

  /**
   * The three GradientTextView fields (gradientText, gradientTextV2, gradientTextV3) are
   * interleaved with plain TextViews, so the parameter types change back and forth at these
   * positions.
   */
  @NonNull
  public final GradientTextView gradientText;

  @NonNull
  public final TextView goldText;

  @NonNull
  public final TextView coinText;

  /**
   * A ShapeTextView from the shape library, unlike the plain TextView fields around it.
   */
  @NonNull
  public final ShapeTextView shapeText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final GradientTextView gradientTextV2;

  /**
   * seasonAwardView is declared as a TextView.
   */
  @NonNull
  public final TextView seasonAwardView;

  @NonNull
  public final GradientTextView gradientTextV3;

  /**
   * footerText, footerTextV2 and footerTextV3 are three TextViews in a row, so a swapped argument
   * still compiles.
   */
  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView footerTextV2;

  @NonNull
  public final TextView footerTextV3;

  /**
   * The last three parameters are user-display widgets of three distinct custom types: a header
   * layout, a head view and a tag view.
   */
  @NonNull
  public final UserHeaderLayout headerLayout;

  @NonNull
  public final UserHeadView userHeadView;

  @NonNull
  public final UserTagView userTagView;

  /**
   * Takes 49 views in a fixed order. Long runs of the same type (TextView, ImageView,
   * RecyclerView) mean the compiler cannot catch a shifted argument, so a new view has to be added
   * at matching positions in the fields, in this list and in every subclass call.
   */
  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText,
      EmptyDataView emptyView,
      ImageView familyMemberImage,
      ImageView shareImage,
      ImageView moreImage,
      TextView countText,
      ImageView firstImage,
      ImageView secondImage,
      ImageView arrowImage,
      ImageView fourthImage,
      LinearLayout topLayout,
      LinearLayout bottomLayout,
      LinearLayout middleLayout,
      ShapeLinearLayout contentLayout,
      LinearLayout taskLayout,
      NestedScrollView scrollView,
      ProgressBar progressBar,
      SmartRefreshLayout refreshLayout,
      RecyclerView listView,
      RecyclerView gridView,
      RecyclerView tabView,
      RecyclerView bannerView,
      RecyclerView menuView,
      RecyclerView galleryView,
      AppToolBar toolBar,
      TextView headerText,
      TextView nickText,
      MarqueeTextView marqueeText,
      TextView descText,
      TextView tagText,
      TextView valueText,
      MarqueeTextViewV2 marqueeTextV2,
      TextView roomText,
      TextView subLabelText,
      GradientTextView gradientText,
      TextView goldText,
      TextView coinText,
      ShapeTextView shapeText,
      TextView actionText,
      TextView hintText,
      GradientTextView gradientTextV2,
      TextView seasonAwardView,
      GradientTextView gradientTextV3,
      TextView footerText,
      TextView footerTextV2,
      TextView footerTextV3,
      UserHeaderLayout headerLayout,
      UserHeadView userHeadView,
      UserTagView userTagView) {
    // Runs first, so the base class receives the root and the local field count before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.emptyView = emptyView;
    this.familyMemberImage = familyMemberImage;
    this.shareImage = shareImage;
    this.moreImage = moreImage;
    this.countText = countText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.arrowImage = arrowImage;
    this.fourthImage = fourthImage;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.middleLayout = middleLayout;
    this.contentLayout = contentLayout;
    this.taskLayout = taskLayout;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
    this.gridView = gridView;
    this.tabView = tabView;
    this.bannerView = bannerView;
    this.menuView = menuView;
    this.galleryView = galleryView;
    this.toolBar = toolBar;
    this.headerText = headerText;
    this.nickText = nickText;
    this.marqueeText = marqueeText;
    this.descText = descText;
    this.tagText = tagText;
    this.valueText = valueText;
    this.marqueeTextV2 = marqueeTextV2;
    this.roomText = roomText;
    this.subLabelText = subLabelText;
    this.gradientText = gradientText;
    this.goldText = goldText;
    this.coinText = coinText;
    this.shapeText = shapeText;
    this.actionText = actionText;
    this.hintText = hintText;
    this.gradientTextV2 = gradientTextV2;
    this.seasonAwardView = seasonAwardView;
    this.gradientTextV3 = gradientTextV3;
    this.footerText = footerText;
    this.footerTextV2 = footerTextV2;
    this.footerTextV3 = footerTextV3;
    this.headerLayout = headerLayout;
    this.userHeadView = userHeadView;
    this.userTagView = userTagView;
  }
}
