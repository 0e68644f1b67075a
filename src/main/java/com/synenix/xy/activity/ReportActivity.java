/*
 * Report screen. It shows the screenshot whose path arrives in the SHOT extra and lets the user
 * pick one of five reason options. On submit it fetches an upload token, uploads the screenshot,
 * then posts the user id, reason text, extra text and uploaded image URL as a form.
 * ToggleViewModel's boolean drives the LoadingDialog: true shows it and false dismisses it. Each
 * network phase raises and clears that flag. The activity closes with result code 49 and a FLAG
 * boolean.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.QiniuUploader;
import paydialog.LoadingDialog;

import app.network.AppHelper;
import app.network.HttpClient.Listener2;
import app.network.HttpClient.Params;
import profile.viewmodel.ToggleViewModel;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private TextView pornOption, disgustOption, nakedOption, polityOption, otherOption;

    private EditText reasonInput;
    private ImageView shotImage;
    /**
     * Whichever option was tapped last, or null until one is. Its shown text becomes the submitted
     * reason.
     */
    private TextView selectedReason;

    private String shotPath, userId;

    private ToggleViewModel viewModel;
    private LoadingDialog reportDialog;

    private void submitReport() {
        // Submission requires a chosen reason. Neither shotPath nor the free text is checked here.
        if (selectedReason == null) {
            CommonUtil.showVipTip(this, com.solnovo.R.string.report_reason);
            return;
        }

        // setValue runs on the click thread. The callbacks below use postValue, which LiveData
        // accepts from any thread.
        viewModel.getToggle().setValue(true);
        QiniuUploader.getInstance().fetchUploadToken(this, new QiniuUploader.TokenCallback() {
            @Override
            public void onToken(String token) {
                QiniuUploader.getInstance().uploadImage(token, "images", shotPath, new QiniuUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // The upload has finished, so the flag is cleared and then raised again
                        // for the report request.
                        viewModel.getToggle().postValue(false);

                        Params param = new Params();
                        param.put("user_id", userId);
                        // The label text of the selected TextView is sent as user_reason, so
                        // renaming an option changes the submitted value.
                        param.put("user_reason", selectedReason.getText().toString());
                        param.put("extend", reasonInput.getText().toString());
                        param.put("image_url", s);

                        viewModel.getToggle().postValue(true);
                        AppHelper.postForm("/app/report/tipoff2.php", param, new Listener2<JSONObject>() {
                            @Override
                            public void onResult(boolean success, JSONObject result) {
                                viewModel.getToggle().postValue(false);
                                handleReportResponse(success, result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A failed upload only hides the loading dialog. Nothing is posted and no
                        // message is shown.
                        viewModel.getToggle().postValue(false);
                    }
                });
            }
        });
    }

    private void finishWithResult(boolean success) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("FLAG", success);
        intent.putExtras(bundle);
        // 49 is the result code the starting activity receives. FLAG is true after a confirmed
        // report and false on back or cancel.
        setResult(49, intent);
        finish();
    }

    private void handleReportResponse(boolean success, JSONObject result) {
        // A failed request shows the network error string and leaves the activity open.
        if (!success) {
            CommonUtil.showMessage(this, getResources().getString(com.solnovo.R.string.network_err));
            return;
        }

        // The activity finishes only when code is 200 and data.result is 1. Whenever success is
        // true, desc is still shown afterwards. For example, with code 200 and result 1, finish()
        // is called and then the desc message appears. With code 200 and result 0, only the
        // message appears.
        if (result.optInt("code") == 200) {
            JSONObject data = result.optJSONObject("data");
            if (data != null && data.optInt("result") == 1) {
                finishWithResult(true);
            }
        }
        CommonUtil.showMessage(this, result.optString("desc"));
    }

    private void selectReason(TextView reason) {
        // Keeps a single selection by clearing the previous option's selected state before marking
        // the new one.
        if (selectedReason != null) {
            selectedReason.setSelected(false);
        }
        reason.setSelected(true);
        selectedReason = reason;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and cancel both end with FLAG false.
        if (id == com.solnovo.R.id.header_img_btn_back || id == com.solnovo.R.id.tv_cancel) {
            finishWithResult(false);
        } else if (id == com.solnovo.R.id.tv_submit) {
            submitReport();
        } else if (id == com.solnovo.R.id.tv_porn
                || id == com.solnovo.R.id.tv_disgust
                || id == com.solnovo.R.id.tv_naked
                || id == com.solnovo.R.id.tv_polity
                || id == com.solnovo.R.id.tv_other) {
            selectReason((TextView) v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reportDialog = new LoadingDialog(this);

        viewModel = new ViewModelProvider(this).get(ToggleViewModel.class);
        // The observer is bound to this activity's lifecycle, so toggles only reach the dialog
        // while the activity is active.
        viewModel.getToggle().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean toggle) {
                if (toggle) {
                    reportDialog.show();
                } else {
                    reportDialog.dismiss();
                }
            }
        });

        // Lets this window appear over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(com.solnovo.R.layout.activity_report);

        ((TextView) findViewById(com.solnovo.R.id.header_tv_title)).setText(com.solnovo.R.string.report);

        shotImage = (ImageView) findViewById(com.solnovo.R.id.iv_shot);

        pornOption = (TextView) findViewById(com.solnovo.R.id.tv_porn);
        disgustOption = (TextView) findViewById(com.solnovo.R.id.tv_disgust);
        nakedOption = (TextView) findViewById(com.solnovo.R.id.tv_naked);
        polityOption = (TextView) findViewById(com.solnovo.R.id.tv_polity);
        otherOption = (TextView) findViewById(com.solnovo.R.id.tv_other);

        reasonInput = (EditText) findViewById(com.solnovo.R.id.et_reason);

        findViewById(com.solnovo.R.id.header_img_btn_back).setOnClickListener(this);
        findViewById(com.solnovo.R.id.tv_submit).setOnClickListener(this);
        findViewById(com.solnovo.R.id.tv_cancel).setOnClickListener(this);

        pornOption.setOnClickListener(this);
        disgustOption.setOnClickListener(this);
        nakedOption.setOnClickListener(this);
        polityOption.setOnClickListener(this);
        otherOption.setOnClickListener(this);

        // Both extras come from the starting intent and are null if absent. userId is sent as
        // given.
        shotPath = getIntent().getStringExtra("SHOT");
        userId = getIntent().getStringExtra("USER_ID");

        // decodeFile returns null when the path cannot be decoded, and the ImageView is then left
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(shotPath);
        shotImage.setImageBitmap(bitmap);
    }
}
