/*
 * View callbacks for custom car results, upload messages, and success or error text. Each has an
 * empty default, so an implementer overrides only what it uses.
 */
package com.talvevex.kc.presenter.shopping;

import com.xiaofeng.xchat_core.user.bean.CustomCarResultBean;
import com.xiaofeng.xchat_framework.base.MvpView;

public interface CustomCarMvpView extends MvpView {

    default void showCustomCar(CustomCarResultBean carBean) {
    }

    default void showUploadMessage(String message) {
    }

    default void showSuccess(String message) {
    }

    default void showError(String message) {
    }

}
