/*
 * Collects feedback text and a contact value, checks both in order, and hands them to the
 * PhoneBindPresenter bound through the PresenterBinding annotation. The presenter reports back
 * through MeView: onSubmitSuccess closes the screen and showToast shows its message.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.me.PhoneBindPresenter;
import com.ayome.sg.R;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import mvp.PresenterBinding;
import app.view.MeView;

@PresenterBinding(PhoneBindPresenter.class)
public class FeedbackMvpActivity extends AbsCommonMvpActivity<MeView, PhoneBindPresenter> implements MeView {
    private EditText contentEdit, contactEdit;
    private AppToolBar toolbar;

    private void bindSubmitClick() {
        //返回
        toolbar.setOnBackBtnListener(view -> FeedbackMvpActivity.this.finish());
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so an entry of only spaces counts as empty. Content is
                // checked before contact, so with both fields blank only the feedback prompt
                // appears.
                String content = contentEdit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    toast(R.string.enter_your_feedback);
                    return;
                }
                String contact = contactEdit.getText().toString().trim();
                if (StringUtils.isEmpty(contact)) {
                    toast(R.string.enter_your_number);
                    return;
                }
                // Reached only when both fields are non-empty after trimming.
                getBaseMvpPresenter().unbindPhone(content, contact);
            }
        });
    }

    /***
     * 初始化
     */

    private void initData() {
    }


    /***
     * 初始化控件
     */

    private void initView() {
        contentEdit = findViewById(R.id.edt_content);
        contactEdit = findViewById(R.id.edt_contact);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void onSubmitSuccess() {
        getDialogManager().showProgressDialog(this, getString(R.string.uploading_please_wait));
        toast(R.string.sumbit_successfully);
        finish();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_feedback);
        initView();
        initData();
        // Must come after initView, because it reads the toolbar field that initView fills and
        // would throw a NullPointerException on it if run earlier.
        bindSubmitClick();
    }
}
