/*
 * Base fragment for recharge screens. It keeps the charge, gateway and payment-type state that
 * subclasses read and write, builds the default payment-option list, and reacts to payment-result
 * events from the pay core. After a successful payment it shows a toast, and one second later it
 * calls the subclass's onMessageTick. That call goes through a handler that holds the fragment
 * only weakly, and onDestroy clears any pending messages before teardown.
 */
package recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ayome.sg.R;
import com.blankj.utilcode.util.StringUtils;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreArrPay;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;
import presenter.ChargePresenter;
import view.ChargeView;

@PresenterBinding(ChargePresenter.class)
public abstract class BaseRechargeFragment<V extends ChargeView, P extends ChargePresenter<V>> extends AbsCommonMvpFragment<V, P> implements ChargeView {
    protected int chargeType = 1;
    protected int gatewayIndex = 1;
    protected int payType = 1;
    /**
     * 避免因使用Handler造成的内存泄露
     */
    private WeakHandler<V, P> uiHandler = new WeakHandler<V, P>(this);
    private String pendingOrderId = "";
    private String pendingRemark = "";
    private double amount = 0;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_kk_recharge;
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending message and callback, so a tick queued by a recent
        // successful payment cannot reach onMessageTick after the fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Receives the payment result as a pay-core client event; chargeSuccess picks which toast is
     * shown and whether a tick is scheduled.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onJoinPayWxResp(boolean chargeSuccess) {
        if (chargeSuccess) {
            // The message carries no data because handleMessage ignores its contents. Only the
            // 1000 ms delay before onMessageTick matters.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(), 1000);
            toast(getString(R.string.payment_success));
        } else {
            toast(getString(R.string.payment_failure));
        }
    }

    /**
     * Returns a single payment option: position 0, type 1, already selected. payType is reset to 1
     * so the field matches the entry shown as selected.
     */
    protected List<CoreArrPay> buildPayList() {
        List<CoreArrPay> mData = new ArrayList<>();
        CoreArrPay payWx = new CoreArrPay();
        payWx.setPosition(0);
        payWx.setType(1);
        payType = 1;
        payWx.setSelect(true);
        mData.add(payWx);
        return mData;
    }

    /**
     * 充值id
     */
    protected void checkChargeProdId(String chargeProdId) {
        // Only a null or empty id has an effect here, which is a toast followed by a return.
        if (StringUtils.isEmpty(chargeProdId)) {
            AppUtil.showToastText("chargeProdId cannot be null");
            return;
        }
    }

    /**
     * Declared static so it holds no hidden reference to the fragment. The fragment is reached
     * only through the WeakReference, so a queued delayed message does not keep it alive.
     */
    private static class WeakHandler<V extends ChargeView, P extends ChargePresenter<V>> extends Handler {
        private WeakReference<BaseRechargeFragment<V, P>> activityRef;

        WeakHandler(BaseRechargeFragment<V, P> activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns quietly once the fragment has been collected; otherwise onMessageTick runs
            // on the handler's thread.
            if (activityRef == null || activityRef.get() == null) return;
            BaseRechargeFragment fragment = activityRef.get();
            if (fragment == null) return;
            fragment.onMessageTick();
        }
    }

    /**
     * Subclasses decide what happens one second after a successful payment.
     */
    protected abstract void onMessageTick();

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

}
