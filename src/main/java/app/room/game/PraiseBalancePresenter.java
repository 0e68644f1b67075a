/*
 * Lets the user like or unlike another user, and checks whether the user may pay for a like.
 * togglePraise hands the action to the praise core. checkBalance asks MemberRequest for the
 * membership fee check, passing the view's activity. The view hears the result through
 * onBalanceChecked, except for code 201001 (insufficient balance), which shows a dialog leading to
 * the payment page.
 */
package app.room.game;

import android.content.Context;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.room.api.MemberRequest;

import org.json.JSONObject;

import view.PraiseBalanceView;

public class PraiseBalancePresenter extends BaseMultiPartMvpPresenter<PraiseBalanceView, AvRoomPresenter> {

    /**
     * Created on the first checkBalance call and reused afterwards.
     */
    private MemberRequest balanceHelper;


    public PraiseBalancePresenter(PraiseBalanceView parentRootView, AvRoomPresenter parentPresenter) {
        super(parentRootView, parentPresenter);
    }


    /**
     * 点赞 / 取消点赞
     *
     * @param type true 取消点赞，false 点赞
     */
    public void togglePraise(long currentUserId,boolean type) {
        // 未点赞 -> 点赞
        if (!type) {
            CoreImplManager.getCore(ICorePraiseCore.class).praise(currentUserId);
        } else { // 已点赞 -> 取消点赞
            CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(currentUserId, true);
        }
    }

    // 校验点赞权益
    public void checkBalance() {
        if (balanceHelper == null) {
            balanceHelper = new MemberRequest();
        }
        if (balanceHelper == null) return;
        if(mView == null) return;
        // The fee dialog needs an AbsCommonMvpActivity, so a view with any other context makes
        // checkBalance return without a request or callback.
        if(!(mView.getContext() instanceof AbsCommonMvpActivity)) return;
        balanceHelper.showMembershipFeeDialog((AbsCommonMvpActivity) mView.getContext(), new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // A request error and an empty response both report failure with the
                    // network-error string and a count of 0.
                    getMvpView().onBalanceChecked(false, AppUtil.getAppString(R.string.network_something_wrong), 0);
                }
            }

            @Override
            public void onResponse(JSONObject baseData) {
                if (EmptyUtils.isNotEmpty(baseData)) {
                    // 可点赞
                    if (baseData.optInt("code") == 200) {
                        if (getMvpView() != null) {
                            // Code 200 reports success with the server message and a count of 1.
                            getMvpView().onBalanceChecked(true, baseData.optString("message"), 1);
                        }
                    } else if (baseData.optInt("code") == 201001) {
                        // 余额不足
                        if (getMvpView() != null && getMvpView().getContext() != null) { // 弹窗提示去充值
                            Context context = getMvpView().getContext();
                            if (context != null) {
                                // Confirming the dialog opens the payment page with the view's
                                // context. This branch never calls onBalanceChecked.
                                DialogManager manager = new DialogManager(context);
                                manager.showOkCancelDialog(AppUtil.getAppString(R.string.insufficient_balance), AppUtil.getAppString(R.string.common_ok), AppUtil.getAppString(R.string.common_cancel), true, () -> {
                                    PageNavigator.openPayMain(context);
                                });
                            }
                        }
                    }else {
                        if (getMvpView() != null) {
                            // Any other code reports failure with the server message and a count
                            // of 0.
                            getMvpView().onBalanceChecked(false, baseData.optString("message"), 0);
                        }
                    }
                }else {
                    if (getMvpView() != null) {
                        getMvpView().onBalanceChecked(false, AppUtil.getAppString(R.string.network_something_wrong), 0);
                    }
                }

            }
        });
    }

}
