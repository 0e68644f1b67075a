/*
 * Shows one feedback conversation: it reads a saved feedback record from shared preferences, then
 * fetches that record's messages and header info from the server into a list. The header (title,
 * date, type badge, id) and the bottom area switch between three states set by the record's stop
 * and first-reply flags. Typed text is sent as a message and appended locally once the server
 * answers with code 200. A taken or picked photo is uploaded first, then sent as a JSON message
 * holding the uploaded URL and the image size. feedbackList is the list handed to the adapter, so
 * loads refill it in place and then notify the adapter.
 */
package com.talvevex.kc.ui.pay.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.talvevex.kc.ui.pay.adapter.FeedbackDetailsAdapter;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.bean.FeedbackDetailsBean;
import com.xiaofeng.xchat_core.bean.FeedbackHistoryBean;
import com.xiaofeng.xchat_core.bean.FeedbackInfoBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.ImageViewerHelper;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.ThrottleUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

public class FeedbackDetailsActivity extends AbsBaseActivity {

    private AppToolBar toolbar;

    private TextView typeText;
    private TextView idText;
    private TextView dateText;
    private AppCompatImageView logoImage;
    private TextView dealText;
    private TextView endConversationText;
    private View bottomLine;
    private LinearLayoutCompat inputLayout;
    private EditText inputEdit;
    private AppCompatImageView addButton;
    private AppCompatImageView sendButton;
    private RecyclerView recyclerView;
    private FrameLayout bottomLayout;

    private FeedbackDetailsAdapter adapter;

    /**
     * The current feedback record, null until restored from preferences and replaced by the
     * server's copy after a load that returns messages. Every request here sends its id as
     * feedbackId.
     */
    private FeedbackHistoryBean feedbackHistory;

