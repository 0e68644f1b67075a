/*
 * Holds the leaderboard page's views and offers inflate and bind helpers for the
 * fragment_rank_outside layout. The two-argument inflate and the one-argument bind add
 * DataBindingUtil's default component, then delegate to ViewDataBinding with the layout id. The
 * protected constructor stores the eight views in order. Of the eight, only the three image views
 * lack @NonNull.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.ayome.sg.R;

/**
 * Views of a leaderboard page (fragment_rank_outside): the day/week/month buttons, the pager of rankings, the background and the reward and history icons.
 */
public abstract class RankingBinding extends ViewDataBinding {
  public final ImageView ivGameReward;

  public final ImageView ivHistory;

  public final ImageView ivRankingBg;

  /**
   * The buttons are stored in the order rbDay, rbMonth, rbWeek, not day-week-month, to match the
   * constructor's parameter order.
   */
  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The ViewPager2 shows nothing until an adapter is set on it.
   */
  @NonNull
  public final ViewPager2 viewPager;

  protected RankingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGameReward,
      ImageView ivHistory,
      ImageView ivRankingBg,
      RadioButton rbDay,
      RadioButton rbMonth,
      RadioButton rbWeek,
      LinearLayout rootLayout,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGameReward = ivGameReward;
    this.ivHistory = ivHistory;
    this.ivRankingBg = ivRankingBg;
    this.rbDay = rbDay;
    this.rbMonth = rbMonth;
    this.rbWeek = rbWeek;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static RankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and passes the other arguments through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_rank_outside; the type argument fixes only the declared return type.
    return ViewDataBinding.<RankingBinding>inflateInternal(inflater, R.layout.fragment_rank_outside, root, attachToRoot, component);
  }

  @NonNull
  public static RankingBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RankingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the view as fragment_rank_outside and casts the result to RankingBinding.
    return (RankingBinding) bind(component, view, R.layout.fragment_rank_outside);
  }
}
