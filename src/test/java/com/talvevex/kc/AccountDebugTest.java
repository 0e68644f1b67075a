/*
 * Four Robolectric tests that start an API server with StandInSession and drive the app's screens
 * through clicks, typed text and editor actions. They wait with waitFor and settle, then check
 * toasts, view state and the server's store. The first shows that install activation sends nothing
 * until an Adjust attribution arrives, retries on a timer while the server refuses, and stops once
 * it is accepted. The phone and password tests confirm their result with login requests, and the
 * last opens the settings debug dialog and a set of test screens.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.AdjustAttribution;
import com.ayome.sg.R;
import com.talvevex.kc.ui.home.activity.AddGroupCompatActivity;
import com.talvevex.kc.ui.home.activity.TestFragmentActivity;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.ui.me.setting.activity.LabUIActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;
import com.talvevex.kc.ui.me.shopping.adapter.test.TestSelectAty;
import com.talvevex.kc.ui.me.wallet.activity.BinderPhoneMvpActivity;
import com.talvevex.kc.ui.me.wallet.activity.SetPasswordMvpActivity;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.adjust.AdjustManager;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.db.utils.RegisterDbUtils;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.register.RegisterReceiver;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.widget.TestActivity;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apistandin.ApiStandInServer;
import app.config.DomainConfig;

/**
 * Install activation, binding a phone and the passwords, and the debug tools, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDebugTest {

    /** The launcher's activation waits for the Adjust attribution, then retries while the server is busy. */
    @Test
    public void installActivationIsRetriedUntilTheServerAcceptsIt() throws Exception {
        ApiStandInServer server = StandInSession.start();
        // The first two activations are refused, so the third attempt is the first one accepted.
        server.store().refuseActivations(2);
        Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Even after 40 settle rounds the count is still zero, because no attribution exists yet.
        settle(40);
        assertEquals("no Adjust id yet, so nothing is sent", 0, server.store().activationAttempts());

        // Adjust's SDK hands its attribution to the listener the app set (its server is the host's part;
        // the placeholder app token keeps the SDK itself from starting here).
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = "adid-1";
        attribution.trackerName = "Organic";
        // Hands the attribution to the app directly, as the SDK's listener would.
        AdjustManager.getInstance().analysisChannel(attribution);
        for (int attempt = 1; attempt <= 3; attempt++) {
            // Copied into a local because the lambda below needs an effectively final value.
            int sent = attempt;
            // The main looper's clock is moved 1 s for the first attempt and 30 s for each retry.
            // Attempts 1 and 2 are refused and leave registration incomplete; attempt 3 completes
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(attempt == 1 ? 1 : 30));
            waitFor(() -> server.store().activationAttempts() == sent);
            assertEquals(attempt, server.store().activationAttempts());
            settle(5);
            assertEquals(attempt == 3, RegisterDbUtils.isRegisterCompleted());
        }
        // Accepted: no more ticks, and a broadcast to the receiver sends nothing again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), RegisterReceiver.class));
        // 61 s is more than two 30 s retry intervals, so any retry still scheduled would have
        // fired; the count staying at 3 shows that none was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle(20);
        assertEquals(3, server.store().activationAttempts());
    }

    /** A user without a phone binds one with the texted code, sets a password, then changes it. */
    @Test
    public void bindPhoneThenSetAndChangeThePassword() throws Exception {
        StandInSession.startAndLogIn();
        // Gets the running server so its store can be read.
        ApiStandInServer server = ApiStandInServer.current();
        // A bare activity only serves as the context for the intents below.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Activity bind = open(new Intent(launcher, BinderPhoneMvpActivity.class).putExtra("isSetPwd", true));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800138000");
        bind.findViewById(R.id.tv_get_sms_code).performClick();
        // Waits until the server has issued a code for the number, then types that code in.
        waitFor(() -> server.store().smsCode("", "13800138000") != null);
        ((EditText) bind.findViewById(R.id.et_sms_code)).setText(server.store().smsCode("", "13800138000"));
        bind.findViewById(R.id.btn_binder).performClick();

        Activity set = openNext(bind);
        assertTrue(set instanceof SetPasswordMvpActivity);
        // On a first-time set, the old-password field is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.oldPassword).getVisibility());
        ((EditText) set.findViewById(R.id.newPw)).setText("secret1");
        ((EditText) set.findViewById(R.id.confirmNewPw)).setText("secret1");
        set.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Login password successfully set".equals(toastText()));
        assertEquals("Login password successfully set", toastText());
        // A login with the new password follows, as a check against the server.
        post("/acc/phone/password/login", "phoneCode=&phoneNum=13800138000&password=secret1");

        // Changing it: a wrong old password is refused, the right one is taken.
        Activity change = open(new Intent(launcher, SetPasswordMvpActivity.class).putExtra("isSetPassWord", true));
        // The wrong old password has to come first: the right one changes the password to secret2
        // and finishes the screen, as checked after the loop.
        for (String old : new String[]{"wrong12", "secret1"}) {
            ((EditText) change.findViewById(R.id.oldPw)).setText(old);
            ((EditText) change.findViewById(R.id.newPw)).setText("secret2");
            ((EditText) change.findViewById(R.id.confirmNewPw)).setText("secret2");
            change.findViewById(R.id.btnSave).performClick();
            // Each attempt expects its own toast; a refusal leaves the screen open for the next
            // try.
            String want = old.equals("secret1") ? "Login password successfully changed" : "wrong old password";
            waitFor(() -> want.equals(toastText()));
            assertEquals(want, toastText());
        }
        assertTrue(change.isFinishing());
        post("/acc/phone/password/login", "phoneCode=&phoneNum=13800138000&password=secret2");
    }

    /**
     * A user with a bound phone and a password changes the phone: a code on the old number and its
     * check, then a code on the new one; a wrong code is refused and the number stays.
     */
    @Test
    public void changeABoundPhone() throws Exception {
        long uid = StandInSession.startAndLogIn();
        ApiStandInServer server = ApiStandInServer.current();
        // Raw API calls use the logged-in uid and ticket to bind the first number and set a
        // password without going through the UI.
        String self = "uid=" + uid + "&ticket=" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        post("/withDraw/phoneCode", self + "&phone=13800138000");
        post("/user/replace", self + "&phone=13800138000&smsCode=" + server.store().smsCode("", "13800138000"));
        post("/user/setPwd", self + "&newPassword=secret1&confirmPassword=secret1");
        IUserCore users = CoreImplManager.getCore(IUserCore.class);
        users.requestUserInfo(uid);
        // Refreshes the cached user until it holds the bound phone, because the hasBand screen
        // pre-fills that number.
        waitFor(() -> users.getCacheLoginUserInfo() != null && "13800138000".equals(users.getCacheLoginUserInfo().getPhone()));

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Activity bind = open(new Intent(launcher, BinderPhoneMvpActivity.class).putExtra("hasBand", true));
        EditText phone = bind.findViewById(R.id.et_phone);
        EditText code = bind.findViewById(R.id.et_sms_code);
        assertEquals("13800138000", phone.getText().toString());
        bind.findViewById(R.id.tv_get_sms_code).performClick();
        waitFor(() -> server.store().smsCode("", "13800138000") != null);
        code.setText(server.store().smsCode("", "13800138000"));
        bind.findViewById(R.id.btn_binder).performClick();
        // Passing the check on the old number clears the phone field for the new one.
        waitFor(() -> phone.getText().length() == 0);
        assertEquals("the old number passed its check", "", phone.getText().toString());

        phone.setText("13900139000");
        bind.findViewById(R.id.tv_get_sms_code).performClick();
        waitFor(() -> server.store().smsCode("", "13900139000") != null);
        // Deliberately wrong, so the refusal toast appears and the bound number stays as it was.
        code.setText("12345");
        bind.findViewById(R.id.btn_binder).performClick();
        waitFor(() -> "wrong verification code".equals(toastText()));
        assertEquals("wrong verification code", toastText());
        assertEquals("13800138000", server.store().userJson(uid).get("phone").getAsString());

        // The code the server really issued for the new number is accepted: the screen finishes,
        // and the number is updated both on the server and in the cache.
        code.setText(server.store().smsCode("", "13900139000"));
        bind.findViewById(R.id.btn_binder).performClick();
        waitFor(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals("13900139000", server.store().userJson(uid).get("phone").getAsString());
        assertEquals("13900139000", users.getCacheLoginUserInfo().getPhone());
        // call returns the response JSON; a login on the old number now gets code 4000.
        assertEquals(4000, StandInSession.call("/acc/phone/password/login", "phoneCode=&phoneNum=13800138000&password=secret1")
                .get("code").getAsInt());
        post("/acc/phone/password/login", "phoneCode=&phoneNum=13900139000&password=secret1");
    }

    /** Settings' hidden debug dialog (a long press on the title, then the passphrase), and the test screens. */
    @Test
    public void debugDialogAndTestScreens() throws Exception {
        StandInSession.startAndLogIn();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentActivity settings = (FragmentActivity) open(new Intent(launcher, SettingUIActivity.class));
        // A long press on the toolbar title opens the hidden dialog; settle lets the dialog
        // fragment attach before it is looked up by tag.
        StandInSession.find(settings.getWindow().getDecorView(), AppToolBar.class).getTvTitle().performLongClick();
        settle(10);
        View dialog = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialog")).requireView();
        EditText ticket = dialog.findViewById(R.id.et_ticket);
        for (String word : new String[]{"guess", "open_sesame"}) {
            ticket.setText(word);
            // The done action submits the word; only the second word reveals the radio group.
            ticket.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(word.equals("open_sesame"), dialog.findViewById(R.id.llt_radio_group).getVisibility() == View.VISIBLE);
        }
        ((RadioButton) dialog.findViewById(R.id.rb_proxy)).setChecked(true);
        // Reads with a default of true, so false can only come from the proxy choice being stored.
        assertFalse(PreferenceUtils.getBoolean("no_proxy_flag", true));

        // Pairs of a screen class and a view id that must exist once the screen has opened; each
        // gets a placeholder url extra.
        Object[][] screens = {{LabUIActivity.class, R.id.radioGroup}, {TestActivity.class, R.id.richTv1},
                {TestFragmentActivity.class, R.id.imgv_test}, {TestSelectAty.class, R.id.rvRainbow},
                {AddGroupCompatActivity.class, R.id.iv_group_image}};
        for (Object[] screen : screens) {
            Intent intent = new Intent(launcher, (Class<?>) screen[0]).putExtra("url", "https://example.invalid/group.png");
            assertNotNull(((Class<?>) screen[0]).getSimpleName(), open(intent).findViewById((Integer) screen[1]));
        }
        // The lab screen's test choice points the app at the test hosts.
        Activity lab = open(new Intent(launcher, LabUIActivity.class));
        ((RadioGroup) lab.findViewById(R.id.radioGroup)).check(R.id.test);
        // Picking the test option switches the Java web URL to the debug URL, and the lab screen
        // finishes.
        assertEquals(DomainConfig.getInstance().getDebugUrl(), UriProvider.getJavaWebUrl());
        assertTrue(lab.isFinishing());
    }
}
