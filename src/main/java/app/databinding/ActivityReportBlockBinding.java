/*
 * Keeps final references to the report screen's views, filled once by a subclass constructor and
 * then read directly by the screen.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the report screen: category list, description input, picture list and their error texts.
 */
public abstract class ActivityReportBlockBinding extends ViewDataBinding {
  /**
   * btnBack is an ImageView and btnSubmit further down is a TextView, so neither offers Button
   * methods.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvReportTarget;

  @NonNull
  public final TextView tvLayoutInboxFeedbackCategory;

  @NonNull
  public final RecyclerView rvLayoutInboxFeedbackCategory;

  /**
   * tvCategoryError and tvDescriptionError are separate fields beside the inputs they belong to,
   * so each error text can be handled apart from its input.
   */
  @NonNull
  public final TextView tvCategoryError;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final AppCompatEditText etLayoutInboxFeedbackDescriptionRequest;

  @NonNull
  public final TextView tvDescriptionCount;

  @NonNull
  public final TextView tvDescriptionError;

  @NonNull
  public final RecyclerView rvLayoutInboxFeedbackUploadPicture;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Eleven views, passed in field order; several share the TextView and RecyclerView types, so a
   * swapped argument would still compile.
   */
  protected ActivityReportBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      TextView tvReportTarget,
      TextView tvLayoutInboxFeedbackCategory,
      RecyclerView rvLayoutInboxFeedbackCategory,
      TextView tvCategoryError,
      TextView tvDescriptionTitle,
      AppCompatEditText etLayoutInboxFeedbackDescriptionRequest,
      TextView tvDescriptionCount,
      TextView tvDescriptionError,
      RecyclerView rvLayoutInboxFeedbackUploadPicture,
      TextView btnSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.tvReportTarget = tvReportTarget;
    this.tvLayoutInboxFeedbackCategory = tvLayoutInboxFeedbackCategory;
    this.rvLayoutInboxFeedbackCategory = rvLayoutInboxFeedbackCategory;
    this.tvCategoryError = tvCategoryError;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.etLayoutInboxFeedbackDescriptionRequest = etLayoutInboxFeedbackDescriptionRequest;
    this.tvDescriptionCount = tvDescriptionCount;
    this.tvDescriptionError = tvDescriptionError;
    this.rvLayoutInboxFeedbackUploadPicture = rvLayoutInboxFeedbackUploadPicture;
    this.btnSubmit = btnSubmit;
  }
}
