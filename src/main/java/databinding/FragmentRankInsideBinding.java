package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The container that holds the rank list of one date type.
 */
public abstract class FragmentRankInsideBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rankContainer;

  protected FragmentRankInsideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rankContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankContainer = rankContainer;
  }
}
