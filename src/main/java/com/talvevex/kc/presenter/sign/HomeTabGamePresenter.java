/*
 * Drives the treasure box part of the game center. The caller stores a TreasureBoxInfoBean with
 * setGameCenterBean, and the getters, setGoldBean and update all read or change that bean in
 * place. gameBoxClick checks a box's status, then calls boxOpen, which sends a claim request
 * guarded by a short debounce. On success boxOpen builds a GiftItemBean and hands it to the view
 * through onRoomUpdate. When the gift is marked as first, boxOpen also calls refreshBoxData, which
 * rebuilds box and user info from the server and sends it to onUserUpdate. refreshBoxData does not
 * assign mGameCenterBean; callers update it through update or setGameCenterBean.
 */
package com.talvevex.kc.presenter.sign;

import androidx.annotation.Keep;

import com.ayome.sg.R;
import com.talvevex.kc.bean.BoxProgressBean;
import com.talvevex.kc.bean.GiftItemBean;
import com.talvevex.kc.bean.BoxUserStatusBean;
import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.talvevex.kc.bean.UserInfoBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.gift.RoomListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class HomeTabGamePresenter extends BaseViewModel<RoomListener> {
    private boolean isLoading = false;
    private long lastClickTime;
    private TreasureBoxInfoBean mGameCenterBean;
    private DialogManager mDialogManager;

    /**
     * 領取寶箱
     */
    public void boxOpen(int id) {
        long time = System.currentTimeMillis();
        // A tap is dropped only while a request is still in flight and less than 2000 ms have
        // passed since the last accepted tap. For example, after a tap at t=0, a tap at 1500 ms is
        // ignored if the request has not returned, but a tap at 2500 ms goes through either way.
        if (isLoading && time - lastClickTime < 2 * 1000) {
            return;
        }
        lastClickTime = time;
        // isLoading is set before the request and cleared in both callbacks. That makes the
        // debounce apply only while this request is outstanding.
        isLoading = true;
        if (getMvpView() != null) {
            getMvpView().showProgressDialog();
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The only parameter added to the defaults is the box id.
        params.put("boxId", String.valueOf(id));
        RxNetClient.getInstance().request(UriProvider.HOME_GAME.gameCenterBoxOpen(), params, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                isLoading = false;
                if (getMvpView() != null) {
                    getMvpView().hideProgressDialog();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (getMvpView() != null) {
                    getMvpView().hideProgressDialog();
                }
                if (response != null) {
                    int code = response.optInt("code");
                    if (code == 200 && getMvpView() != null) {
                        JSONObject jsonData = response.optJSONObject("data");
                        if (EmptyUtils.isNotEmpty(jsonData)) {
                            GiftItemBean giftItemBean = new GiftItemBean(jsonData);
                            // When isFirst is 1, a box data refresh starts before the gift is
                            // forwarded. Because the refresh is asynchronous, its onUserUpdate
                            // arrives after onRoomUpdate.
                            if (giftItemBean.getIsFirst() == 1) {
                                refreshBoxData();
                            }
                            getMvpView().onRoomUpdate(giftItemBean);
                        } else {
                            // A 200 reply with no data object shows the server message instead of
                            // a gift.
                            AppUtil.showToast(response.optString("message"));
                        }
                    } else {
                        AppUtil.showToast(response.optString("message"));
                    }
                } else {
                    AppUtil.showToastRes(R.string.common_something_wrong);
                }
                // isLoading is cleared at the end of every onResponse path, so the next tap is no
                // longer debounced.
                isLoading = false;
            }
        });
    }

    public void gameBoxClick(BoxUserStatusBean statusBean) {
        if (statusBean != null) {
            // Only statuses 2 and 3 lead to a claim request. Any other status shows the "condition
            // not complete" toast, and a null bean does nothing.
            if (statusBean.getStatus() == 2 || statusBean.getStatus() == 3) {
                boxOpen(statusBean.getBoxId());
            } else {
                AppUtil.showToastRes(R.string.home_game_center_not_complete_condition);
            }
        }
    }

    public String getGameBoxRule() {
        // Returns an empty string when no bean is set or the bean has no box detail.
        String rule = "";
        if (mGameCenterBean != null && mGameCenterBean.getBoxDetail() != null) {
            rule = mGameCenterBean.getBoxDetail().getGameBoxRule();
        }
        return rule;
    }

    public TreasureBoxInfoBean getGameCenterBean() {
        return mGameCenterBean;
    }

    public UserInfoBean getGameCenterUserInfoBean() {
        if (mGameCenterBean != null) {
            return mGameCenterBean.getUser();
        }
        return null;
    }

    public boolean isBoxDataEmpty() {
        // Returns the bean's hasBoxes() result as it is, and false when no bean has been set.
        if (mGameCenterBean != null) {
            return mGameCenterBean.hasBoxes();
        }
        return false;
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The dialog manager reference is released when the presenter is destroyed.
        mDialogManager = null;
    }

    public void refreshBoxData() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        RxNetClient.getInstance().request(UriProvider.HOME_GAME.gameCenterBoxData(), params, new RxNetClient.ResponseCallback<JSONObject>() {
            // Errors are ignored: no toast is shown and the view gets no update.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    int code = response.optInt("code");
                    if (code == 200 && getMvpView() != null) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        if (EmptyUtils.isNotEmpty(jsonObject)) {
                            // The base bean is built from the whole data object. Its box detail is
                            // then replaced with one built from boxList plus todayRewardGold, its
                            // rule is set from gameBoxRule, and its user is set from the user
                            // object.
                            TreasureBoxInfoBean treasureBoxInfoBean = new TreasureBoxInfoBean(jsonObject);
                            JSONArray boxStatusIndexes = jsonObject.optJSONArray("boxList");
                            BoxProgressBean boxProgressBean = new BoxProgressBean(boxStatusIndexes);
                            boxProgressBean.setTodayRewardGold(jsonObject.optLong("todayRewardGold"));
                            treasureBoxInfoBean.setBoxDetail(boxProgressBean);
                            treasureBoxInfoBean.setBoxRule(jsonObject.optString("gameBoxRule"));
                            JSONObject userInfoJson = jsonObject.optJSONObject("user");
                            UserInfoBean userInfoBean = new UserInfoBean(userInfoJson);
                            treasureBoxInfoBean.setUser(userInfoBean);
                            // The fresh bean goes only to the view; the stored mGameCenterBean is
                            // left unchanged.
                            getMvpView().onUserUpdate(treasureBoxInfoBean);
                        } else {
                            AppUtil.showToast(response.optString("message"));
                        }
                    } else {
                        AppUtil.showToast(response.optString("message"));
                    }
                } else {
                    AppUtil.showToastRes(R.string.common_something_wrong);
                }
            }
        });
    }

    public void setGameCenterBean(TreasureBoxInfoBean gameCenterBean) {
        this.mGameCenterBean = gameCenterBean;
    }

    public void setGoldBean(long level, long total) {
        if (mGameCenterBean != null) {
            // Does nothing until a game center bean has been set.
            mGameCenterBean.setUserAmounts(level, total);
        }
    }

    public void update(BoxProgressBean boxProgressBean, UserInfoBean userInfoBean) {
        if (mGameCenterBean != null) {
            // Replaces both the box detail and the user on the stored bean, and does nothing when
            // no bean has been set.
            mGameCenterBean.setBoxDetail(boxProgressBean);
            mGameCenterBean.setUser(userInfoBean);
        }
    }
}
