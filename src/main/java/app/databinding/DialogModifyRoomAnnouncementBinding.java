/*
 * Keeps final references to the announcement editor's views and provides static factories for
 * dialog_modify_room_announcement; the inflate overloads go through DataBindingUtil, and bind goes
 * through the base bind with no component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ayome.sg.R;

/**
 * Views of the room announcement editor: text input with counter, the optional image and the two buttons.
 */
public abstract class DialogModifyRoomAnnouncementBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAnnouncement;

  /**
   * tvCount is a plain TextView; keeping it in step with etAnnouncement is up to the screen, as
   * nothing here links them.
   */
  @NonNull
  public final TextView tvCount;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final ImageView ivAnnouncementImage;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final TextView tvAddTip;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  protected DialogModifyRoomAnnouncementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etAnnouncement,
      TextView tvCount,
      FrameLayout flImageContainer,
      ImageView ivAnnouncementImage,
      ImageView ivAddIcon,
      TextView tvAddTip,
      ImageView ivDelete,
      TextView tvCancel,
      TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAnnouncement = etAnnouncement;
    this.tvCount = tvCount;
    this.flImageContainer = flImageContainer;
    this.ivAnnouncementImage = ivAnnouncementImage;
    this.ivAddIcon = ivAddIcon;
    this.tvAddTip = tvAddTip;
    this.ivDelete = ivDelete;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  /**
   * DataBindingUtil.inflate uses its default component and returns the binding for this layout.
   */
  @NonNull
  public static DialogModifyRoomAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_modify_room_announcement, root, attachToRoot);
  }

  /**
   * With a null parent and no attach, the root's XML layout params have no parent to be resolved
   * against, so the caller must set them or add the view to a container that supplies its own.
   */
  @NonNull
  public static DialogModifyRoomAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_modify_room_announcement, null, false);
  }

  /**
   * Passes null as the component; the cast assumes the view was inflated from
   * dialog_modify_room_announcement.
   */
  public static DialogModifyRoomAnnouncementBinding bind(@NonNull View view) {
    return (DialogModifyRoomAnnouncementBinding) bind(null, view, R.layout.dialog_modify_room_announcement);
  }
}
