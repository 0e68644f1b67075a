/*
 * Backs a chat-room settings screen. It loads the country list, using a preference cache, and the
 * membership fee options, and marks the entry that matches the current room. It also sends room
 * setting changes to the server. Every result goes back to ICoreRoomSettingView through callbacks,
 * and each callback first checks for a live view, because the screen may be gone when the network
 * answers. Room state is read from the AvRoomDataManager singleton, and the single-field updates
 * write the server's returned room info back into it before telling the view. Password changes
 * also send a socket room message once the server accepts them.
 */
package com.xiaofeng.xchat_core.room.presenter;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;
import com.xiaofeng.xchat_core.room.bean.MembershipFreeBean;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingModel;
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingView;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreRoomSettingPresenter extends BaseViewModel<ICoreRoomSettingView> {
    private final CoreRoomSettingModel mModel;
    boolean changeGiftEffect = false;
    boolean ridtGiftEffect = false;
    /**
     * Set in updateByAdmin when the requested gift or ride switch differs from the cached room
     * info. They are read and cleared in that call's success callback, so a system notification
     * goes out only for a switch that changed. They are instance state, so calls that overlap
     * share them.
     */
    boolean giftEffectAdmin = false;
    boolean rideEffectAdmin = false;
    /**
     * These values are passed as the first argument of onUpdateRoomInfo, so the view can tell
     * which of the four single-field updates produced the callback.
     */
    public static final int TYPE_SETTING_ROOM_AVATAR = 1;   // 房间头像_更改
    public static final int TYPE_SETTING_MIC = 2;           // 游客静音
    public static final int TYPE_SETTING_SEND_TEXT = 3;    // 游客发言
    public static final int TYPE_SETTING_SEND_EMOJI = 4;    // 允许游客发表情

    public CoreRoomSettingPresenter() {
        // One model per presenter; every request below goes through it, except getPwd, setPassword
        // and setToChat.
        mModel = new CoreRoomSettingModel();
    }

    /**
     * Reads the JSON array saved by getCountryList. Any exception while reading or parsing is
     * printed and turned into null, which getCountryList treats like an empty cache, so it falls
     * through to the network.
     */
    private ArrayList<CoreUserCountryBean> getDataFromCache() {
        try {
            String jsonStr = PreferenceUtils.getString("user_country_list");
            JsonArray fromJson = JsonUtils.fromJson(jsonStr, JsonArray.class);
            return parseData(fromJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds country beans from a JSON array and marks the one whose abbreviation equals the
     * current room's abbreviation. For example, with a room abbreviation of "US" and entries "US"
     * and "GB", the select values are 1 and 0. Returns null, not an empty list, when the array is
     * empty.
     */
    private ArrayList<CoreUserCountryBean> parseData(JsonArray data) {
        ArrayList<CoreUserCountryBean> parseJsonList = null;
        if (EmptyUtils.isNotEmpty(data)) {
            // Read once before the loop, so every entry is compared against the same room value.
            String toConuntry = AvRoomDataManager.get().getRoomInfo().getCountryAbbreviation();
            parseJsonList = new ArrayList<>();
            for (int index = 0; index < data.size(); index++) {
                CoreUserCountryBean countryBean = new CoreUserCountryBean(data.get(index).getAsJsonObject());
                // An entry with an empty abbreviation is never selected, whatever the room's
                // abbreviation is.
                countryBean.setSelect(!TextUtils.isEmpty(countryBean.getAbbreviation()) && countryBean.getAbbreviation().equals(toConuntry) ? 1 : 0);
                parseJsonList.add(countryBean);
            }
        }
        return parseJsonList;
    }

    public void getCountryList() {
        long lastUpdateTime = PreferenceUtils.getLong("user_country_time");
        // cached list stays valid for ten minutes
        if (System.currentTimeMillis() - lastUpdateTime < 1000 * 60 * 10) {
            // A cache hit reports status 1 and returns without calling onPreLoadFromNet. An empty
            // or unreadable cache falls through to the network even inside the ten-minute window.
            ArrayList<CoreUserCountryBean> data = getDataFromCache();
            if (EmptyUtils.isNotEmpty(data)) {
                if (getMvpView() != null) {
                    getMvpView().onGetCountryData(1, data);
                }
                return;
            }
        }
        if (getMvpView() != null) {
            // The loading callback fires only on the network path.
            getMvpView().onPreLoadFromNet();
        }
        mModel.getCountryList(new RxNetClient.ResponseCallback<JsonObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGetCountryData(0, null);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                ArrayList<CoreUserCountryBean> localData = null;
                // Status 1 means success with a list. Status 0 means failure, with a null list,
                // and covers a thrown error, a non-200 code and an empty data array.
                if (response != null && response.get("code").getAsInt() == 200) {
                    JsonArray data = response.getAsJsonArray("data");
                    if (EmptyUtils.isNotEmpty(data)) {
                        // The raw array and the timestamp are saved before parsing, so the next
                        // call within ten minutes is served from cache. They are written only for
                        // a non-empty array, so an empty answer never refreshes the cache.
                        PreferenceUtils.saveString("user_country_list", com.blankj.utilcode.util.GsonUtils.toJson(data));
                        PreferenceUtils.saveLong("user_country_time", System.currentTimeMillis());
                        localData = parseData(data);
                        if (getMvpView() != null) {
                            getMvpView().onGetCountryData(1, localData);
                            return;
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onGetCountryData(0, null);
                            return;
                        } 
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onGetCountryData(0, null);
                        return;
                    }
                }

            }
        });
    }

    /**
     * Unlike the country list, this list is never cached, so every call shows the loading state
     * and hits the network.
     */
    public void getMemberShipFeeList() {
        if (getMvpView() != null) {
            getMvpView().onPreLoadFromNet();
        }
        mModel.getMemberShipFeeList(new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGetMemberShipFeeData(0, null);
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                ArrayList<MembershipFreeBean> localData = null;
                if (response != null && response.optInt("code") == 200) {
                    JSONArray data = response.optJSONArray("data");
                    if (EmptyUtils.isNotEmpty(data)) {
                        localData = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // Each fee is read with org.json optInt, so an entry that is not
                            // numeric becomes 0.
                            int optInt = data.optInt(i);
                            MembershipFreeBean bean = new MembershipFreeBean(optInt);
                            int membershipFee;
                            // With no room info loaded, the current fee counts as 0, so a 0 entry
                            // in the list is the one marked.
                            if (AvRoomDataManager.get().getRoomInfo() != null) {
                                membershipFee = AvRoomDataManager.get().getRoomInfo().getMembershipFee();
                            } else {
                                membershipFee = 0;
                            }
                            // For example, with fees [0, 100, 500] and a room fee of 100, only the
                            // second bean gets select 1. The others keep the value the bean was
                            // built with.
                            if (optInt == membershipFee) {
                                bean.setSelect(1);
                            }
                            localData.add(bean);
                        }
                        if (getMvpView() != null) {
                            getMvpView().onGetMemberShipFeeData(1, localData);
                            return;
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onGetMemberShipFeeData(0, null);
                            return;
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onGetMemberShipFeeData(0, null);
                        return;
                    }
                }
            }
        });
    }

    /**
     * 修改房间设置信息
     *
     * @param roomAvatar
     */
    public void updateAvatar(String roomAvatar) {
        // The four single-field updates call the same model method with one slot filled. Every
        // other slot gets null or -1, plus "" in one string slot. The avatar is the third optional
        // string. The three tourist settings fill the last three numeric slots, in the order mic,
        // send-text, send-emoji.
        mModel.updateRoomInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                null, null, roomAvatar, null, -1, -1, -1, "", -1, -1, -1, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            // Failure reports status 0 with empty and zero fillers. The toast
                            // below is shown even when the view is gone.
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_ROOM_AVATAR,
                                    0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        // If the view is gone, this return also skips the write to
                        // AvRoomDataManager, so the cached room info is not refreshed.
                        if (getMvpView() == null) return;
                        if (response != null && response.isSuccess()) {
                            // The returned room info is stored first, then the avatar is read back
                            // from the manager, so the view gets the server's value rather than
                            // the requested string.
                            AvRoomDataManager.get().setCoreRoomInfo(response.getData());
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_ROOM_AVATAR, 1, "", "",
                                    AvRoomDataManager.get().getRoomInfo().getAvatar(), "", 0, 0, 0, 0, 0, 0, 0);
                        } else {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_ROOM_AVATAR,
                                    0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                    }
                });
    }


    /**
     * 修改房间设置信息
     *
     * @param touristsMic
     */
    public void updateTouristsMic(int touristsMic) {
        // Same request shape as updateAvatar; only the mic slot carries the caller's value.
        mModel.updateRoomInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                null, null, null, null, -1, -1, -1, "", touristsMic, -1, -1, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_MIC, 0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        if (getMvpView() == null) return;
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().setCoreRoomInfo(response.getData());
                            // The confirmed mic value goes in the fifth integer slot of
                            // onUpdateRoomInfo.
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_MIC, 1, "", "", "", "", 0, 0, 0, 0, AvRoomDataManager.get().getRoomInfo().getTouristsMic(), 0, 0);
                        } else {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_MIC, 0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                    }
                });
    }

    /**
     * Same request shape as updateAvatar; only the send-text slot carries the caller's value.
     */
    public void updateTouristsSendMsg(int touristsSendMsg) {
        mModel.updateRoomInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                null, null, null, null, -1, -1, -1, "", -1, touristsSendMsg, -1, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_SEND_TEXT, 0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        if (getMvpView() == null) return;
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().setCoreRoomInfo(response.getData());
                            // The confirmed value goes in the sixth integer slot, after the mic
                            // slot.
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_SEND_TEXT, 1, "", "", "", "", 0, 0, 0, 0, 0, AvRoomDataManager.get().getRoomInfo().getTouristsSendMsg(), 0);
                        } else {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_SEND_TEXT, 0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                    }
                });
    }

    /**
     * Same request shape as updateAvatar; only the send-emoji slot carries the caller's value.
     */
    public void updateTouristsSendEmoji(int touristsSendEmoji) {
        mModel.updateRoomInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                null, null, null, null, -1, -1, -1, "", -1, -1, touristsSendEmoji, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_SEND_EMOJI, 0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        if (getMvpView() == null) return;
                        if (response != null && response.isSuccess()) {
                            AvRoomDataManager.get().setCoreRoomInfo(response.getData());
                            // The confirmed value goes in the seventh and last integer slot.
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_SEND_EMOJI, 1, "", "", "", "", 0, 0, 0, 0, 0, 0, AvRoomDataManager.get().getRoomInfo().getTouristsSendEmoji());
                        } else {
                            getMvpView().onUpdateRoomInfo(TYPE_SETTING_SEND_EMOJI, 0, "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
                        }
                    }
                });
    }

    /**
     * Failure passes the exception message to the view. A response is split by isSuccess, and a
     * null response gives the fixed text "Data exception".
     */
    public void saveRoomWelcomeTip(String roomUid, CoreRoomInfo info, String welcomeMsg) {
        mModel.saveRoomWelcomeTip(roomUid, info, welcomeMsg, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onSaveRoomWelcomeTipFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response != null) {
                    // The fail view gets getMessage, while the toast below uses getErrorMessage,
                    // so the two texts can differ.
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSaveRoomWelcomeTipSuccessView();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onSaveRoomWelcomeTipFailView(response.getMessage());
                        }
                    }
                    // The toast depends only on a non-empty error message, not on the success flag
                    // or on the view being live.
                    if (!TextUtils.isEmpty(response.getErrorMessage())) {
                        AppUtil.showToastText(response.getErrorMessage());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onSaveRoomWelcomeTipFailView("Data exception");
                    }
                }
            }

        });
    }

    /**
     * Mirrors saveRoomWelcomeTip, with the play-tip callbacks and model call.
     */
    public void saveRoomPlayTip(String roomUid, CoreRoomInfo info, String playMsg) {
        mModel.saveRoomPlayTip(roomUid, info, playMsg, new RxNetClient.ResponseCallback<ServiceResult>() {

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onSaveRoomPlayTipFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSaveRoomPlayTipSuccessView();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onSaveRoomPlayTipFailView(response.getMessage());
                        }
                    }
                    if (!TextUtils.isEmpty(response.getErrorMessage())) {
                        AppUtil.showToastText(response.getErrorMessage());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onSaveRoomPlayTipFailView("Data exception");
                    }
                }
            }
        });
    }

    /**
     * Loads every room tag using only the ticket and hands the list straight to the view.
     */
    public void requestTagAll() {
        mModel.requestTagAll(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), new RxNetClient.ResponseCallback<ServiceResult<List<CoreTabInfo>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onResultRequestTagAllFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<CoreTabInfo>> response) {
                // The view is read once into a local, so both branches use the same reference.
                ICoreRoomSettingView mvpView = getMvpView();
                if (mvpView == null) return;
                if (response != null && response.isSuccess()) {
                    mvpView.onResultRequestTagAllSuccess(response.getData());
                } else {
                    mvpView.onResultRequestTagAllFail(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Builds the default parameters, adding uid and ticket only when the auth core is present,
     * plus the room uid and two fixed values. It asks for the room info, reads roomPwd and
     * lockRoom from data.roomInfo, and reports them through the mMvpView field.
     */
    public void getPwd(String roomUid) {
        Map<String, String> headMap = CoreParamUtil.getDefaultParam();
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            headMap.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
            headMap.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        }
        headMap.put("roomUid", roomUid);
        headMap.put("beFrom", "20000");
        headMap.put("from", "2");
        FunctionUtils.getRoomInfo(headMap, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                // On failure the message is read and dropped, so the view gets no callback.
                e.getMessage();
            }

            @Override
            public void onResponse(JSONObject response) {
                if (EmptyUtils.isNotEmpty(response)) {
                    // If either the data object or the nested roomInfo object is missing, the view
                    // is not called.
                    if (EmptyUtils.isNotEmpty(response.optJSONObject("data")) && EmptyUtils.isNotEmpty(response.optJSONObject("data").optJSONObject("roomInfo"))) {
                        JSONObject data = response.optJSONObject("data").optJSONObject("roomInfo");
                        String roomPwd = data.optString("roomPwd");
                        int lockRoom = data.optInt("lockRoom");
                        if (mMvpView != null) {
                            // A lockRoom of 1 gives true. Any other value, including a missing one
                            // that optInt reads as 0, gives false.
                            mMvpView.onGetPwd(roomPwd, 1 == lockRoom ? true : false);
                        }
                    }
                }

            }
        });
    }

    /**
     * Sends the admin-editable room fields in one request. The two effect switches are compared
     * with the cached room info so a notification can follow a successful save.
     */
    public void updateByAdmin(long roomUid, String roomName, String roomDesc, String roomNotice, String roomTag,
                              int code, String password, int giftEffect, int rideEffect) {
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        String name = roomName;
        // Only an empty string is replaced, not null. A cached nick of "abc" gives "abcRoom". If
        // no user is cached, the name becomes null.
        if ("".equals(roomName)) {
            UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (userInfo != null) {
                name = userInfo.getNick() + "Room";
            } else {
                name = null;
            }
        }
        // The gift effect is compared with getGiftEffectSwitch and the ride effect with
        // getGiftCardSwitch. The flags are only ever set to true here.
        if (AvRoomDataManager.get().getRoomInfo().getGiftEffectSwitch() != giftEffect) {
            giftEffectAdmin = true;
        }
        if (AvRoomDataManager.get().getRoomInfo().getGiftCardSwitch() != rideEffect) {
            rideEffectAdmin = true;
        }

        // The uid sent here is the same local value used for the notifications in the callback.
        mModel.updateByAdmin(roomUid, name, roomDesc, roomNotice, roomTag, code, uid,
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                password, giftEffect, rideEffect, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().updateRoomInfoFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreRoomInfo> response) {
                        ICoreRoomSettingView mvpView = getMvpView();
                        if (mvpView == null) return;
                        if (response != null && response.isSuccess()) {

                            if (AvRoomDataManager.get().getRoomInfo() != null) {
                                if (giftEffectAdmin) {
                                    // Sends code 155 when giftEffect is 1 and 156 otherwise, and
                                    // clears the flag so the same change is not announced twice.
                                    // It is skipped when no room info is cached.
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, giftEffect == 1 ? 155 : 156, -1);
                                    giftEffectAdmin = false;
                                }
                            }

                            if (AvRoomDataManager.get().getRoomInfo() != null) {
                                if (rideEffectAdmin) {
                                    // Same pattern for the ride effect, with 157 for 1 and 158
                                    // otherwise.
                                    IMNetEaseManager.get().systemNotificationBySdk(uid, rideEffect == 1 ? 157 : 158, -1);
                                    rideEffectAdmin = false;
                                }
                            }

                            // Unlike the single-field updates, this path passes the returned data
                            // to the view without storing it in AvRoomDataManager.
                            mvpView.updateRoomInfoSuccess(response.getData());
                        } else {
                            mvpView.updateRoomInfoFail(response.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Posts the new password directly to the room update endpoint. On code 200 it tells the view,
     * then sends a socket room message whose success callback reports the final lock state.
     */
    public void setPassword(String password) {
        Map<String, String> headMap = CoreParamUtil.getDefaultParam();
        headMap.put("roomPwd", password);
        headMap.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        headMap.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        headMap.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), headMap, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
            @Override
            public void onError(Exception e) {
                AppUtil.showToastRes(R.string.common_something_wrong);
            }

            @Override
            public void onResponse(ServiceResult<CoreRoomInfo> response) {
                // The server message is shown for every response, before the code check.
                AppUtil.showToastText(response.getMessage());
                // Any code other than 200 stops here, so no view update and no socket message.
                if (response.getCode() != 200) return;
                if (getMvpView() != null) {
                    // This first call always passes true. The socket callback later passes true
                    // only for a non-empty password, so for an empty password the view sees true
                    // and then false.
                    getMvpView().onGetPwd(password, true);
                }
                CoreRoomInfo roomInfo = response.getData();
                SafeJsonObject jsonObject = new SafeJsonObject();
                try {
                    jsonObject.put("first", "8");
                    // Here "162" is chosen for an empty password and "161" otherwise; "first" is
                    // always "8".
                    jsonObject.put("second", password.isEmpty() ? "162" : "161");
                    // The room id comes from the response data, not from the cached room info.
                    ReUsedSocketManager.get().sendEmotionMessage(roomInfo.getRoomId() + "", jsonObject, 1, new IMCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if (mMvpView != null) {
                                mMvpView.onGetPwd(password, !password.isEmpty());
                            }
                        }

                        @Override
                        public void onError(int e, String errorMsg) {

                        }
                    });
                } catch (JSONException e) {
                    // The checked exception from put is rethrown unchecked inside the network
                    // callback.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * A second value of 1 selects the chatroomShowEmoji field; any other value, such as 2, selects
     * chatroomShowLuckyNum. The status is sent as its decimal string. No view callback is made,
     * and AvRoomDataManager is left unchanged.
     */
    public void setToChat(int status, int second) {
        String key;
        if (second == 1) {
            key = "chatroomShowEmoji";
        } else {
            key = "chatroomShowLuckyNum";
        }
        Map<String, String> headMap = CoreParamUtil.getDefaultParam();
        headMap.put(key, status + "");
        headMap.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        headMap.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        headMap.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), headMap, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
            @Override
            public void onError(Exception e) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
            }

            @Override
            public void onResponse(ServiceResult<CoreRoomInfo> response) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.common_operation_success));
            }
        });
    }
}
