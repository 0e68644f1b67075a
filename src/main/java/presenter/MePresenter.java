package presenter;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.bean.CoreTypeBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the top-up screen: the pages it shows, in the order of its title tabs (gold, then
 * diamonds).
 */
public class MePresenter extends BaseViewModel<MvpView> {

    public List<CoreTypeBean> getPageList() {
        List<CoreTypeBean> list = new ArrayList<>();
        list.add(new CoreTypeBean(0, AppUtil.getAppString(R.string.pay_title_gold)));
        list.add(new CoreTypeBean(1, AppUtil.getAppString(R.string.pay_title_diamond)));
        return list;
    }
}
