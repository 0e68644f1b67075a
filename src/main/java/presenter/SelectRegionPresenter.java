package presenter;

import com.xiaofeng.xchat_core.pay.bean.PayCountryChargeBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the payment region picker: keeps the regions the screen shows; the list handed to
 * the adapter is the one loadRegions fills.
 */
public class SelectRegionPresenter extends BaseViewModel<MvpView> {

    private final List<PayCountryChargeBean> regionList = new ArrayList<>();

    public List<PayCountryChargeBean> getRegionList() {
        return regionList;
    }

    public void loadRegions(List<PayCountryChargeBean> regions) {
        regionList.clear();
        if (regions != null) {
            regionList.addAll(regions);
        }
    }
}
