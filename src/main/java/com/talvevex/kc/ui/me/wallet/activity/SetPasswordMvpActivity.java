/*
 * Lets the user set a login password, change it, or set a second-level password, chosen by the
 * isSetPassWord and isLevel2Pwd extras. onCreate reads both flags before initView, which hides the
 * current-password row unless isModifying is set and swaps the title and hints for level-2. A
 * shared text watcher enables the save button once the required fields pass isInputValid. The
 * click then runs checkPasswordsMatch and sends the three values, with a URI chosen by mode, to
 * PhoneBindPresenter. The MeView success and fail callbacks dismiss the progress dialog and then
 * either toast and finish, or just toast.
 */
package com.talvevex.kc.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ayome.sg.R;
import com.google.android.material.textfield.TextInputLayout;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import mvp.PresenterBinding;
import app.me.PhoneBindPresenter;
import app.view.MeView;
import widget.TextWatcherAdapter;

@PresenterBinding(PhoneBindPresenter.class)
public class SetPasswordMvpActivity extends AbsCommonMvpActivity<MeView, PhoneBindPresenter> implements MeView {
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    Button saveButton;
    AppToolBar toolBar;
    TextView forgetView;
    TextView oldPwTitle;
    TextInputLayout oldPasswordLayout;

    private boolean isModifying; // 表示当前是修改还是设置
    private boolean isLevel2;// 标记当前操作的是否是二级密码逻辑
    private TextWatcherAdapter textWatcher;

    /**
     * Only the isSetPassWord extra is set, so screens opened this way never enter level-2 mode.
     */
    public static void launch(Context context, boolean isSetPassWord) {
        Intent intent = new Intent(context, SetPasswordMvpActivity.class);
        intent.putExtra("isSetPassWord", isSetPassWord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_set_password);
        // Both flags are read before initView and setupListeners, which branch on them.
        isModifying = getIntent().getBooleanExtra("isSetPassWord", false);
        isLevel2 = getIntent().getBooleanExtra("isLevel2Pwd", false);

        oldPwTitle = findViewById(R.id.tv_current_pw_title);
        toolBar = findViewById(R.id.toolbar);
        forgetView = findViewById(R.id.forget);
        oldPasswordLayout = findViewById(R.id.oldPassword);
        oldPasswordInput = findViewById(R.id.oldPw);
        newPasswordInput = findViewById(R.id.newPw);
        confirmPasswordInput = findViewById(R.id.confirmNewPw);
        saveButton = findViewById(R.id.btnSave);

        initView();
        setupListeners();
    }

    private void initView() {
        if (!isModifying) {
            oldPwTitle.setVisibility(View.GONE);
            oldPasswordLayout.setVisibility(View.GONE);
        }

        if (isLevel2) {
            toolBar.setTitle(R.string.dialog_password_confirm_set_second_pwd);
            confirmPasswordInput.setHint(R.string.enter_new_password_length_limit);
            newPasswordInput.setHint(R.string.enter_new_password_length_limit);
        }
    }

    private void setupListeners() {
        // 校验设置和修改密码的各输入框
        textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isInputValid()) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }
        };
        // The same watcher is attached to all three fields, so any edit re-evaluates every field.
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        // 用户点击保存按钮之后，后台交互
        saveButton.setOnClickListener(v -> {
            // Runs before the progress dialog is shown, so a mismatch only shows a toast and
            // leaves no dialog to dismiss.
            if (!checkPasswordsMatch()) return;
            getDialogManager().showProgressDialog(SetPasswordMvpActivity.this);
            String oldPw = oldPasswordInput.getText().toString();
            String newPw = newPasswordInput.getText().toString();
            String confirmPw = confirmPasswordInput.getText().toString();

            // Level-2 takes precedence over isModifying and goes through unbindPhoneWithCode with
            // setTwoPwd. The other two modes share bindPhoneWithCode and differ only in URI. In
            // set mode oldPw is the text of the hidden field.
            if (isLevel2) {// 二级密码
                getBaseMvpPresenter().unbindPhoneWithCode(oldPw, newPw, confirmPw, UriProvider.setTwoPwd());
            } else if (isModifying) {
                getBaseMvpPresenter().bindPhoneWithCode(oldPw, newPw, confirmPw, UriProvider.modifyPwd());
            } else {
                getBaseMvpPresenter().bindPhoneWithCode(oldPw, newPw, confirmPw, UriProvider.setPassWord());
            }
        });

        // 顶部返回按钮
        toolBar.setOnBackBtnListener(v -> finish());
        // 点击忘记密码关闭当前页面
        forgetView.setOnClickListener(v -> finish());
    }

    /**
     * 校验输入框是否为空，以设置和修改的密码长度是否大于五位，来激活保存按钮
     */
    private boolean isInputValid() {
        // length() > 5 means at least six characters: "abc12" keeps the button disabled, while
        // "abc123" in each required field enables it. Set mode ignores the hidden old-password
        // field.
        if (isModifying) {
            return oldPasswordInput.getText() != null && oldPasswordInput.getText().length() > 5
                    && newPasswordInput.getText() != null && newPasswordInput.getText().length() > 5
                    && confirmPasswordInput.getText() != null && confirmPasswordInput.getText().length() > 5;
        } else {
            return newPasswordInput.getText() != null && newPasswordInput.getText().length() > 5
                    && confirmPasswordInput.getText() != null && confirmPasswordInput.getText().length() > 5;
        }
    }

    private boolean checkPasswordsMatch() {
        if (isModifying) {
            // In change mode a new password equal to the old one is also rejected, with the same
            // toast as a confirm mismatch. For example, old "secret1" with new and confirm
            // "secret1" passes the first check and fails the second.
            if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                toast(R.string.password_inconsistency);
                return false;
            } else if (newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())) {
                toast(R.string.password_inconsistency);
                return false;
            }
        } else {
            if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                toast(R.string.password_inconsistency);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSetPasswordSuccess() {
        getDialogManager().dismissDialog();
        // The toast wording follows isModifying, so set and change report different success
        // messages.
        toast(isModifying ? R.string.login_password_successfully_changed : R.string.login_password_successfully_set);
        finish();
    }

    @Override
    public void onSetSecondPasswordSuccess() {
        // Level-2 result callbacks; like the login-password ones, they dismiss the progress dialog
        // before showing a toast.
        getDialogManager().dismissDialog();
        toast(R.string.secondray_password_successfully);
        finish();
    }

    @Override
    public void onSetSecondPasswordFail(String err) {
        getDialogManager().dismissDialog();
        toast(err);
    }

    @Override
    public void onSetPasswordFail(String err) {
        getDialogManager().dismissDialog();
        toast(err);
    }
}
