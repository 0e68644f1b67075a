package app.view;

import android.app.Activity;
import android.content.Context;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The view of the account settings screens: told how each step went (phone code sent or checked,
 * phone bound or changed, password set, feedback sent). Every callback is optional.
 */
public interface MeView extends MvpView {

    /** The host of the screen; by default the context when it is an activity. */
    default Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    default void onSendCodeSuccess() {
    }

    default void onSendCodeFail(String error) {
    }

    default void onCheckCodeSuccess() {
    }

    default void onCheckCodeFail(String error) {
    }

    default void onCoreBinderPhone() {
    }

    default void onCoreBinderPhoneFail(String error) {
    }

    default void onChangePhoneSuccess() {
    }

    default void onChangePhoneFail(String error) {
    }

    default void onSetPasswordSuccess() {
    }

    default void onSetPasswordFail(String error) {
    }

    default void onSetSecondPasswordSuccess() {
    }

    default void onSetSecondPasswordFail(String error) {
    }

    /** The feedback form was sent. */
    default void onSubmitSuccess() {
    }

    default void onSubmitFail(String error) {
    }
}
