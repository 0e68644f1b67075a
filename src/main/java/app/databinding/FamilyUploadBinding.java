/*
 * Holds fifteen view references as final public fields. A subclass finds the views and passes them
 * to the constructor, which stores each one once. No data variables or observed fields are
 * declared, so screens read and change the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.xchat_framework.widget.AppToolBar;

/**
 * Views of the modify-family-background screen: the picked image with its checks, the day prices and the gold balance.
 */
public abstract class FamilyUploadBinding extends ViewDataBinding {
  /**
   * FamilyUploadBindingImpl fills this from the title_bar id.
   */
  @NonNull
  public final AppToolBar toolbar;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final TextView changeImage;

  @NonNull
  public final TextView preview;

  @NonNull
  public final LinearLayout imageInfoLayout;

  @NonNull
  public final TextView sizeStatus;

  @NonNull
  public final TextView imageStatus;

  /**
   * FamilyUploadBindingImpl fills this from day_list, slot 11.
   */
  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final TextView goldLabel;

  @NonNull
  public final TextView goldText;

  @NonNull
  public final TextView recharge;

  @NonNull
  public final TextView submit;

  /**
   * Views are taken by position in field order, so a caller that swaps two TextViews still
   * compiles but fills the wrong fields.
   */
  protected FamilyUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolBar toolbar,
      FrameLayout imageLayout,
      ImageView backgroundImage,
      LinearLayout emptyLayout,
      ImageView addImage,
      TextView changeImage,
      TextView preview,
      LinearLayout imageInfoLayout,
      TextView sizeStatus,
      TextView imageStatus,
      RecyclerView dayList,
      TextView goldLabel,
      TextView goldText,
      TextView recharge,
      TextView submit) {
    // The base class gets the component, the root and the count of observed fields, which
    // FamilyUploadBindingImpl passes as 0; the views are stored after it and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.imageLayout = imageLayout;
    this.backgroundImage = backgroundImage;
    this.emptyLayout = emptyLayout;
    this.addImage = addImage;
    this.changeImage = changeImage;
    this.preview = preview;
    this.imageInfoLayout = imageInfoLayout;
    this.sizeStatus = sizeStatus;
    this.imageStatus = imageStatus;
    this.dayList = dayList;
    this.goldLabel = goldLabel;
    this.goldText = goldText;
    this.recharge = recharge;
    this.submit = submit;
  }
}
