/*
 * Builds the seat count choices for the room settings screen and applies the chosen count to the
 * current room. The constructor fills two fixed option lists: chat rooms offer 5, 9, 15 or 20
 * mics, and birthday rooms offer 16 or 15. getMicNumberList marks the option that matches the room
 * held by AvRoomDataManager and sends both lists to the view. updateMicPosCount sends the new
 * count through CoreRoomSettingMicModel and caches the returned room info.
 */
package com.xiaofeng.xchat_core.room.presenter;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.CoreSettingMicBean;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingMicModel;
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingMicView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class CoreRoomSettingMicPresenter extends BaseViewModel<ICoreRoomSettingMicView> {
    private final CoreRoomSettingMicModel mRoomSettingMicModel = new CoreRoomSettingMicModel();
    private List<CoreSettingMicBean> mChatMicList = new ArrayList<>();
    private List<CoreSettingMicBean> mBirthdayMicList;

    /**
     * The option beans are created once per presenter and reused across getMicNumberList calls,
     * which set their select and current flags in place.
     */
    public CoreRoomSettingMicPresenter() {
        mChatMicList.add(new CoreSettingMicBean(5, R.drawable.ic_chat_5_mic));
        mChatMicList.add(new CoreSettingMicBean(9, R.drawable.ic_chat_9_mic));
        mChatMicList.add(new CoreSettingMicBean(15, R.drawable.ic_chat_15_mic));
        mChatMicList.add(new CoreSettingMicBean(20, R.drawable.ic_chat_20_mic));

        mBirthdayMicList = new ArrayList<>();
        mBirthdayMicList.add(new CoreSettingMicBean(16, R.drawable.ic_birthday_boss_mic_selector, AppUtil.getAppString(R.string.mic_boss_seat)));
        mBirthdayMicList.add(new CoreSettingMicBean(15, R.drawable.ic_birthday_no_boss_mic, AppUtil.getAppString(R.string.mic_no_boss_seat)));
    }

    /**
     * Returns the internal list itself, so flags set later by getMicNumberList show through it.
     */
    public List<CoreSettingMicBean> getBirthdayMicList() {
        return mBirthdayMicList;
    }

    public List<CoreSettingMicBean> getChatMicList() {
        return mChatMicList;
    }

    /**
     * The chat list is marked only for rooms that are not birthday rooms. The option equal to the
     * room's mic count is selected, or the 20 option when checkRoomTypeLegitimate is false. For
     * example, a normal room with micCount 9 selects 9 and deselects 5, 15 and 20. A count
     * matching no option selects nothing and leaves bean null.
     */
    public void getMicNumberList() {
        int micCount = AvRoomDataManager.get().getRoomInfo().getMicCount();
        //常规房
        CoreSettingMicBean bean = null;
        for (int i = 0; i < mChatMicList.size(); i++) {
            if (!AvRoomDataManager.get().isBirthdayRoom()) {
                if (AvRoomDataManager.get().checkRoomTypeLegitimate()) {
                    if (micCount == mChatMicList.get(i).getCount()) {
                        mChatMicList.get(i).setSelect(1);
                        mChatMicList.get(i).setCurMic(true);
                        bean = mChatMicList.get(i);
                    } else {
                        mChatMicList.get(i).setSelect(0);
                    }
                } else {
                    if (20 == mChatMicList.get(i).getCount()) {
                        mChatMicList.get(i).setSelect(1);
                        mChatMicList.get(i).setCurMic(true);
                        bean = mChatMicList.get(i);
                    } else {
                        mChatMicList.get(i).setSelect(0);
                    }
                }
            }
        }
        // The chat list always goes out with tag 1. In a birthday room bean is still null at this
        // point.
        if (getMvpView() != null) {
            getMvpView().onGetMicNumberData(1, mChatMicList, bean);
        }

        //生日房
        for (int i = 0; i < mBirthdayMicList.size(); i++) {
            // The birthday list is marked only in birthday rooms. Example: micCount 16 selects the
            // first option and deselects 15.
            if (AvRoomDataManager.get().isBirthdayRoom()) {
                if (micCount == mBirthdayMicList.get(i).getCount()) {
                    mBirthdayMicList.get(i).setSelect(1);
                    bean = mBirthdayMicList.get(i);
                    mBirthdayMicList.get(i).setCurMic(true);
                } else {
                    mBirthdayMicList.get(i).setSelect(0);
                }
            }
        }
        // Sent with tag 2. bean holds the last match from either loop, so in a normal room this
        // call carries the chat match.
        if (getMvpView() != null) {
            getMvpView().onGetMicNumberData(2, mBirthdayMicList, bean);
        }
    }

    /**
     * A null bean is ignored. The bean's count and dragOut go to the model unchanged. On success
     * the returned room info is cached before onUpdateMicCount(1, bean). An unsuccessful response
     * reports 0 with null and shows a generic error toast. A network error reports 0 with null and
     * shows no toast.
     */
    public void updateMicPosCount(final CoreSettingMicBean bean, int dragOut) {
        if (bean == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().onPreLoadFromNet();
        }
        mRoomSettingMicModel.updateMicPosCount(bean.getCount(), dragOut, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<CoreRoomInfo> result) {
                if (result != null && result.isSuccess()) {
                    AvRoomDataManager.get().setCoreRoomInfo(result.getData());
                    if (getMvpView() != null) {
                        getMvpView().onUpdateMicCount(1, bean);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onUpdateMicCount(0, null);
                    }
                    AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                }

            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onUpdateMicCount(0, null);
                }
            }
        });
    }
}
