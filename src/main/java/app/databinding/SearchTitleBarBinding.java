/*
 * Gives typed access to the seven views of the search title bar and offers two ways to get them:
 * inflate builds a new view tree from dialog_member_search, and bind wraps a view that was already
 * inflated from it. Each short form fills in DataBindingUtil's default component and forwards to
 * its long form. Only the two long forms name the layout.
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
 * Views of the search title bar (dialog_member_search): back icon, title, search field, clear icon and search button.
 */
public abstract class SearchTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edtvSearch;

  @NonNull
  public final android.widget.ImageView imgvClear;

  @NonNull
  public final android.widget.ImageView imgvTitleLeft;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.TextView tvSearch1;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.view.View vSep;

  /**
   * Each argument lands in the final field of the same name. imgvClear and imgvTitleLeft share a
   * type, as do tvSearch1 and tvTitle, so a subclass must keep this exact order.
   */
  protected SearchTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText edtvSearch,
      android.widget.ImageView imgvClear,
      android.widget.ImageView imgvTitleLeft,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.widget.TextView tvSearch1,
      android.widget.TextView tvTitle,
      android.view.View vSep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtvSearch = edtvSearch;
    this.imgvClear = imgvClear;
    this.imgvTitleLeft = imgvTitleLeft;
    this.rootLayout = rootLayout;
    this.tvSearch1 = tvSearch1;
    this.tvTitle = tvTitle;
    this.vSep = vSep;
  }

  @NonNull
  public static SearchTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true.
    // It returns the binding that data binding creates for that layout.
    return ViewDataBinding.<SearchTitleBarBinding>inflateInternal(inflater, R.layout.dialog_member_search, root, attachToRoot, component);
  }

  @NonNull
  public static SearchTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SearchTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchTitleBarBinding) bind(component, view, R.layout.dialog_member_search);
  }
}
