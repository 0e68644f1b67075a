/*
 * Sends the server requests behind the room's emoticon editing screen: one lists the faces
 * available to the current room, the other deletes one emoticon by id. Each request starts from
 * the default parameters carrying the login ticket and goes through the shared network client.
 * Results reach the attached view through callbacks, and no state is kept between calls.
 */
package com.xiaofeng.xchat_core.room.presenter;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.dynamic.ExpressionData;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingBgModel;
import com.xiaofeng.xchat_core.room.view.ICoreEmotionEditView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑表情
 */
public class CoreRoomEditEmotionPresenter extends BaseViewModel<ICoreEmotionEditView> {

    private final CoreRoomSettingBgModel mRoomSettingBgModel = new CoreRoomSettingBgModel();
    private List<FaceItem> faceItems = new ArrayList<>();


    /**
     * Posts a delete for the given emoticon id. The view's onEmotionDelete gets that same id only
     * when the response code is 200, so the view can drop the item locally. Any other code only
     * shows a failure toast.
     */
    public void deleteItem(int id) {
        Map<String, String> params = CommonKt.getDefaultParamsWithTicket();
        params.put("emoticonId",  id + "");
        RxNetClient.getInstance().post(UriProvider.deleteEmoji(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject result) {
                try {
                    int code = result.optInt("code");
                    if (code == 200) {
                        getMvpView().onEmotionDelete(id);
                        AppUtil.showToastRes(R.string.delete_success);
                    }else {
                        AppUtil.showToastRes(R.string.delete_fail);
                    }


                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Fetches the face list for the room currently held by AvRoomDataManager, with isSetting sent
     * as 1. A room info must already be cached, because its room id is read before the request is
     * built.
     */
    public void loadData() {

        Map<String, String> params = CommonKt.getDefaultParamsWithTicket();
        params.put("roomId", AvRoomDataManager.get().getRoomInfo().getRoomId() + "");
        params.put("isSetting", "1");
        String url = UriProvider.getFaceList();
        RxNetClient.getInstance().get(url, params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject result) {
                try {
                    // The JSON response is converted to ExpressionData and passed to the view. If
                    // the conversion fails, control goes to the catch below and the view gets
                    // nothing.
                    ExpressionData data = (ExpressionData) CommonKt.getDataFromJson(result, ExpressionData.class);
                    getMvpView().onGetData(data);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are dropped here, so the view gets no callback when this request
            // fails.
            @Override
            public void onError(Exception e) {

            }
        });
    }
}
