/*
 * Abstract binding that exposes each view of layout fragment_rank_yesterday as a public final
 * field. The static inflate and bind methods are the entry points. Each passes the layout id and a
 * binding component to the ViewDataBinding base, then returns the binding it builds, typed as this
 * class. The overloads without a component use DataBindingUtil.getDefaultComponent(). A subclass
 * has to supply every view through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ayome.sg.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;

/**
 * Views of a past-rank page (fragment_rank_yesterday): the top five with dress animation, head, nick and id, the rules text and the countdown to the next ranking.
 */
public abstract class UserRankBinding2 extends ViewDataBinding {
  public final View countDownLayout;

  /**
   * The dressView, headView, tvId and tvNick fields come in parallel sets numbered 1 to 5, so code
   * filling one entry uses the same digit across all four sets.
   */
  public final SVGAImageView dressView1;

  public final SVGAImageView dressView2;

  public final SVGAImageView dressView3;

  public final SVGAImageView dressView4;

  public final SVGAImageView dressView5;

  public final UserHeaderLayout headView1;

  public final UserHeaderLayout headView2;

  public final UserHeaderLayout headView3;

  public final UserHeaderLayout headView4;

  public final UserHeaderLayout headView5;

  public final TextView tvCountDown;

  public final TextView tvId1;

  public final TextView tvId2;

  public final TextView tvId3;

  public final TextView tvId4;

  public final TextView tvId5;

  public final MarqueeTextView tvNick1;

  public final MarqueeTextView tvNick2;

  public final MarqueeTextView tvNick3;

  public final MarqueeTextView tvNick4;

  public final MarqueeTextView tvNick5;

  @NonNull
  public final TextView tvRules;

  public final View vCountDownLine;

  /**
   * Several neighbouring parameters share a type, such as the five TextView ids and the five
   * MarqueeTextView nicks. An argument shifted by one position still compiles but wires the wrong
   * view to a field.
   */
  protected UserRankBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      View countDownLayout,
      SVGAImageView dressView1,
      SVGAImageView dressView2,
      SVGAImageView dressView3,
      SVGAImageView dressView4,
      SVGAImageView dressView5,
      UserHeaderLayout headView1,
      UserHeaderLayout headView2,
      UserHeaderLayout headView3,
      UserHeaderLayout headView4,
      UserHeaderLayout headView5,
      TextView tvCountDown,
      TextView tvId1,
      TextView tvId2,
      TextView tvId3,
      TextView tvId4,
      TextView tvId5,
      MarqueeTextView tvNick1,
      MarqueeTextView tvNick2,
      MarqueeTextView tvNick3,
      MarqueeTextView tvNick4,
      MarqueeTextView tvNick5,
      TextView tvRules,
      View vCountDownLine) {
    // _localFieldCount tells the base how many observable fields it tracks; UserRankBindingImpl2
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.countDownLayout = countDownLayout;
    this.dressView1 = dressView1;
    this.dressView2 = dressView2;
    this.dressView3 = dressView3;
    this.dressView4 = dressView4;
    this.dressView5 = dressView5;
    this.headView1 = headView1;
    this.headView2 = headView2;
    this.headView3 = headView3;
    this.headView4 = headView4;
    this.headView5 = headView5;
    this.tvCountDown = tvCountDown;
    this.tvId1 = tvId1;
    this.tvId2 = tvId2;
    this.tvId3 = tvId3;
    this.tvId4 = tvId4;
    this.tvId5 = tvId5;
    this.tvNick1 = tvNick1;
    this.tvNick2 = tvNick2;
    this.tvNick3 = tvNick3;
    this.tvNick4 = tvNick4;
    this.tvNick5 = tvNick5;
    this.tvRules = tvRules;
    this.vCountDownLine = vCountDownLine;
  }

  @NonNull
  public static UserRankBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default binding component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserRankBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot false the view is inflated but not added to root.
    return ViewDataBinding.<UserRankBinding2>inflateInternal(inflater, R.layout.fragment_rank_yesterday, root, attachToRoot, component);
  }

  @NonNull
  public static UserRankBinding2 bind(@NonNull View view) {
    // For a view that is already inflated; the view should be the root of fragment_rank_yesterday.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserRankBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The cast is checked at run time, so a binding of any other class ends in ClassCastException.
    return (UserRankBinding2) bind(component, view, R.layout.fragment_rank_yesterday);
  }
}
