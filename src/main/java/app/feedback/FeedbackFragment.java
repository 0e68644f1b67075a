/*
 * Feedback form where the user picks one of four categories, writes a description, enters a
 * numeric user ID for the first category only, attaches photos or videos, and submits. Submitting
 * flows through startSubmit, which blocks re-entry with the submitting flag. Next, uploadPicture
 * uploads the selected items one after another and records each returned URL by local path in
 * uploadedUrls. Finally, submitFeedback posts the form with those URLs. The submit button's
 * enabled state is recomputed from canSubmit whenever the category or either text field changes.
 * When the feedbackType argument is 1, the category is fixed at the third entry and taps on
 * categories are ignored.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.talvevex.kc.bean.TypedLabelBean;
import com.talvevex.kc.ui.pay.adapter.FeedbackCategoryAdapter;
import com.talvevex.kc.ui.pay.adapter.FeedbackUploadPictureAdapter;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackFragment extends AbsBaseFragment implements View.OnClickListener {

    private TextView categoryTitle;
    private RecyclerView categoryList;
    private LinearLayoutCompat userIdLayout;
    private TextView userIdLabel;
    private AppCompatEditText userIdInput;
    private TextView userIdError;
    private LinearLayoutCompat descriptionLayout;
    private AppCompatEditText descriptionInput;
    private TextView descriptionCount;
    private TextView descriptionLabel;
    private RecyclerView pictureList;
    private TextView submitButton;

    /**
     * Data handed to categoryAdapter, filled once in initiate; each entry's checked flag drives
     * its highlight, and list position plus one equals its type.
     */
    private List<TypedLabelBean> categories = new ArrayList<>();
    private FeedbackCategoryAdapter categoryAdapter;
    private FeedbackUploadPictureAdapter pictureAdapter;

    /**
     * Read from the "extraType" argument in initiate; the value 1 locks the category to the third
     * entry here, in resetForm and in the category click listener.
     */
    private int feedbackType;
    /**
     * Type of the checked category, not its list position; 0 means none is chosen, which keeps
     * submit disabled. Only type 1 sends the user ID.
     */
    private int selectedCategory;

    /**
     * Attached items, handed to pictureAdapter as its data; the code changes this list directly
     * and then notifies the adapter.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Local path to uploaded URL. Entries survive a failed attempt so a retry skips items already
     * uploaded; only resetForm clears it.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();

    /**
     * Set when a submit starts and cleared on upload failure, network error or any server
     * response, so a second tap cannot start another run meanwhile.
     */
    private boolean submitting;

    /**
     * Last step of a submit: builds the request from the form and uploadedUrls, then posts it.
     * Attachments go as url1, url2, and so on, each a JSON object with type and url. Numbering
     * only counts entries whose path matches a still-selected item, so numbers stay contiguous.
     * For example, two matching uploads plus one path whose item was removed give just url1 and
     * url2. Order follows HashMap iteration, not the order items were picked.
     */
    private void submitFeedback() {
        // Closes the progress dialog startSubmit opened for uploads, before the request goes out.
        getDialogManager().dismissDialog();
        Map<String, String> map = CoreParamUtil.getDefaultParam();
        map.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        map.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        map.put("type", selectedCategory + "");
        // The user ID is only sent for category type 1, the one whose row shows the field.
        if (selectedCategory == 1) {
            map.put("feedbackErbanNo", userIdInput.getText().toString());
        }
        map.put("content", descriptionInput.getText().toString());
        int index = 1;
        for (Map.Entry<String, String> entry : uploadedUrls.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            String type = "";
            // Entries whose path no selected item has are skipped. A path picked twice still
            // yields one entry.
            for (int i = 0; i < selectedMedia.size(); i++) {
                LocalMedia item = selectedMedia.get(i);
                if (entry.getKey().equals(item.getAvailablePath())) {
                    // Videos are tagged "video" and everything else "photo"; if several items
                    // match, the last one decides.
                    type = PictureMimeType.isHasVideo(item.getMimeType()) ? "video" : "photo";
                }
            }
            if (type.isEmpty()) {
                continue;
            }
            try {
                jsonObject.put("type", type);
                jsonObject.put("url", entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("url" + index, jsonObject.toString());
            index++;
        }
        RxNetClient.getInstance().post(UriProvider.feedbackSubmit(), map, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                // Only the guard is reset, so the entered form stays as it is and the user can tap
                // submit again.
                submitting = false;
            }

            @Override
            public void onResponse(SafeJsonObject result) {
                if (result != null) {
                    // Success toasts and resets the whole form, including attachments and stored
                    // URLs.
                    if (result.getIntSafe("code") == 200) {
                        toast(R.string.inbox_feedback_submit_success);
                        resetForm();
                    } else if (result.getIntSafe("code") == 1404) {
                        userIdInput.setBackgroundResource(R.drawable.bg_inbox_feedback_edittext_error);
                        userIdError.setVisibility(View.VISIBLE);
                        userIdError.setText(result.getStringOrEmpty("message"));
                        toast(result.getStringOrEmpty("message"));
                        submitButton.setEnabled(false);
                    }
                }
                // Reached for every response, including null and codes other than 200 and 1404,
                // which show nothing to the user.
                submitting = false;
            }
        });
    }

    /**
     * Entry point from the submit button. With attachments, it shows a non-cancelable progress
     * dialog and starts the upload chain at index 0, which ends in submitFeedback. Without
     * attachments it posts at once. It does not call canSubmit itself; the button's enabled state
     * is what gates it.
     */
    private void startSubmit() {
        if (submitting) {
            return;
        }
        submitting = true;
        if (selectedMedia.size() > 0) {
            getDialogManager().showProgressDialog(getActivityExp(), getString(R.string.loading), false);
            uploadPicture(0, new File(selectedMedia.get(0).getAvailablePath()));
        } else {
            submitFeedback();
        }
    }

    /**
     * Uploads item index and moves on to index + 1 from the success callback, so uploads run
     * strictly one at a time in list order. Callers build file from that same item's path.
     */
    private void uploadPicture(int index, File file) {
        String path = selectedMedia.get(index).getAvailablePath();
        // Already uploaded in an earlier attempt, or the same path picked twice: skip to the next
        // item, or submit if this was the last. For example, with three items where the first two
        // uploaded before a failure, a retry skips 0 and 1 and uploads only 2.
        if (uploadedUrls.containsKey(path)) {
            int next = index + 1;
            if (next < selectedMedia.size()) {
                uploadPicture(next, new File(selectedMedia.get(next).getAvailablePath()));
            } else {
                submitFeedback();
            }
            return;
        }
        // The uploader gets 9 for images and 8 for videos, along with the current user's uid and
        // credentials.
        boolean isImage = !PictureMimeType.isHasVideo(selectedMedia.get(index).getMimeType());
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().upload(isImage, CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), currentUid,
                isImage ? 9 : 8, file, new QiniuUploader.UploadCallback() {
                    @Override
                    public void onFailed(String errorMessage) {
                        // A failure ends the chain: the guard is cleared, the dialog closed and
                        // the error toasted. URLs stored so far stay for the next attempt.
                        submitting = false;
                        getDialogManager().dismissDialog();
                        AppUtil.showToastText(errorMessage);
                    }

                    @Override
                    public void onSuccess(String url) {
                        // Stored under the path read before the call, so submitFeedback can match
                        // it to its item and a retry can skip it.
                        uploadedUrls.put(path, url);
                        int nextIndex = index + 1;
                        if (nextIndex < selectedMedia.size()) {
                            uploadPicture(nextIndex, new File(selectedMedia.get(nextIndex).getAvailablePath()));
                        } else {
                            submitFeedback();
                        }
                    }
                });
    }

    /**
     * The form is complete when a category is chosen, the user ID is non-empty for type 1, and the
     * description is non-empty; attachments are optional.
     */
    private boolean canSubmit() {
        if (selectedCategory == 0) {
            return false;
        }
        if (selectedCategory == 1 && TextUtils.isEmpty(userIdInput.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing for a null adapter or an out-of-range position. Otherwise it checks only the
     * tapped entry, stores its type, refreshes the whole grid and recomputes the submit button.
     */
    private void onCategorySelected(BaseQuickAdapter adapter, int position) {
        if (adapter != null) {
            if (categories == null || position < 0 || position >= categories.size()) {
                return;
            }
            selectedCategory = categories.get(position).getType();
            for (int i = 0; i < categories.size(); i++) {
                categories.get(i).setChecked(i == position);
            }
            // Position 0 is the type-1 entry added first in initiate; leaving it hides the row and
            // empties the ID so switching back starts blank.
            if (position == 0) {
                userIdLayout.setVisibility(View.VISIBLE);
            } else {
                userIdLayout.setVisibility(View.GONE);
                userIdInput.setText("");
            }
            adapter.notifyDataSetChanged();
            submitButton.setEnabled(canSubmit());
        }
    }

    /**
     * Restores the initial form after a successful submit. With feedbackType 1 the third entry
     * stays checked and selected, as in initiate; otherwise nothing is checked, so canSubmit
     * disables submit. Any exception is logged and the remaining steps are skipped.
     */
    public void resetForm() {
        try {
            selectedCategory = 0;
            for (int i = 0; i < categories.size(); i++) {
                if (feedbackType == 1 && i == 2) {
                    categories.get(i).setChecked(true);
                    selectedCategory = categories.get(i).getType();
                } else {
                    categories.get(i).setChecked(false);
                }
                categoryAdapter.notifyItemChanged(i);
            }
            userIdLayout.setVisibility(View.GONE);
            userIdInput.setText("");
            descriptionInput.setText("");
            // Clearing both together drops the attachments and their URLs, so the next submit
            // uploads everything anew.
            uploadedUrls.clear();
            selectedMedia.clear();
            pictureAdapter.notifyDataSetChanged();
            // 重置提交按钮状态
            submitButton.setEnabled(canSubmit());
        } catch (Exception ex) {
            Log.d("Dana:8-21：", "失败：" + ex);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_inbox_feedback;
    }

    /**
     * Binds the views and sets up live validation; both text watchers recompute the submit button
     * on every change.
     */
    @Override
    public void onFindViews() {
        categoryTitle = (TextView) mView.findViewById(R.id.tv_layout_inbox_feedback_category);
        categoryList = (RecyclerView) mView.findViewById(R.id.rv_layout_inbox_feedback_category);
        userIdLayout = (LinearLayoutCompat) mView.findViewById(R.id.ll_layout_inbox_feedback_user_id);
        userIdLabel = (TextView) mView.findViewById(R.id.tv_layout_inbox_feedback_user_id);
        userIdInput = (AppCompatEditText) mView.findViewById(R.id.et_layout_inbox_feedback_user_id);
        userIdError = (TextView) mView.findViewById(R.id.tv_layout_inbox_feedback_user_id_error);
        descriptionLayout = (LinearLayoutCompat) mView.findViewById(R.id.ll_layout_inbox_feedback_description_request);
        descriptionInput = (AppCompatEditText) mView.findViewById(R.id.et_layout_inbox_feedback_description_request);
        descriptionCount = (TextView) mView.findViewById(R.id.tv_layout_inbox_feedback_description_request_count);
        descriptionLabel = (TextView) mView.findViewById(R.id.tv_layout_inbox_feedback_description_request);
        pictureList = (RecyclerView) mView.findViewById(R.id.rv_layout_inbox_feedback_upload_picture);
        submitButton = (TextView) mView.findViewById(R.id.tv_layout_inbox_feedback_sumbit);
        submitButton.setOnClickListener(this);
        // Brings up a number keyboard that also allows a sign.
        userIdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        userIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit removes the error style and message set by a 1404 response.
                userIdInput.setBackgroundResource(R.drawable.bg_inbox_feedback_edittext_normal);
                userIdError.setVisibility(View.GONE);
                submitButton.setEnabled(canSubmit());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 1000; for example, 12 characters show "12/1000".
                descriptionCount.setText(s.length() + "/1000");
                submitButton.setEnabled(canSubmit());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the argument, builds the four categories with types 1 to 4 in that order, and sets up
     * both lists. The category grid is a horizontal staggered grid with two rows.
     */
    @Override
    public void initiate() {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            feedbackType = bundle.getInt("extraType");
        }
        categories.add(new TypedLabelBean(1, getString(R.string.inbox_feedback_report_user)));
        categories.add(new TypedLabelBean(2, getString(R.string.inbox_feedback_recharge_problem)));
        categories.add(new TypedLabelBean(3, getString(R.string.inbox_feedback_app_complains)));
        categories.add(new TypedLabelBean(4, getString(R.string.inbox_feedback_other)));
        categoryAdapter = new FeedbackCategoryAdapter(R.layout.item_feedback_category, categories);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With feedbackType 1 the category is fixed, so taps are ignored.
                if (feedbackType == 1) {
                    return;
                }
                onCategorySelected(adapter, position);
            }
        });
        categoryList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        categoryList.setAdapter(categoryAdapter);
        String category = getString(R.string.inbox_feedback_selcet_category);
        SpannableString categoryStyle = new SpannableString(category);
        // Colours the first character of the category, description and user ID labels in #ff4a4a.
        categoryStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a4a")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        categoryTitle.setText(categoryStyle);

        String description = getString(R.string.inbox_feedback_description_request);
        SpannableString descriptionStyle = new SpannableString(description);
        descriptionStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a4a")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionLabel.setText(descriptionStyle);
        String userId = getString(R.string.inbox_feedback_user_id);
        SpannableString userIdStyle = new SpannableString(userId);
        userIdStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a4a")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userIdLabel.setText(userIdStyle);
        // 上传图片
        pictureAdapter = new FeedbackUploadPictureAdapter(R.layout.item_upload_picture, selectedMedia);
        pictureList.setLayoutManager(new LinearLayoutManager(getActivityExp(), LinearLayoutManager.HORIZONTAL, false));
        pictureList.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 1 opens a popup to take a photo or pick media. Any other cell opens a
                // preview of the selection starting at that position, where items can be deleted.
                if (adapter.getItemViewType(position) == 1) {
                    List<DialogButton> buttonList = new ArrayList<>();
                    DialogButton pickMediaButton = new DialogButton(getString(R.string.photo_avatar), new DialogButton.ClickListener() {
                        @Override
                        public void onItemClick() {
                            MediaPickerUtils.selectAllMedia(getActivityExp(), new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Results are appended to the current selection and the whole
                                    // list is refreshed.
                                    selectedMedia.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    });
                    DialogButton takePhotoButton = new DialogButton(getString(R.string.common_web_take_photos), new DialogButton.ClickListener() {
                        @Override
                        public void onItemClick() {
                            MediaPickerUtils.takePhotoDefault(getActivityExp(), true, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    selectedMedia.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    });
                    // Take photo is listed first, then the media picker.
                    buttonList.add(takePhotoButton);
                    buttonList.add(pickMediaButton);
                    getDialogManager().showCommonPopupDialog(buttonList, getString(R.string.common_cancel), false);
                } else {
                    MediaPickerUtils.previewMedia(getActivityExp(), position, true, selectedMedia, new OnExternalPreviewEventListener() {
                        @Override
                        public void onPreviewDelete(int position) {
                            // Deleting inside the preview removes the item through the adapter
                            // rather than from selectedMedia directly.
                            pictureAdapter.remove(position);
                        }

                        @Override
                        public boolean onLongPressDownload(Context context, LocalMedia media) {
                            return false;
                        }
                    });
                }
            }
        });
        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Position -1 means the cell has no adapter position, and the size check skips a
                // stale one. The range update rebinds the cells after the removed one so their
                // positions stay right.
                if (id == R.id.iv_item_upload_picture_delete && position != -1) {
                    if (selectedMedia.size() > position) {
                        selectedMedia.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, selectedMedia.size());
                    }
                }
            }
        });
        // Preselects position 2, the type-3 entry, through onCategorySelected so the grid and
        // submit button update as for a tap.
        if (feedbackType == 1) {
            onCategorySelected(categoryAdapter, 2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_layout_inbox_feedback_sumbit) {
            startSubmit();
        }
    }
}
