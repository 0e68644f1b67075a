/*
 * Collects the callbacks for a room settings screen. They cover success and failure of saving the
 * scroll tip, the welcome text and the room info, and delivery of tags, countries, membership fees
 * and the password. Every method has an empty default body, so an implementing view overrides only
 * the results it shows and silently drops the rest.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;
import com.xiaofeng.xchat_core.room.bean.MembershipFreeBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新场景：新场景-麦位设置
 *
 */
public interface ICoreRoomSettingView extends MvpView {

    default void onPreLoadFromNet() {
    }

    /**
     * 设置滚动提示
     */
    default void onSaveRoomPlayTipSuccessView() {
    }

    default void onGetPwd(String pwd, boolean has) {
    }

    default void onSaveRoomPlayTipFailView(String msg) {
    }

    /**
     * 设置欢迎语
     */
    default void onSaveRoomWelcomeTipSuccessView() {
    }


    default void onResultRequestTagAllSuccess(List<CoreTabInfo> list) {
    }


    default void onResultRequestTagAllFail(String msg) {
    }

    default void onSaveRoomWelcomeTipFailView(String msg) {
    }

    default void onGetCountryData(int type, ArrayList<CoreUserCountryBean> countryList) {
    }

    /**
     * Receives every room field as a separate argument, so adding a field changes this signature
     * and every override of it.
     */
    default void onUpdateRoomInfo(int selectTabId, int roomId, String roomDesc, String roomTag, String roomNotice, String backPic, int isPermitRoom, int hasPassword, int type, int roomPwd, int areaId, int isOpenGift, int passRoom) {
    }

    default void updateRoomInfoFail(String error) {
    }

    default void updateRoomInfoSuccess(CoreRoomInfo roomInfo) {
    }

    default void onGetMemberShipFeeData(int type, ArrayList<MembershipFreeBean> data) {
    }

}
