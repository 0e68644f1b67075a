// Stand-in for the app's HTTP API server: install activation, bind phone and passwords.
// /activation/collection (answered in ApiRoutes) refuses as many attempts as the store's
// activationRefusals says (a test's own setting) with a non-200 code, as a busy server does.
// /accounts/validateCode checks the code texted to the user's bound phone before a change;
// /user/replace binds the phone that /withDraw/phoneCode texted a code to; /user/setPwd sets the
// login password, /user/modifyPwd changes it when the old one matches.
package apistandin;

import apistandin.ApiStandInServer.Handler;
import apistandin.ApiStandInServer.Reply;
import apistandin.Store.User;

final class AccountDebugRoutes {

    private AccountDebugRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        Handler activation = s.handler("/activation/collection");
        s.route("/activation/collection", r -> {
            st.activationAttempts++;
            if (st.activationRefusals > 0) {
                st.activationRefusals--;
                throw new Reply(503, "Service is busy, please try again later");
            }
            return activation.handle(r);
        });
        s.route("/user/replace", r -> {
            User u = r.needUser();
            String key = Store.phoneKey("", r.str("phone"));
            String want = st.smsCodes.get(key);
            if (want == null || !want.equals(r.str("smsCode"))) {
                throw new Reply(4003, "wrong verification code");
            }
            st.smsCodes.remove(key);
            u.phone = key;
            return null;
        });
        s.route("/accounts/validateCode", r -> {
            User u = r.needUser();
            String key = Store.phoneKey("", r.str("phone"));
            String want = st.smsCodes.get(key);
            if (!u.phone.substring(u.phone.indexOf('-') + 1).equals(r.str("phone"))) {
                throw new Reply(4004, "not the bound phone number");
            }
            if (want == null || !want.equals(r.str("code"))) {
                throw new Reply(4003, "wrong verification code");
            }
            st.smsCodes.remove(key);
            return null;
        });
        s.route("/user/setPwd", r -> {
            User u = r.needUser();
            newPassword(r);
            if (!u.password.isEmpty()) {
                throw new Reply(4001, "password already set");
            }
            u.password = r.str("newPassword");
            return null;
        });
        s.route("/user/modifyPwd", r -> {
            User u = r.needUser();
            newPassword(r);
            if (!u.password.equals(r.str("password"))) {
                throw new Reply(4000, "wrong old password");
            }
            u.password = r.str("newPassword");
            return null;
        });
    }

    private static void newPassword(ApiStandInServer.Req r) throws Reply {
        if (r.str("newPassword").isEmpty() || !r.str("newPassword").equals(r.str("confirmPassword"))) {
            throw new Reply(4002, "passwords do not match");
        }
    }
}
