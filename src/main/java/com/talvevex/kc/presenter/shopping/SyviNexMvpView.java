/*
 * View callbacks for a SyviNex list, purchase info (type, day, price, BuyTime), load errors,
 * status codes, messages, toasts and failed purchases. Each defaults to empty, so an implementer
 * overrides only what it uses.
 */
package com.talvevex.kc.presenter.shopping;

import com.xiaofeng.xchat_core.user.bean.BuyTime;
import com.xiaofeng.xchat_core.user.bean.SyviNexBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

public interface SyviNexMvpView extends MvpView {

    default void showSyviNexList(List<SyviNexBean> syviNexList) {
    }

    default void showPurchaseInfo(int type, int day, int price, BuyTime buyTime) {
    }

    default void showLoadError(Exception e) {
    }

    default void showStatus(int status) {
    }

    default void showMessage(String message) {
    }

    default void showToastMessage(String message) {
    }

    default void showBuyFailed(String msg) {
    }

}
