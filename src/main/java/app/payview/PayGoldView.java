package app.payview;

import com.xiaofeng.xchat_core.pay.bean.PayInfoBean;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The view of the gold top-up page: told when the top-up offer has loaded and when the page of a
 * chosen web payment is ready.
 */
public interface PayGoldView extends MvpView {

    void onPayInfoLoaded(boolean success, PayInfoBean bean, String error);

    void onPayUrlReady(boolean success, String url, String payTypeCode);
}
