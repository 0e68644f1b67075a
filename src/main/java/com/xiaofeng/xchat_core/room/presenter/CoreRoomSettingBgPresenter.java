/*
 * Loads the room background choices and applies one to the current room. getBgData fetches all
 * background data through CoreRoomSettingBgModel. Depending on the requested type, it gives the
 * view either the theme list or the user's own backgrounds merged with those under examination.
 * updateBg posts the chosen id as the room's backPic and stores the returned room info in
 * AvRoomDataManager. Both show a loading state on the view before their request.
 */
package com.xiaofeng.xchat_core.room.presenter;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreChatSelectBgBean;
import com.xiaofeng.xchat_core.room.bean.CoreRoomBgBean;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.CoreSettingMicBean;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingBgModel;
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingBgView;
import com.xiaofeng.xchat_core.utils.RoomBgManger;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoreRoomSettingBgPresenter extends BaseViewModel<ICoreRoomSettingBgView> {

    private final CoreRoomSettingBgModel mRoomSettingBgModel = new CoreRoomSettingBgModel();
    private List<CoreSettingMicBean> mMicList = new ArrayList<>();

    public CoreRoomSettingBgPresenter() {

    }

    /**
     * Type 1 delivers the theme backgrounds; type 2 delivers the user's own list with the ones
     * under examination appended. Any other type sends nothing on success. The first argument of
     * onGetBgData is 1 whenever a response arrives, even an unsuccessful one passed with null
     * data, and 0 only on a network error.
     */
    public void getBgData(int type) {
        // Called without a null check, so a view must be attached when this starts.
        getMvpView().onPreLoadFromNet();
        mRoomSettingBgModel.getBgData(new RxNetClient.ResponseCallback<ServiceResult<CoreRoomBgBean>>() {
            @Override
            public void onResponse(ServiceResult<CoreRoomBgBean> result) {

                if (result != null && result.isSuccess()) {
                    if (getMvpView() != null) {
                        if(type==1){
                            getMvpView().onGetBgData(1, result.getData().getTheme());
                        }
                        if(type==2){
                            List<CoreChatSelectBgBean> add =RoomBgManger.INSTANCE.append(result.getData().getMy(),result.getData().getMyExamine());
                            getMvpView().onGetBgData(1, add);
                        }

                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onGetBgData(1, null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGetBgData(0, null);
                }
            }
        });
    }

    public List<CoreSettingMicBean> getMicList() {
        return mMicList;
    }

    /**
     * Negative ids return before the loading state is shown, so the view gets no callback for
     * them.
     */
    public void updateBg(int beanId) {
        if (beanId < 0) {
            return;
        }
        getMvpView().onPreLoadFromNet();
        Map<String, String> params = CommonKt.getDefaultParamsWithTicket();
        // The background id is sent as backPic together with the room owner's uid.
        params.put("backPic", beanId + "");
        params.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        String url = UriProvider.updateRoomInfo();
        RxNetClient.getInstance().post(url, params, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<CoreRoomInfo> result) {
                if (result != null && result.isSuccess()) {
                    // The returned room info replaces the cached one before the view is told, so
                    // the cache already holds the new background when onUpdateBg(1, beanId) runs.
                    AvRoomDataManager.get().setCoreRoomInfo(result.getData());
                    if (getMvpView() != null) {
                        getMvpView().onUpdateBg(1, beanId);
                    }
                } else {
                    // An unsuccessful response only shows the server message as a toast; the view
                    // gets no onUpdateBg call for it. A network error instead calls onUpdateBg(0,
                    // beanId).
                    AppUtil.showToastText(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onUpdateBg(0, beanId);
                }
            }
        });
    }
}
