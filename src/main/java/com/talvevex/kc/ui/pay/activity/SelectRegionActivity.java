/*
 * Lists payment regions for the user to pick and sends the choice to the pay core. In init the
 * activity copies the non-null entries of PayGoldFragment.cachedCountryList into its own list and
 * hands that list to SelectRegionPresenter.loadRegions, while the list adapter reads the
 * presenter's getRegionList. Picking a row shows a progress dialog and calls
 * IPayCore.selectRegion. The outcome returns through the two CoreClient callbacks, which close the
 * dialog and then either finish the screen or show a toast.
 */
package com.talvevex.kc.ui.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.feedback.PayGoldFragment;
import mvp.PresenterBinding;
import presenter.SelectRegionPresenter;
import app.proxy.FlavorHandlerProxy;

import com.ayome.sg.R;
import com.talvevex.kc.base.activity.AbsBaseMvpListActivity;
import com.talvevex.kc.ui.pay.adapter.SelectRegionAdapter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.PayCountryChargeBean;
import com.xiaofeng.xchat_core.pay.bean.PayInfoBean;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(SelectRegionPresenter.class)
public class SelectRegionActivity extends AbsBaseMvpListActivity<SelectRegionAdapter, MvpView, SelectRegionPresenter>
        implements MvpView, SelectRegionAdapter.OnRegionSelectListener, View.OnClickListener {

    /**
     * Created on the first init call and only ever appended to, never cleared.
     */
    private List<PayCountryChargeBean> regions;

    public static void start(Context context, ArrayList<PayCountryChargeBean> regions) {
        Intent intent = new Intent(context, SelectRegionActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_region;
    }

    @Override
    protected SelectRegionAdapter createAdapter() {
        return new SelectRegionAdapter(getBaseMvpPresenter().getRegionList(), this);
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        if (regions == null) {
            regions = new ArrayList<>();
        }
        if (regions != null) {
            // Null entries in the cached list are skipped, so the presenter only receives real
            // beans. When isNotEmpty reports the cache as empty, loadRegions still runs with the
            // list as it stands.
            ArrayList<PayCountryChargeBean> payCountries = PayGoldFragment.cachedCountryList;
            if (EmptyUtils.isNotEmpty(payCountries)) {
                for (int i = 0; i < payCountries.size(); i++) {
                    PayCountryChargeBean bean = payCountries.get(i);
                    if (bean != null) {
                        regions.add(bean);
                    }
                }
            }
            getBaseMvpPresenter().loadRegions(regions);
        }
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onRegionSelected(String region) {
        // The dialog stays up until one of the CoreClient callbacks below dismisses it. The chosen
        // region string is sent together with the URL from FlavorHandlerProxy.getPayListUrl(4).
        getDialogManager().showProgressDialog(this, getString(R.string.loading));
        CoreImplManager.getCore(IPayCore.class).selectRegion(FlavorHandlerProxy.getInstance().getPayListUrl(4), region);
    }

    /**
     * Invoked through the CoreClient mechanism for IPayCoreClient once the region is accepted. The
     * returned PayInfoBean is not read, and the screen simply closes.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreCoreSelectRegionSuccess(PayInfoBean bean) {
        getDialogManager().dismissDialog();
        finish();
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreCoreSelectRegionFail(String error) {
        getDialogManager().dismissDialog();
        AppUtil.showToastText(TextUtils.isEmpty(error)
                ? AppUtil.getAppString(R.string.network_error) : error);
    }

}