    /**
     * Created once and handed to the adapter in initView; loads clear and refill this same
     * instance rather than assigning a new list.
     */
    private List<FeedbackDetailsBean> feedbackList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ac_kk_feedback_details);
        // Works around the soft keyboard not resizing a full-screen layout, so the bottom input
        // stays above the keyboard.
        KeyboardUtils.fixAndroidBug5497(this);
        // Views and the adapter must exist before loading, because loading binds the header and
        // notifies the adapter.
        initView();
        restoreFeedbackAndLoad();

    }

    /**
     * Posts the feedback id to the feedback-change endpoint with no callback, so its result and
     * any error are ignored. It runs before each details request.
     */
    private void notifyFeedbackChanged(long feedbackId) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        params.put("feedbackId", feedbackId + "");
        RxNetClient.getInstance().requestJson(UriProvider.feedbackChangeNew(), params, null);
    }

    /**
     * Returns at once when no record was restored. Otherwise it binds the header from the saved
     * record, so the screen is filled while the request runs. On success with a non-empty list, it
     * replaces the messages, scrolls to the newest one and rebinds the header from the server's
     * record. An empty list leaves both the list and the header unchanged. A failure response
     * toasts the server message; a network error only hides the loading state.
     */
    private void loadFeedbackDetails() {
        if (feedbackHistory == null) {
            return;
        }

        notifyFeedbackChanged(feedbackHistory.getId());
        bindFeedbackHeader();

        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("feedbackId", feedbackHistory.getId() + "");
        showLoading();
        RxNetClient.getInstance().requestResult(UriProvider.feedbackDetails(), params, new RxNetClient.ResponseCallback<ServiceResult<FeedbackInfoBean>>() {
            @Override
            public void onError(Exception e) {
                hideStatus();
            }

            @Override
            public void onResponse(ServiceResult<FeedbackInfoBean> response) {
                hideStatus();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    if (!ListUtils.isEmpty(response.getData().getList())) {
                        feedbackList.clear();
                        feedbackList.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        // With n items this scrolls to index n - 1. For example, five messages
                        // scroll to position 4, the last one.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        // The header record is replaced only inside the non-empty branch, so an
                        // empty message list keeps the record from preferences.
                        feedbackHistory = response.getData().getFeedback();
                        bindFeedbackHeader();
                    }
                } else {
                    AppUtil.showToastText(response.getMessage());
                }
            }
        });
    }

    /**
     * The record arrives as JSON under the "sp_trans_data" key. A missing or empty value leaves
     * feedbackHistory null, and loadFeedbackDetails then does nothing.
     */
    private void restoreFeedbackAndLoad() {
        String transData = SharedPrefs.getString("sp_trans_data");
        if (!TextUtils.isEmpty(transData)) {
            feedbackHistory = JsonUtils.fromJson(transData, FeedbackHistoryBean.class);
        }
        loadFeedbackDetails();
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * Pads the bottom area by the system bar's bottom inset, so the input and the notices sit
     * above the navigation bar. The insets are returned unchanged for other views.
     */
    @Override
    protected @NonNull WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        bottomLayout.setPadding(0, 0, 0, insets.bottom);
        return windowInsets;
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * On each finger-down, the keyboard is hidden when the touch lands outside the focused text
     * field. The event is still passed to super, so other views get it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AppUtil.isTouchOutsideEditText(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void initView() {
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        back(toolbar);
        typeText = (TextView) findViewById(R.id.tv_ac_kk_feedback_details_type);
        idText = (TextView) findViewById(R.id.tv_ac_kk_feedback_details_id);
        dateText = (TextView) findViewById(R.id.tv_ac_kk_feedback_details_date);
        logoImage = (AppCompatImageView) findViewById(R.id.iv_ac_kk_feedback_details_logo);
        dealText = (TextView) findViewById(R.id.tv_ac_kk_feedback_details_bottom_to_deal);
        endConversationText = (TextView) findViewById(R.id.tv_ac_kk_feedback_details_bottom_end_conversation);
        bottomLine = findViewById(R.id.v_ac_kk_feedback_details_bottom_line);
        inputLayout = (LinearLayoutCompat) findViewById(R.id.ll_ac_kk_feedback_details_input);
        inputEdit = (EditText) findViewById(R.id.et_ac_kk_feedback_details);
        addButton = (AppCompatImageView) findViewById(R.id.iv_ac_kk_feedback_details_add);
        sendButton = (AppCompatImageView) findViewById(R.id.iv_ac_kk_feedback_details_send);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ac_kk_feedback_details);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_ac_kk_feedback_details_bottom);
        // The adapter is bound to feedbackList itself, so later in-place changes show after a
        // notify call.
        adapter = new FeedbackDetailsAdapter(feedbackList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Child clicks are treated as photo messages whose content is JSON with quotes escaped as
        // &quot;. For example, {&quot;url&quot;:&quot;a.jpg&quot;} becomes {"url":"a.jpg"}.
        // Content that does not parse is ignored.
        adapter.setOnItemChildClickListener((adapter, myView, i) -> {
            JSONObject object = null;
            try {
                // i is the clicked row's index in feedbackList. Photo messages sent by
                // uploadImageMessage carry a "url" key, which is what the viewer opens.
                object = new JSONObject(feedbackList.get(i).getContent().replaceAll("&quot;", "\""));
            } catch (JSONException e) {
            }
            if (object != null) {
                ImageViewerHelper.show(FeedbackDetailsActivity.this, null, object.optString("url"));
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The add-photo button hides while the field has text and comes back once it is
                // empty. For example, typing "a" makes it INVISIBLE, and deleting it shows the
                // button again. INVISIBLE keeps its space, so the input row does not shift.
                addButton.setVisibility(charSequence.length() > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Both buttons go through onClick, which tells them apart by view id.
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Does nothing while the record is null. The title uses the record id, and the date formats
     * ctime as yyyy-MM-dd. Types 1 to 4 each pick a badge and label, and only type 1 also fills
     * the id text; any other type leaves the badge and id as they were.
     */
    private void bindFeedbackHeader() {
        if (feedbackHistory == null) {
            return;
        }
        String title = StringFormatUtil.format(getString(R.string.inbox_feedback_history_order), feedbackHistory.getId());
        toolbar.setTitle(title);
        // new Date(long) reads ctime as epoch milliseconds.
        dateText.setText(StringFormatUtil.formatDate(new Date(feedbackHistory.getCtime()), "yyyy-MM-dd"));
        if (feedbackHistory.getType() == 1) {
            String feedbackErbanNoText = StringFormatUtil.format(getString(R.string.inbox_feedback_details_feedback_id), feedbackHistory.getFeedbackErbanNo());
            idText.setText(feedbackErbanNoText);
            typeText.setBackgroundResource(R.drawable.bg_inbox_feedback_history_report_user);
            typeText.setText(R.string.inbox_feedback_report_user);
        } else if (feedbackHistory.getType() == 2) {
            typeText.setBackgroundResource(R.drawable.bg_inbox_feedback_history_recharge_problem);
            typeText.setText(R.string.inbox_feedback_recharge_problem);
        } else if (feedbackHistory.getType() == 3) {
            typeText.setBackgroundResource(R.drawable.bg_inbox_feedback_history_app_complains);
            typeText.setText(R.string.inbox_feedback_app_complains);
        } else if (feedbackHistory.getType() == 4) {
            typeText.setBackgroundResource(R.drawable.bg_inbox_feedback_history_other);
            typeText.setText(R.string.inbox_feedback_other);
        }
        // feedback is stopped: show the end-of-conversation notice
        if (feedbackHistory.getIsStop() == 1) {
            logoImage.setVisibility(View.GONE);
            dealText.setVisibility(View.GONE);
            endConversationText.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 10.0f));
        }
        // first reply received: show the message input
        else if (feedbackHistory.getFirstReply() == 1) {
            logoImage.setVisibility(View.GONE);
            dealText.setVisibility(View.GONE);
            endConversationText.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            recyclerView.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 10.0f));
        }
        else {
            // Neither stopped nor replied: the logo and the pending notice show and there is no
            // input. The list gets 40dp of bottom padding here, against 10dp in the other two
            // states.
            logoImage.setVisibility(View.VISIBLE);
            dealText.setVisibility(View.VISIBLE);
            endConversationText.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 40.0f));
        }
    }

    /**
     * Returns early whenever ThrottleUtils.checkThrottle(1000L) is true. Send refuses empty text
     * with a tip toast, and add opens the photo source dialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (ThrottleUtils.checkThrottle(1000L)) {
            return;
        }
        if (view.getId() == R.id.iv_ac_kk_feedback_details_send) {
            String content = inputEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                toast(R.string.inbox_feedback_history_message_input_tips);
                return;
            }
            sendFeedbackMessage(content);
        } else if (view.getId() == R.id.iv_ac_kk_feedback_details_add) {
            // The keyboard is hidden first so it does not cover the popup dialog.
            KeyboardUtils.hideSoftInput(view);
            showImagePickerDialog();
        }
    }

    /**
     * Builds a two-button popup: camera and gallery. Both pass the first media item of their
     * result to uploadImageMessage, and cancelling either picker does nothing.
     */
    private void showImagePickerDialog() {
        List<DialogButton> list = new ArrayList<>();
        DialogButton takePhoto = new DialogButton(getString(R.string.common_web_take_photos), new DialogButton.ClickListener() {

            @Override
            public void onItemClick() {
                MediaPickerUtils.takePhotoDefault(FeedbackDetailsActivity.this, true,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Only the first item of the result is uploaded.
                                LocalMedia media = result.get(0);
                                uploadImageMessage(media);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        list.add(takePhoto);

        DialogButton pickPhoto = new DialogButton(getString(R.string.photo_avatar), new DialogButton.ClickListener() {

            @Override
            public void onItemClick() {
                MediaPickerUtils.selectImageDefault(FeedbackDetailsActivity.this, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia media = result.get(0);
                        uploadImageMessage(media);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        list.add(pickPhoto);

        getDialogManager().showCommonPopupDialog(list, getString(R.string.common_cancel), false);
    }

    /**
     * Used both for plain text and for the photo JSON built in uploadImageMessage. A response
     * whose "code" is 200 counts as sent. The message is then added locally from the current uid,
     * the cached avatar if there is one, the current time and the content, with no reload from the
     * server. Any other code toasts the response's "message", and a network error is silent.
     */
    private void sendFeedbackMessage(final String content) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("feedbackId", feedbackHistory.getId() + "");
        params.put("content", content);
        RxNetClient.getInstance().requestJson(UriProvider.feedbackSendMsg(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (response == null) {
                    return;
                }
                if (response.getIntSafe("code") == 200) {
                    // Clearing the field also brings the add-photo button back through the text
                    // watcher.
                    inputEdit.setText("");
                    FeedbackDetailsBean bean = new FeedbackDetailsBean();
                    bean.setFromUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                    UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (userInfo != null) {
                        bean.setFromAvatar(userInfo.getAvatar());
                    }
                    bean.setCtime(System.currentTimeMillis());
                    bean.setContent(content);
                    adapter.addData(bean);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    // Marks the activity's result OK once any message is sent, so a caller that
                    // started this screen for a result can tell.
                    setResult(RESULT_OK);
                } else {
                    toast(response.getStringOrEmpty("message"));
                }
            }
        });
    }

    /**
     * Shows a progress dialog and uploads the file at the media's available path, using the user's
     * ticket and uid. Both callbacks dismiss the dialog. A failure toasts the message. On success
     * the returned string is used as the image URL in
     * {"type":"photo","url":...,"width":...,"height":...}, which is sent as a message's content.
     */
    private void uploadImageMessage(LocalMedia path) {
        getDialogManager().showProgressDialog(FeedbackDetailsActivity.this, getString(R.string.loading), false);
        final long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        QiniuUploader.getInstance().uploadImage(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), uid, 8,
                new File(path.getAvailablePath()),
                new QiniuUploader.UploadCallback() {
                    @Override
                    public void onFailed(String msg) {
                        AppUtil.showDebugToast("fail case: " + msg);
                        getDialogManager().dismissDialog();
                        AppUtil.showToastText(msg);
                    }

                    @Override
                    public void onSuccess(String json) {
                        getDialogManager().dismissDialog();
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", "photo");
                            object.put("url", json);
                            object.put("width", path.getWidth());
                            object.put("height", path.getHeight());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendFeedbackMessage(object.toString());
                    }
                });
    }

}
