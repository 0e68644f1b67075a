package app.payview;

import com.talvevex.kc.bean.PurseChangeBean;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The view of the diamond page: told when the list of diamond exchanges has loaded.
 */
public interface PayDiamondView extends MvpView {

    void onDiamondListLoaded(boolean success, PurseChangeBean bean);
}
