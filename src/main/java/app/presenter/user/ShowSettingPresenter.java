/*
 * Holds the user's fan, follower and hide settings in public int fields, loads them from the
 * cached own-user info, and sends changes to the server. Each setter sends its request, and only
 * on response code 200 updates the matching field and the cached user info, then tells the
 * GameListener view which setting changed. The server message is toasted for every non-null
 * response, whether or not the code was 200. The fields stay 0 until loadVisibility or a
 * successful setter fills them.
 */
package app.presenter.user;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.gift.GameListener;

import java.util.Map;

import org.json.JSONObject;

public class ShowSettingPresenter extends BaseViewModel<GameListener>{

    /**
     * Copies of the cached user's settings, written by loadVisibility and by successful setter
     * responses, and holding the same int values the server accepted.
     */
    public  int showPublicFans;
    public  int showPublicFollower;
    public  int showFansContact;

    public  int enterHide;
    public  int rankHide;

    /**
     * type selects the setting: 1 public fans, 2 public followers, 3 fans contact. Any other type
     * still sends the request and, on code 200, still notifies the view, but changes no field.
     */
    public void setFansVisibility(final int type, final int visible){

        // Starts from the default ticketed parameter map, then adds type and the new value as
        // setType, both as strings.
        Map<String , String> req = CommonKt.getDefaultParamsWithTicket();
        req.put("type",type + "");
        req.put("setType",visible + "");

        RxNetClient.getInstance().post(UriProvider.showHideFansFollow()
                ,req
                ,new RxNetClient.ResponseCallback<JSONObject>() {
                    @Override
                    public void onError(Exception error) {
                        if(getMvpView() != null){
                            getMvpView().onGameName(error.getMessage());
                        }
                    }
                    @Override
                    public void onResponse(JSONObject json) {
                        // A null response ends here with no toast and no view call.
                        if(json == null){
                            return;
                        }
                        int code = json.optInt("code");
                        if(code == 200){

                            if(type ==1){
                                showPublicFans = visible;
                                if (CommonKt.getMyInfo() != null){
                                    CommonKt.getMyInfo().setShowPublicFans(visible);
                                }
                            }else if(type ==2){
                                showPublicFollower = visible;
                                if (CommonKt.getMyInfo() != null) {
                                    CommonKt.getMyInfo().setShowPublicFollower(visible);
                                }
                            }else if(type ==3){
                                showFansContact = visible;
                                if (CommonKt.getMyInfo() != null) {
                                    CommonKt.getMyInfo().setShowFansContact(visible);
                                }
                            }

                            if(getMvpView() != null){
                                getMvpView().onGameScore(type);
                            }
                        }
                        // Runs for every non-null response, so a rejected change toasts the
                        // server's message and leaves the fields unchanged.
                        AppUtil.showToastText(json.optString("message"));
                    }

                });
    }

    public void loadVisibility()
    {

        // Without cached user info nothing is loaded and the view is not called. With it,
        // getMvpView() is used without a null check, so a view must be attached.
        if (CommonKt.getMyInfo() != null){

            showPublicFans = CommonKt.getMyInfo().getShowPublicFans();
            showPublicFollower = CommonKt.getMyInfo().getShowPublicFollower();
            showFansContact = CommonKt.getMyInfo().getShowFansContact();

            enterHide = CommonKt.getMyInfo().getEnterHide();
            rankHide = CommonKt.getMyInfo().getRankHide();

            getMvpView().onGameState(showPublicFans, showPublicFollower, showFansContact,enterHide,rankHide);
        }
    }

    /**
     *
     * @param hideType 1.入场动画通知 2.榜单隐蔽
     */
    public void setHideState(final int hideType, final int open) {
        // Unlike setFansVisibility, this builds the parameters by hand, taking uid and ticket from
        // the auth core, and sends a GET instead of a POST.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("open", open + "");
        params.put("hideType", hideType + "");
        RxNetClient.getInstance().get(UriProvider.nobleSetHide(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onGameTip(error.getMessage());
                }
            }

            @Override
            public void onResponse(SafeJsonObject json) {
                if(json != null) {
                    if (json.getIntSafe("code") == 200) {
                        // hideType 1 updates enterHide and 2 updates rankHide; any other value
                        // changes nothing but still reaches onGameRound.
                        if (hideType == 1){
                            enterHide = open;
                            if (CommonKt.getMyInfo() != null){
                                CommonKt.getMyInfo().setEnterHide(open);
                            }
                        }else if (hideType == 2){
                            rankHide = open;
                            if (CommonKt.getMyInfo() != null){
                                CommonKt.getMyInfo().setRankHide(open);
                            }
                        }
                        if (getMvpView() != null) {
                            getMvpView().onGameRound(hideType);
                        }
                    }
                    AppUtil.showToastText(json.optString("message"));
                }
            }
        });
    }

}
