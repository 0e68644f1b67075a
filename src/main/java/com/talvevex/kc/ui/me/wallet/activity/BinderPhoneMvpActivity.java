/*
 * Drives a phone-binding screen in three flows chosen from launch extras: a third-party account
 * binds directly, an account with no phone binds by SMS code, and an account that already has a
 * phone first verifies the old number and then switches to a new one. Taps go from onClick into
 * requestSmsCode or submitBind, which pick a PhoneBindPresenter call from isThird, hasBand and
 * isRebinding. The presenter answers through the MeView callbacks below. The phone field is read
 * into phone only when a code is requested, and later steps reuse that value. Successful bind or
 * change callbacks end in skipBinding, which decides whether to open the password screen or the
 * profile page before finishing.
 */
package com.talvevex.kc.ui.me.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.DemoCache;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.IUserDbCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.VerifyPhoneUtils;
import com.xiaofeng.xchat_framework.widget.DrawableTextView;
import mvp.PresenterBinding;
import app.me.PhoneBindPresenter;
import app.select.ReacquireTimer;
import app.view.MeView;
import widget.TextWatcherAdapter;

@PresenterBinding(PhoneBindPresenter.class)
public class BinderPhoneMvpActivity extends AbsCommonMvpActivity<MeView, PhoneBindPresenter> implements MeView,
        View.OnClickListener {
    /**
     * Launch extra, true when the account already has a phone; the screen then starts in rebind
     * mode with the old number filled in and the field locked.
     */
    private boolean hasBand = false;
    /**
     * 手机号是否已绑定成功
     **/
    private boolean bindSuccess = false;
    /**
     * Launch extra for a third-party login; it selects the direct bind calls and makes the back
     * button log out.
     */
    private boolean isThird = false;
    /**
     * Launch extra; together with bindSuccess it sends skipBinding to SetPasswordMvpActivity.
     */
    private boolean isSetPwd = false;

    private TextWatcherAdapter textWatcher;
    /**
     * Recreated on each successful code send, and cancelled when a send fails, when the old number
     * is verified, and in onDestroy.
     */
    private ReacquireTimer countDownTimer;

    private TextView titleView;
    private TextView getCodeView;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private DrawableTextView bindButton;
    private TextView jumpView;

    /**
     * Stays false until onCheckCodeSuccess runs. It then routes the next code request and submit
     * to the change-phone calls.
     */
    private boolean isRebinding;
    /**
     * Copied from phone just before changePhone, so that onChangePhoneSuccess can write the new
     * number into the cached user info.
     */
    private String newPhone;
    /**
     * Trimmed phone text captured in requestSmsCode; submitBind and onCoreBinderPhone use this
     * value rather than rereading the field.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_binder_phone);
        initView();
        bindListeners();
        // Runs after initView because it fills phoneInput and changes the title, hint and focus of
        // views that must already be looked up.
        readExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onSendCodeSuccess() {
        // 60 * 1000 ms in total with 1000 ms ticks gives a 60-second resend countdown on
        // getCodeView.
        countDownTimer = new ReacquireTimer(getCodeView, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onSendCodeFail(String err) {
        toast(err);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Puts the get-code label back once the countdown has been dropped.
        getCodeView.setText(R.string.get_code);
    }

    @Override
    public void onCheckCodeSuccess() {
        getDialogManager().dismissDialog();
        // With the old number verified, requestSmsCode and submitBind take the change-phone branch
        // from now on. The fields are cleared and the phone field is made editable so the user can
        // type the new number.
        isRebinding = true;
        showBindMode();
        smsCodeInput.setText("");
        phoneInput.setText("");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Calls onFinish directly after cancel, so the timer's finish step runs now instead of
            // when the countdown runs out.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onChangePhoneFail(String err) {
        getDialogManager().dismissDialog();
        toast(err);
    }

    @Override
    public void onChangePhoneSuccess() {
        getDialogManager().dismissDialog();
        setResult(RESULT_OK);
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            userInfo.setPhone(newPhone);
        }

        toast(R.string.binding_success);
        // bindSuccess is still false here and isThird is false on this path, so skipBinding only
        // finishes.
        skipBinding();
    }

    @Override
    public void onCheckCodeFail(String err) {
        getDialogManager().dismissDialog();
        toast(err);
    }

    private void skipBinding() {
        // Opens the password screen in set mode only after a bind has succeeded and the caller
        // asked for a password step. Otherwise, a third-party login goes on to the profile page,
        // its cached third-party user info is cleared and its saved login type is reset to 0
        // before finishing.
        if (isSetPwd && bindSuccess) {
            SetPasswordMvpActivity.launch(this, false);
            finish();
        } else {
            if (isThird) {
                PageNavigator.openAddUserInfo(this);
                CoreAccountInfo accountInfo = DemoCache.readCurrentAccountInfo();
                CoreImplManager.getCore(ICoreAuthCore.class).setmThirdUserInfo(null);
                accountInfo.setLoginType(0);
                DemoCache.saveCurrentAccountInfo(accountInfo);
            }
            finish();
        }
    }

    private void showBindMode() {
        titleView.setText(R.string.bind_mobile_phone);
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.setHint(R.string.newly_bound_moble_phone);
        bindButton.setText(R.string.common_ok);
    }

    private void showRebindMode() {
        titleView.setText(R.string.change_the_bound_mobile);
        // Locks the phone field, so the prefilled old number is the one that gets verified.
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);
        phoneInput.setHint(R.string.enter_bound_phone_number);
        bindButton.setText(R.string.common_ok);
    }

    private void readExtras() {
        hasBand = getIntent().getBooleanExtra("hasBand", false);
        isThird = getIntent().getBooleanExtra("isThird", false);
        isSetPwd = getIntent().getBooleanExtra("isSetPwd", false);
        if (hasBand) {
            isRebinding = false;
            UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (userInfo != null) {
                phoneInput.setText(userInfo.getPhone());
            }
            showRebindMode();
        } else {
            showBindMode();
        }
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        jumpView.setOnClickListener(this);

        textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The bind button listener is attached only while both fields have text and
                // removed otherwise, so tapping the button does nothing until a phone and a code
                // are entered.
                if (!TextUtils.isEmpty(phoneInput.getText())
                        && !TextUtils.isEmpty(smsCodeInput.getText())) {
                    bindButton.setOnClickListener(BinderPhoneMvpActivity.this);
                } else {
                    bindButton.setOnClickListener(null);
                }
            }
        };
        phoneInput.addTextChangedListener(textWatcher);
        smsCodeInput.addTextChangedListener(textWatcher);
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_bind_title);
        jumpView = (TextView) findViewById(R.id.tv_jump);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_sms_code);
        bindButton = (DrawableTextView) findViewById(R.id.btn_binder);
        jumpView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                requestSmsCode();
                break;
            case R.id.btn_binder:
                submitBind();
                break;
            case R.id.iv_back:
                // Leaving during a third-party bind logs out and clears the saved account.
                if (isThird) {
                    CoreImplManager.getCore(ICoreAuthCore.class).logout(this);
                    if (DemoCache.readCurrentAccountInfo() != null) {
                        DemoCache.saveCurrentAccountInfo(null);
                    }
                }
                finish();
                break;
            case R.id.tv_jump:
                skipBinding();
                break;
        }

    }

    private void submitBind() {
        getDialogManager().showProgressDialog(this, getString(R.string.loading));
        String smsCode = smsCodeInput.getText().toString();
        // Checks the phone captured when the code was requested, so on failure the progress dialog
        // shown above has to be dismissed again.
        if (!VerifyPhoneUtils.isMatch(phone)) {
            getDialogManager().dismissDialog();
            toast(R.string.enter_the_correct_mobile_phone);
            return;
        }
        if (isThird) {
            // 第三方直接绑定
            getBaseMvpPresenter().bindPhone(phone, smsCode);
        } else {
            if (hasBand) {
                // The first submit in rebind mode only checks the code for the old number;
                // onCheckCodeSuccess then flips isRebinding for the second submit.
                if (!isRebinding) {
                    getBaseMvpPresenter().checkPhoneCode(phone, smsCode);
                } else {
                    // 绑定新的手机号
                    newPhone = phone;
                    getBaseMvpPresenter().changePhone(phone, smsCode);
                }
            } else {
                // 无手机号，则直接进行绑定操作
                getBaseMvpPresenter().bindPhoneByCode(phone, smsCode);
            }
        }
    }

    private void requestSmsCode() {
        phone = phoneInput.getText().toString().trim();
        if (!VerifyPhoneUtils.isMatch(phone)) {
            toast(R.string.enter_the_correct_mobile_phone);
            return;
        }
        // Branches in the same order as submitBind: third-party, old-number check and new-number
        // change each pass their own type string to onPhoneCodeSent, and a first bind uses
        // sendBindCode.
        if (isThird) {
            // 第三方直接绑定
            getBaseMvpPresenter().onPhoneCodeSent(phone, "1");
        } else {
            if (hasBand) {
                if (!isRebinding) {
                    getBaseMvpPresenter().onPhoneCodeSent(phone, "3");
                } else {
                    // 绑定新的手机号
                    getBaseMvpPresenter().onPhoneCodeSent(phone, "2");
                }
            } else {
                // 无手机号，则直接进行绑定操作
                getBaseMvpPresenter().sendBindCode(phone);
            }
        }
    }

    @Override
    public void onCoreBinderPhone() {
        getDialogManager().dismissDialog();
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            // Stores the bound number through the cached user info, then sets bindSuccess so that
            // skipBinding can open the password screen when isSetPwd is set.
            CoreImplManager.getCore(IUserDbCore.class).updatePhone(userInfo, phone);
        }
        bindSuccess = true;
        skipBinding();
    }

    @Override
    public void onCoreBinderPhoneFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
