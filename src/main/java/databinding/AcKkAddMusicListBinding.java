package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout ac_kk_add_music_list that the screens read.
 */
public abstract class AcKkAddMusicListBinding extends ViewDataBinding {

  protected AcKkAddMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
