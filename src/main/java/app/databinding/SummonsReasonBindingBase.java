/*
 * Holds final references to the eight views of the summons form, which the subclass constructor
 * sets once.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the family summons form: reason input and counter, free count, coin price, room id and the send bar.
 */
public abstract class SummonsReasonBindingBase extends ViewDataBinding {
  @NonNull
  public final EditText reasonInput;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView freeCountText;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView roomIdText;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Arguments are positional, and five of them are TextViews: counterText, freeCountText,
   * coinText, roomIdText and sendButton. A subclass that passes them out of order still compiles
   * but points fields at the wrong views. _localFieldCount sizes ViewDataBinding's table of
   * observed fields.
   */
  protected SummonsReasonBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      EditText reasonInput,
      TextView counterText,
      TextView freeCountText,
      ImageView coinIcon,
      TextView coinText,
      TextView roomIdText,
      TextView sendButton,
      LinearLayout bottomBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reasonInput = reasonInput;
    this.counterText = counterText;
    this.freeCountText = freeCountText;
    this.coinIcon = coinIcon;
    this.coinText = coinText;
    this.roomIdText = roomIdText;
    this.sendButton = sendButton;
    this.bottomBar = bottomBar;
  }
}
