/*
 * Holds typed references to a layout's CardView and TopImageView; CardTopImageBindingImpl passes
 * both views to the protected constructor, and the final fields never change after that.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.talvevex.kc.ui.widget.TopImageView;

public abstract class CardTopImageBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TopImageView topImage;

  /**
   * Views are stored exactly as passed, so a null or miscast view from the subclass surfaces here
   * as the field's value.
   */
  protected CardTopImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TopImageView topImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.topImage = topImage;
  }
}
