/*
 * Wallet top-up screen. onFindViews binds the views and routes three buttons to onClick. initiate
 * sets up a three-column grid of charge products and a list of payment methods, then asks the
 * presenter to load the products, which come back through showChargeList. Both lists are
 * single-choice: selection is kept in flags on the items, and the grid's choice is also kept in
 * selectedCharge. The charge button reads the selected payment type and checks the chosen product;
 * the other two buttons open web pages. Wallet updates from the pay core refresh the gold count on
 * the UI thread.
 */
package recharge;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.me.wallet.adapter.ChargeQuickAdapter;
import com.talvevex.kc.ui.me.wallet.adapter.PayArrQuickAdapter;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreArrPay;
import com.xiaofeng.xchat_core.pay.bean.CoreChargeBean;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.DrawableTextView;

import java.util.List;

import decoration.ListItemDecoration;
import grid.GridItemDecoration;
import mvp.PresenterBinding;
import presenter.ChargePresenter;
import view.ChargeView;

@PresenterBinding(ChargePresenter.class)
public class WalletRechargeFragment extends BaseRechargeFragment<ChargeView, ChargePresenter<ChargeView>>
        implements ChargeView, View.OnClickListener {

    private TextView goldText;
    private TextView kefuText;
    private TextView rechargeDetailText;
    private DrawableTextView chargeButton;
    private RecyclerView chargeList;
    private ChargeQuickAdapter chargeAdapter;
    private RecyclerView payList;
    private CoreChargeBean selectedCharge;
    private PayArrQuickAdapter payAdapter;

    /**
     * Fills the payment list from buildPayList and makes a tapped entry the only selected one.
     */
    private void initPayList() {
        payList.setLayoutManager(new LinearLayoutManager(mContext));
        payList.addItemDecoration(new ListItemDecoration());

        payAdapter = new PayArrQuickAdapter(buildPayList());
        payList.setAdapter(payAdapter);

        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CoreArrPay> data = payAdapter.getData();
                if (CollectionUtils.isEmpty(data)) return;

                // Clears earlier selections before marking the tapped row, and redraws only the
                // rows that change. For example, with row 0 selected and row 2 tapped, only rows 0
                // and 2 are redrawn.
                for (int i = 0; i < data.size(); i++) {
                    CoreArrPay coreArPay = data.get(i);
                    if (coreArPay.isSelect()) {
                        coreArPay.setSelect(false);
                        payAdapter.notifyItemChanged(i);
                    }
                }
                CoreArrPay value = data.get(position);
                if (value != null) {
                    value.setSelect(true);
                    payAdapter.notifyItemChanged(position);
                }
            }
        });
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_kk_recharge;
    }

    @Override
    public void initiate() {
        super.initiate();
        // 充值列表
        chargeList.setLayoutManager(new GridLayoutManager(chargeList.getContext(), 3));
        chargeList.addItemDecoration(new GridItemDecoration());
        chargeAdapter = new ChargeQuickAdapter();
        chargeList.setAdapter(chargeAdapter);
        // Records the tapped product as selectedCharge, then rewrites every item's flag so only
        // that one is selected, and redraws the whole grid.
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<CoreChargeBean> data = chargeAdapter.getData();
            if (ListUtils.isEmpty(data)) return;

            selectedCharge = data.get(position);
            int size = data.size();
            for (int i = 0; i < size; i++) {
                CoreChargeBean item = data.get(i);
                // For example, tapping position 1 of three products leaves the flags as false,
                // true, false.
                item.isSelected = position == i;
            }
            chargeAdapter.notifyDataSetChanged();
        });

        getBaseMvpPresenter().loadChargeList();
        initPayList();
    }

    @Override
    public void showChargeList(List<CoreChargeBean> chargeBeans) {
        // A null or empty list is ignored, so the grid keeps whatever it showed before.
        if (chargeBeans != null && chargeBeans.size() > 0) {
            for (int i = 0; i < chargeBeans.size(); i++) {
                CoreChargeBean chargeBean = chargeBeans.get(i);
                // Any product priced exactly 30 is shown as selected and assigned to
                // selectedCharge. If several match, the last one becomes selectedCharge; if none
                // match, selectedCharge keeps its earlier value.
                chargeBean.isSelected = chargeBean.getPrice() == 30;
                if (30 == chargeBean.getPrice()) {
                    selectedCharge = chargeBean;
                }
            }
            chargeAdapter.setNewData(chargeBeans);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Finds the first selected payment entry, copies its type into payType, then either checks
        // the chosen product or shows the tips toast. If no entry is selected, nothing happens.
        if (i == R.id.tv_charge) {
            if (payAdapter != null) {
                List<CoreArrPay> data = payAdapter.getData();
                if (CollectionUtils.isEmpty(data)) return;
                for (int index = 0; index < data.size(); index++) {
                    CoreArrPay coreArPay = data.get(index);
                    if (coreArPay.isSelect()) {
                        payType = coreArPay.getType();
                        if (selectedCharge != null) {
                            // The product id is concatenated onto an empty string so it can be
                            // passed as text.
                            checkChargeProdId(selectedCharge.chargeProdId + "");
                        } else {
                            AppUtil.showToastText(getString(R.string.charge_tips));
                        }
                        return;
                    }
                }
            }

        } else if (i == R.id.tv_open_kefu) {
            WebViewActivity.startWebView(mContext, WebUrl.getKefuH5());

        } else if (i == R.id.tv_recharge_detail) {
            WebViewActivity.startWebView(getContext(), WebUrl.getBlueDiamondDetails_MH());

        }
    }


    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreWalletInfoUpdate(CoreWalletInfo walletInfo) {
        // The pay-core event may arrive off the main thread, so the TextView is updated inside
        // runOnUiThread. Null wallet info leaves the gold text unchanged.
        getActivity().runOnUiThread(() -> {
            if (walletInfo != null) {
                goldText.setText(String.valueOf(walletInfo.getGoldNum()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFindViews() {
        // Without a root view nothing is bound, and every view field stays null.
        if (mView == null) {
            return;
        }
        goldText = mView.findViewById(R.id.tv_gold);
        chargeList = mView.findViewById(R.id.recyclerView);
        payList = mView.findViewById(R.id.rcv_pay);
        chargeButton = mView.findViewById(R.id.tv_charge);
        kefuText = mView.findViewById(R.id.tv_open_kefu);
        rechargeDetailText = mView.findViewById(R.id.tv_recharge_detail);
        // The fragment listens for all three buttons itself; onClick tells them apart by view id.
        chargeButton.setOnClickListener(this);
        kefuText.setOnClickListener(this);
        rechargeDetailText.setOnClickListener(this);
    }

    @Override
    public void showToastMessage(String str) {
        toast(str);
    }

    @Override
    protected void onMessageTick() {

    }
}
