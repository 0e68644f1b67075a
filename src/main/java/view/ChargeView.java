package view;

import com.xiaofeng.xchat_core.pay.bean.CoreChargeBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * The recharge screen as its presenter sees it: it shows the products on sale and messages.
 */
public interface ChargeView extends MvpView {
    void showChargeList(List<CoreChargeBean> chargeBeans);

    void showToastMessage(String message);
}
