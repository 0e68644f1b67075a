/*
 * Backs the room supervisor screens: it fetches the agency owners of the current room and marks or
 * unmarks accounts as agency managers or room managers. Fetched members are kept in
 * mSuperVisorList, which getSuperVisorList returns as the same live list, so each successful fetch
 * rewrites it in place. The mark operations hand the request to CoreRoomBaseModel and report
 * success or failure to the attached view when there is one. They then forward the raw result or
 * error to an optional caller callback.
 */
package com.xiaofeng.xchat_core.room.presenter;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.room.model.CoreRoomBaseModel;
import com.xiaofeng.xchat_core.room.view.ICoreRoomManagerView;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreRoomManagerPresenter extends BaseViewModel<ICoreRoomManagerView> {

    /**
     * Holds the members from the last agency owner response that carried data. It is cleared only
     * when such a response arrives, so failed fetches leave the previous contents in place.
     */
    private List<RoomMemberBean> mSuperVisorList = new ArrayList<>();
    private final CoreRoomBaseModel mRoomBaseModel = new CoreRoomBaseModel();

    public CoreRoomManagerPresenter() {

    }
    /**
     * Requests the agency owners using the room owner's uid, the current user's uid and ticket.
     * Success needs both code 200 and a non-null data object. On success the view gets num, maxNum
     * and the member list; otherwise it gets one of three fixed failure strings.
     */
    public void getRoomAgencyOwnerList() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        String url = UriProvider.getRoomAgencyOwnerList();
        RxNetClient.getInstance().get(url, params, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {

                  if (data != null && data.optInt("code") == 200){
                      JSONObject json = data.optJSONObject("data");
                      if (json != null){
                          // Missing num or maxNum fields read as 0 through optInt.
                          int num = json.optInt("num");
                          int maxNum = json.optInt("maxNum");
                          mSuperVisorList.clear();
                          // A missing or empty memberList leaves the list cleared, so the view
                          // still gets a success call with the counts and an empty list.
                          if (json.optJSONArray("memberList") != null && EmptyUtils.isNotEmpty(json.optJSONArray("memberList"))) {
                              JSONArray memberList = json.optJSONArray("memberList");
                              for (int i = 0; i < memberList.length(); i++) {
                                  RoomMemberBean bean = new RoomMemberBean(memberList.optJSONObject(i));
                                  if (mSuperVisorList != null) {
                                      mSuperVisorList.add(bean);
                                  }
                              }
                          }
                          if (getMvpView() != null){
                              getMvpView().getAgencyListSuccess(num,maxNum, mSuperVisorList);
                          }
                      } else{
                          if (getMvpView() != null){
                              getMvpView().getManagerAgencyListFail("data is empty");
                          }
                      }
                  } else {
                      if (getMvpView() != null){
                          getMvpView().getManagerAgencyListFail("code error");
                      }
                  }

            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getManagerAgencyListFail("onError");
                }
            }
        });
    }

    /**
     * Returns the internal list itself, so callers see later refreshes, and any change they make
     * alters the presenter's copy.
     */
    public List<RoomMemberBean> getSuperVisorList() {
        return mSuperVisorList;
    }


    /**
     * Here success means code equals 200. On failure the message joins errno and errmsg: errno 403
     * with errmsg "no permission" gives "403 : no permission".
     */
    public void markAgencyManager(String account, int operateType, RxNetClient.ResponseCallback<SafeJsonObject> callBack) {

        mRoomBaseModel.markAgencyManager(account, operateType, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject result) {
                if(result.getIntSafe("code")==200){
                    if (getMvpView() != null) {
                        getMvpView().markManagerAgencySuccess(account);
                    }
                }else{
                    if (getMvpView() != null) {
                        getMvpView().markManagerAgencyFail(result.getIntSafe("errno") + " : " + result.getStringOrEmpty("errmsg"));
                    }
                }
                // The caller's callback runs after the view is notified, for both successful and
                // failed responses.
                if(callBack!=null){
                    callBack.onResponse(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().markManagerAgencyFail(e.getMessage());
                }
                if(callBack!=null){
                    callBack.onError(e);
                }
            }
        });
    }


    /**
     * Convenience form with no caller callback and position -1.
     */
    public void markManagerList(String account, int  operateType) {
        markManagerList(account, operateType,  null);
    }

    public void queryManagerList(final int operateType){
        ReUsedSocketManager.get().createGetRoomManagerList(new IMCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Supplies position -1 to the model when the caller gives none.
     */
    public void markManagerList(String account, int  operateType, RxNetClient.ResponseCallback<SafeJsonObject> callBack) {
        markManagerList( account,  operateType, -1, callBack);
    }

    /**
     * Unlike markAgencyManager, success here means errno equals 0 rather than code equals 200, so
     * the two mark paths read different response fields. The failure message uses the same "errno
     * : errmsg" form.
     */
    public void markManagerList(String account, int operateType, int position, RxNetClient.ResponseCallback<SafeJsonObject> callBack) {

        mRoomBaseModel.markManagerList(account, operateType, position, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject result) {

                if(result.getIntSafe("errno")==0){
                    if (getMvpView() != null) {
                        getMvpView().markManagerSuccess(account);
                    }
                }else{
                    if (getMvpView() != null) {
                        getMvpView().markManagerFail(result.getIntSafe("errno") + " : " + result.getStringOrEmpty("errmsg"));
                    }
                }
                if(callBack!=null){
                    callBack.onResponse(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().markManagerFail(e.getMessage());
                }
                if(callBack!=null){
                    callBack.onError(e);
                }
            }
        });
    }

}
