/*
 * Loads a room's member list page by page for RoomMembersView. loadData fetches the next page and
 * refreshData starts again from page 1; both pass a user id of 0. Each 200 reply with a memberList
 * has its entries wrapped in RoomMemberBean and appended, after the list is cleared on refresh.
 * The view then gets the whole list with the member count, request count and member state.
 */
package com.talvevex.kc.presenter;

import androidx.annotation.Keep;

import app.room.api.MemberRequest;
import app.room.RoomMembersView;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class RoomMemberPresenter extends BaseViewModel<RoomMembersView> {


    /**
     * 频道内的的房间用户信息
     */
    private List<RoomMemberBean> mMemberList = new ArrayList<>();

    private MemberRequest mMemberModel;

    /**
     * Next page to request: a refresh sets it to 1, and it advances on every 200 reply while a
     * view is attached, even one without memberList; e.g. refresh fetches 1, then loadData fetches
     * 2.
     */
    private int pageNum = 1;

    /**
     * 获取频道成员数据
     */
    private void getMemberData(boolean refresh, long userId) {
        // Created lazily on first use and reused for every later page.
        if (mMemberModel == null) {
            mMemberModel = new MemberRequest();
        }

        if (refresh) {
            pageNum = 1;
        }

        if (mMemberModel != null) {
            //获取用户数据
            mMemberModel.getRoomMembersById(userId, pageNum, new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception e) {
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(false, refresh, null, 0, 0, 0);
                    }

                }

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null && response.optInt("code") == 200) {
                        if (getMvpView() != null) {
                            JSONObject dataObjObject = response.optJSONObject("data");
                            if (dataObjObject != null && dataObjObject.optJSONArray("memberList") != null) {
                                // Old entries are dropped only on a refresh that returns a
                                // memberList, so a failed refresh keeps the previous list.
                                if (mMemberList != null && refresh) {
                                    mMemberList.clear();
                                }
                                JSONArray jsonArray = dataObjObject.optJSONArray("memberList");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = jsonArray.optJSONObject(i);
                                    // Each array element is wrapped as it stands, in array order,
                                    // after the earlier pages.
                                    RoomMemberBean roomMemberBean = new RoomMemberBean(data);
                                    if (mMemberList != null) {
                                        mMemberList.add(roomMemberBean);
                                    }
                                }

                                int memberState = dataObjObject.optInt("memberState");

                                // The counts and state come from optInt, so absent keys report 0.
                                getMvpView().onMembersLoaded(true, refresh, mMemberList, dataObjObject.optInt("memberUserNum"), dataObjObject.optInt("memberRequestNum"), memberState);
                            } else {
                                getMvpView().onMembersLoaded(false, refresh, null, 0, 0, 0);
                            }
                            pageNum++;
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onMembersLoaded(false, refresh, null, 0, 0, 0);
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy, so changes by callers show up in the presenter's data.
     */
    public List<RoomMemberBean> getMemberList() {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        return mMemberList;
    }

    /**
     * Does not reset pageNum, so it fetches whichever page comes next.
     */
    public void loadData() {
        getMemberData(false, 0);
    }

    public void refreshData() {
        getMemberData(true, 0);
    }

}
