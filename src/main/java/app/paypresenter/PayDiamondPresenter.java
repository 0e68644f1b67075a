/*
 * Keeps the diamond page's list and reloads it from the exchange model. A successful load rebuilds
 * the list and tells the view; any failed load tells the view with false and a null bean and
 * leaves the previous rows as they were. Both exchange calls share one callback, which shows the
 * server's message and reloads the list only when the server answers code 200. Every view call is
 * guarded, so an answer that arrives after the view has gone is dropped.
 */
package app.paypresenter;

import com.talvevex.kc.bean.DiamondBean;
import com.talvevex.kc.bean.PurseChangeBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;

import app.payview.PayDiamondView;
import payment.model.DiamondExchangeModel;

/**
 * Presenter of the diamond page. The list it keeps starts with the balance row (diamonds, gold
 * and beans of the wallet) followed by one row per diamond amount that can be exchanged; each
 * exchange reloads the list so that the balances follow.
 */
public class PayDiamondPresenter extends BaseViewModel<PayDiamondView> {

    private final DiamondExchangeModel model = new DiamondExchangeModel();
    private final List<DiamondBean> diamondList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so an adapter holding it sees each reload after it is
     * told through onDiamondListLoaded.
     */
    public List<DiamondBean> getDiamondList() {
        return diamondList;
    }

    public int getListSize() {
        return diamondList.size();
    }

    public void loadDiamondList() {
        model.loadExchangeList(new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onDiamondListLoaded(false, null);
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                // A network error, a null response and any code other than 200 all end the same
                // way, with no bean for the view.
                if (response == null || response.optInt("code") != 200) {
                    if (getMvpView() != null) {
                        getMvpView().onDiamondListLoaded(false, null);
                    }
                    return;
                }
                PurseChangeBean bean = new PurseChangeBean(response.optJSONObject("data"));
                // Cleared before the rows are rebuilt, so reloading after an exchange does not
                // stack a second balance row and repeated amounts.
                diamondList.clear();
                // The balance row is always index 0; a response with three exchange amounts gives
                // a list of size 4.
                DiamondBean balance = new DiamondBean();
                balance.setItemType(DiamondBean.DIAMOND_TYPE_TITLE);
                balance.setDiamond(bean.getDiamondNum());
                balance.setGold(bean.getGoldNum());
                balance.setTbNum(bean.getTbNum());
                diamondList.add(balance);
                // A missing change list leaves just the balance row.
                if (bean.getChangeList() != null) {
                    diamondList.addAll(bean.getChangeList());
                }
                if (getMvpView() != null) {
                    getMvpView().onDiamondListLoaded(true, bean);
                }
            }
        });
    }

    public void exchangeToGold(double diamondNum) {
        model.exchangeToGold(diamondNum, new ExchangeCallback());
    }

    public void exchangeToBean(double diamondNum) {
        model.exchangeToBean(diamondNum, new ExchangeCallback());
    }

    /** Shows the server's message and reloads the list after an exchange. */
    private class ExchangeCallback extends RxNetClient.ResponseCallback<SafeJsonObject> {
        @Override
        public void onError(Exception e) {
            AppUtil.showToast(e.getMessage());
        }

        @Override
        public void onResponse(SafeJsonObject response) {
            if (response == null) {
                return;
            }
            String message = response.optString("message");
            if (message != null && !message.isEmpty()) {
                AppUtil.showToast(message);
            }
            // A failed exchange keeps the current list, because only a code of 200 reloads it.
            if (response.optInt("code") == 200) {
                loadDiamondList();
            }
        }
    }
}
