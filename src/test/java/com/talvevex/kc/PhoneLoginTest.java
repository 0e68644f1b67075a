package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.findText;
import static com.talvevex.kc.StandInSession.layOut;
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
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.talvevex.kc.ui.login.activity.LoginTypeSelectUIActivity;
import com.talvevex.kc.ui.login.activity.PhoneEnterPasswordActivity;
import com.talvevex.kc.ui.login.activity.PhoneForgotPasswordActivity;
import com.talvevex.kc.ui.login.activity.PhoneSetNewPasswordActivity;
import com.talvevex.kc.ui.login.activity.PhoneSetPasswordActivity;
import com.talvevex.kc.ui.login.activity.PhoneVerificationCodeActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apistandin.ApiStandInServer;

/** Phone login from the login picker: SMS code and register, SMS login, password login and reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginTest {

    private static final String NUMBER = "501234567"; // a Saudi mobile number (area code 966)

    private ApiStandInServer server;
    private ICoreAuthCore auth;

    @Before
    public void startLoggedOut() throws Exception {
        Application app = StandInSession.startProviders();
        server = StandInSession.start();
        ((XChatApplication) app).initAppLifecycle();
        // Fetched once per test; every login check below reads state through this core.
        auth = CoreImplManager.getCore(ICoreAuthCore.class);
    }

    @After
    public void stop() {
        // Logs out after each test so the next one starts logged out again.
        StandInSession.logOut();
    }

    @Test
    public void newNumberRegistersWithTheTextedCodeAndAPassword() throws Exception {
        // No account exists for NUMBER yet, so Next leads to the code screen rather than the
        // password screen.
        Activity code = phoneLoginNext();
        assertTrue(code instanceof PhoneVerificationCodeActivity);
        // Read before waiting on the toast, because this screen requests the code as it opens.
        String texted = textedCode();
        waitFor(() -> "Verification code sent".equals(toastText()));
        assertEquals("Verification code sent", toastText());
        // The shown number carries 966, confirming the area code came from the country picked in
        // the list.
        assertTrue(StandInSession.texts(code).toString(), StandInSession.texts(code).contains("Area code phone number: 966 " + NUMBER));
        enterCode(code, R.id.vcv_ac_phone_verification_code, texted);
        code.findViewById(R.id.btn_ac_phone_verification_code_next).performClick();

        Activity setPassword = openNext(code);
        assertTrue(setPassword instanceof PhoneSetPasswordActivity);
        EditText password = setPassword.findViewById(R.id.et_ac_phone_set_password);
        View register = setPassword.findViewById(R.id.btn_ac_phone_set_password_register);
        // These three inputs check that the register button needs both letters and digits and at
        // least six characters.
        password.setText("abcdef"); // letters only
        assertFalse(register.isEnabled());
        password.setText("abc12"); // too short
        assertFalse(register.isEnabled());
        password.setText("abc123");
        assertTrue(register.isEnabled());
        register.performClick();

        // Both conditions are awaited, since the login flag alone can be set before a ticket
        // arrives.
        waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty());
        assertTrue(auth.isLogin());
        // The stand-in keeps the phone account with that password.
        JsonObject account = post("/acc/phone/password/login", "phoneCode=966&phoneNum=" + NUMBER + "&password=abc123");
        // Logging in with the chosen password returns the same uid, proving the account was stored
        // with it.
        assertEquals(auth.getCurrentUid(), account.get("uid").getAsLong());
    }

    @Test
    public void knownNumberWithoutPasswordLogsInWithTheCodeAfterAWrongOne() throws Exception {
        // Makes the number known through an SMS login only, so it has an account but no password
        // and the app still routes it to the code screen.
        post("/user/sendSms", "phoneCode=966&phoneNum=" + NUMBER);
        long uid = post("/acc/phone/sms/login", "phoneCode=966&phoneNum=" + NUMBER + "&code="
                + server.store().smsCode("966", NUMBER)).get("uid").getAsLong();

        Activity code = phoneLoginNext();
        assertTrue(code instanceof PhoneVerificationCodeActivity);
        String texted = textedCode();
        // The first digit is changed to make a code that cannot match: for example, 1234 becomes
        // 2234 and 5678 becomes 1678.
        enterCode(code, R.id.vcv_ac_phone_verification_code, (texted.charAt(0) == '1' ? "2" : "1") + texted.substring(1));
        code.findViewById(R.id.btn_ac_phone_verification_code_next).performClick();
        waitFor(() -> "wrong verification code".equals(toastText()));
        assertEquals("wrong verification code", toastText());
        assertFalse(auth.isLogin());

        // The same screen stays open after the rejection, and the code from the first send is
        // entered again.
        enterCode(code, R.id.vcv_ac_phone_verification_code, texted);
        code.findViewById(R.id.btn_ac_phone_verification_code_next).performClick();
        waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty());
        assertEquals(uid, auth.getCurrentUid());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeThenLogsIn() throws Exception {
        post("/user/sendSms", "phoneCode=966&phoneNum=" + NUMBER);
        // verifySmsCode returns the sign and timestamp that register requires, so the account
        // below gets the password old123.
        JsonObject sign = post("/acc/phone/verifySmsCode", "phoneCode=966&phoneNum=" + NUMBER + "&code="
                + server.store().smsCode("966", NUMBER));
        long uid = post("/acc/phone/register", "phoneCode=966&phoneNum=" + NUMBER + "&password=old123&sign="
                + sign.get("sign").getAsString() + "&timestamp=" + sign.get("timestamp").getAsString()).get("uid").getAsLong();

        Activity enter = phoneLoginNext();
        assertTrue(enter instanceof PhoneEnterPasswordActivity);
        ((EditText) enter.findViewById(R.id.et_ac_phone_enter_password_number)).setText("wrong1");
        enter.findViewById(R.id.btn_ac_phone_enter_password_next).performClick();
        waitFor(() -> "wrong phone number or password".equals(toastText()));
        assertEquals("wrong phone number or password", toastText());
        assertFalse(auth.isLogin());

        enter.findViewById(R.id.tv_ac_phone_enter_password_forgot_password).performClick();
        Activity forgot = openNext(enter);
        assertTrue(forgot instanceof PhoneForgotPasswordActivity);
        // The forgot-password screen requests a fresh code as it opens, and textedCode waits for
        // it in the store.
        enterCode(forgot, R.id.vcv_ac_phone_forgot_password, textedCode());
        forgot.findViewById(R.id.btn_ac_phone_forgot_password_next).performClick();
        Activity setNew = openNext(forgot);
        assertTrue(setNew instanceof PhoneSetNewPasswordActivity);
        ((EditText) setNew.findViewById(R.id.et_ac_phone_set_new_password_number)).setText("new456");
        setNew.findViewById(R.id.btn_ac_phone_set_new_password_next).performClick();

        // After the reset, a new password-entry screen opens and the set-new screen finishes, so
        // login is retried on the new one.
        Activity again = openNext(setNew);
        assertTrue(again instanceof PhoneEnterPasswordActivity);
        assertTrue(setNew.isFinishing());
        ((EditText) again.findViewById(R.id.et_ac_phone_enter_password_number)).setText("new456");
        again.findViewById(R.id.btn_ac_phone_enter_password_next).performClick();
        waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty());
        assertEquals(uid, auth.getCurrentUid());
    }

    /**
     * The picker's SMS entry (its button shows in the Huawei flavor only; its handler runs the same
     * here), the country picked from the area-code list, the number typed: the screen Next opens.
     */
    private Activity phoneLoginNext() throws Exception {
        Activity picker = Robolectric.buildActivity(LoginTypeSelectUIActivity.class).setup().get();
        picker.findViewById(R.id.tv_ac_kk_login_type_select_sms_login).performClick();
        Activity phone = openNext(picker);
        phone.findViewById(R.id.tv_ac_phone_login_phone_area_code).performClick();
        // Lets the area-code popup show before its list is looked up.
        settle(10);
        // The list is searched in the whole window's decor view, not only in the activity's
        // content.
        RecyclerView countries = (RecyclerView) phone.getWindow().getDecorView().findViewById(R.id.rv_layout_search_country_pop);
        assertNotNull("no country list shown", countries);
        // More than one row means the countries have loaded.
        waitFor(() -> countries.getAdapter().getItemCount() > 1);
        // Laid out so the rows have views that findText can search.
        layOut(countries);
        View saudi = findText(countries, "Saudi Arabia");
        assertNotNull(saudi);
        ((View) saudi.getParent()).findViewById(R.id.cl_region_frame).performClick();
        ((View) countries.getParent()).findViewById(R.id.tv_layout_search_country_pop_confirm).performClick();
        settle(10);
        ((EditText) phone.findViewById(R.id.et_ac_phone_login_phone_number)).setText(NUMBER);
        View next = phone.findViewById(R.id.btn_ac_phone_login_next);
        // Next is enabled only once a number is typed after a country is picked.
        assertTrue(next.isEnabled());
        next.performClick();
        return openNext(phone);
    }

    /** The code the stand-in texted to the number (the screen asks for it as it opens). */
    private String textedCode() throws InterruptedException {
        // A one-element array lets the lambda store the code it polled.
        String[] code = new String[1];
        waitFor(() -> (code[0] = server.store().smsCode("966", NUMBER)) != null);
        // Gives a readable failure if the wait ends without a code.
        assertNotNull("no code texted", code[0]);
        return code[0];
    }

    private static void enterCode(Activity screen, int viewId, String code) {
        // The code view wraps an EditText, so the text is set on the EditText found inside it.
        find(screen.findViewById(viewId), EditText.class).setText(code);
    }
}
