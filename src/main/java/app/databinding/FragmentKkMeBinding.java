/*
 * Declares the Me-tab views as final public fields and gives static entry points that inflate or
 * bind fragment_kk_me. The overloads without a component take DataBindingUtil.getDefaultComponent
 * and call the overloads that take one, which call ViewDataBinding and return its result as this
 * type. Twenty-one fields are @NonNull; six are not and may hold null, so code reading them must
 * check.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ayome.sg.R;
import com.xiaofeng.xchat_core.widget.NiceIdView;

/**
 * Views of the Me tab (fragment_kk_me): the header (background, id, copy), the entry rows and the visitor counts.
 */
public abstract class FragmentKkMeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  // No such id in the resources: stays null.
  public final ImageView ivBackground;

  /**
   * A TextView despite the iv prefix.
   */
  @NonNull
  public final TextView ivCopy;

  @NonNull
  public final LinearLayout llAttentions;

  @NonNull
  public final LinearLayout llBadgeGallery;

  @NonNull
  public final LinearLayout llFamily;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llFragmentKkMeLevel;

  @NonNull
  public final LinearLayout llFragmentMeVistors;

  @NonNull
  public final LinearLayout llFriends;

  @NonNull
  public final LinearLayout llHeadwearCenter;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llKefu;

  @NonNull
  public final LinearLayout llMyAuthentication;

  @NonNull
  public final LinearLayout llMyDress;

  @NonNull
  public final LinearLayout llMyPrivacySet;

  @NonNull
  public final LinearLayout llMyRoom;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final LinearLayout lltFragmentKkMeVip;

  @NonNull
  public final LinearLayout lltWallet;

  @NonNull
  public final NiceIdView niceIdView;

  // No such id in the resources: stays null.
  public final View rtlHiddenView;

  // No such id in the resources: stays null.
  public final RecyclerView rvMenu;

  // No such id in the resources: stays null.
  public final TextView tvMeId;

  // No such id in the resources: stays null.
  public final TextView tvNewVistorsNum;

  // No such id in the resources: stays null.
  public final TextView tvVistorsNum;

  /**
   * Views are taken by position in field order: ivBackground is second and the five nullable views
   * come last, so a subclass passes null in those places, as MeFragmentBinding does.
   */
  protected FragmentKkMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow,
      ImageView ivBackground,
      TextView ivCopy,
      LinearLayout llAttentions,
      LinearLayout llBadgeGallery,
      LinearLayout llFamily,
      LinearLayout llFans,
      LinearLayout llFeedback,
      LinearLayout llFragmentKkMeLevel,
      LinearLayout llFragmentMeVistors,
      LinearLayout llFriends,
      LinearLayout llHeadwearCenter,
      LinearLayout llInfo,
      LinearLayout llKefu,
      LinearLayout llMyAuthentication,
      LinearLayout llMyDress,
      LinearLayout llMyPrivacySet,
      LinearLayout llMyRoom,
      LinearLayout llSet,
      LinearLayout lltFragmentKkMeVip,
      LinearLayout lltWallet,
      NiceIdView niceIdView,
      View rtlHiddenView,
      RecyclerView rvMenu,
      TextView tvMeId,
      TextView tvNewVistorsNum,
      TextView tvVistorsNum) {
    // The base class is set up before the fields; the fields are final and never change
    // afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivBackground = ivBackground;
    this.ivCopy = ivCopy;
    this.llAttentions = llAttentions;
    this.llBadgeGallery = llBadgeGallery;
    this.llFamily = llFamily;
    this.llFans = llFans;
    this.llFeedback = llFeedback;
    this.llFragmentKkMeLevel = llFragmentKkMeLevel;
    this.llFragmentMeVistors = llFragmentMeVistors;
    this.llFriends = llFriends;
    this.llHeadwearCenter = llHeadwearCenter;
    this.llInfo = llInfo;
    this.llKefu = llKefu;
    this.llMyAuthentication = llMyAuthentication;
    this.llMyDress = llMyDress;
    this.llMyPrivacySet = llMyPrivacySet;
    this.llMyRoom = llMyRoom;
    this.llSet = llSet;
    this.lltFragmentKkMeVip = lltFragmentKkMeVip;
    this.lltWallet = lltWallet;
    this.niceIdView = niceIdView;
    this.rtlHiddenView = rtlHiddenView;
    this.rvMenu = rvMenu;
    this.tvMeId = tvMeId;
    this.tvNewVistorsNum = tvNewVistorsNum;
    this.tvVistorsNum = tvVistorsNum;
  }

  @NonNull
  public static FragmentKkMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // getDefaultComponent returns whatever DataBindingUtil.setDefaultComponent last set, or null
    // if nothing was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentKkMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: true adds the inflated view to root, while false only
    // takes layout params from root; root may be null when attachToRoot is false.
    return ViewDataBinding.<FragmentKkMeBinding>inflateInternal(inflater, R.layout.fragment_kk_me, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKkMeBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_kk_me, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed straight through to ViewDataBinding; null is allowed, per its
   * annotation.
   */
  public static FragmentKkMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is not checked at compile time; if the binding found for the view is not a
    // FragmentKkMeBinding, a ClassCastException follows.
    return (FragmentKkMeBinding) bind(component, view, R.layout.fragment_kk_me);
  }
}
