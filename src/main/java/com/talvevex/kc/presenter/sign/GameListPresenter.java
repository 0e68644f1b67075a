/*
 * Loads the paged game center list and starts game matchmaking. loadData's callback turns each
 * response into list rows: an optional banner with item type 1, followed by one row per game with
 * type 0, all appended to the shared getList() collection. On page 1, the same data object also
 * becomes a TreasureBoxInfoBean, which is pushed to the view through onInfo. joinMatch is a
 * separate one-shot request: it shows a progress dialog, hides it when any reply arrives, and
 * reports a matched room through onProgress or shows a toast.
 */
package com.talvevex.kc.presenter.sign;

import com.ayome.sg.R;
import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.gift.TransferListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListPresenter extends BaseMvpFragment<GameMenuBean, TransferListener> {
    private int pageIndex;
    private long uid;

    /**
     * The uid stays 0 when no auth core is registered at construction time.
     */
    public GameListPresenter() {
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            this.uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        }
    }

    @Override
    protected void loadData(boolean isLoadMore, PagedListLoader.RequestParams.RequestParamsBuilder paramsBuilder) {
        Map<String, String> headers = CoreParamUtil.getDefaultParam();
        headers.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        headers.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // No page key is set here, so the request uses whatever key the builder already carries,
        // with the value 1.
        paramsBuilder.setPageValue(1);
        requestData(isLoadMore, UriProvider.HOME_GAME.gameCenter(), headers, paramsBuilder.build(),
                new PagedListLoader.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        super.onLoadFailed(e);
                    }

                    @Override
                    public boolean isPageExhausted(boolean reload, SafeJsonObject data) {
                        if (EmptyUtils.isNotEmpty(data)) {
                            JSONObject jsonObject = data.optJSONObject("data");
                            if (EmptyUtils.isNotEmpty(jsonObject)) {
                                // The banner is optional. When it is present, it is appended ahead
                                // of this response's games. For example, a banner plus three games
                                // adds four rows: the type-1 banner first, then three type-0
                                // games.
                                JSONObject jsonBannerObject = jsonObject.optJSONObject("gameBanner");
                                if (EmptyUtils.isNotEmpty(jsonBannerObject)) {
                                    GameMenuBean menuBean = new GameMenuBean(jsonBannerObject);
                                    menuBean.setItemType(1);
                                    getList().add(menuBean);
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("gameList");
                                if (EmptyUtils.isNotEmpty(jsonArray)) {
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        GameMenuBean menuBean = new GameMenuBean(jsonArray.optJSONObject(index));
                                        menuBean.setItemType(0);
                                        getList().add(menuBean);
                                    }
                                }
                                // Treasure box info is built and sent to the view only while the
                                // current page is 1, so loading later pages does not re-send it.
                                if (getCurrentPage() == 1) {
                                    TreasureBoxInfoBean treasureBoxInfoBean = new TreasureBoxInfoBean(jsonObject);
                                    getMvpView().onInfo(treasureBoxInfoBean);
                                }
                            }
                        }
                        return super.isPageExhausted(reload, data);
                    }
                });
    }

    @Override
    public boolean needsRefresh() {
        // Returns true only when the list holds at least two rows. A banner alone (size 1) gives
        // false, while a banner plus one game gives true.
        return getList().size() > 1;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Asks the server to match the current user into a room for gameId. The reply reaches the view
     * through onProgress, or through a toast.
     */
    public void joinMatch(int gameId) {
        if (getMvpView() != null) {
            getMvpView().showProgressDialog();
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("gameId", String.valueOf(gameId));
        RxNetClient.getInstance().request(UriProvider.HOME_GAME.matchRoom(), params,
                new RxNetClient.ResponseCallback<JSONObject>() {
                    @Override
                    public void onError(Exception e) {
                        // On a network error the dialog is only hidden. No message is shown and
                        // onProgress is not called.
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
                            // A 200 reply that arrives after the view has detached falls into the
                            // else branch, which shows the response message as a toast.
                            if (code == 200 && getMvpView() != null) {
                                JSONObject jsonObject = response.optJSONObject("data");
                                // If data.matchRoom is present, onProgress receives true, that
                                // room's uid and roomId, and the requested gameId. Otherwise it
                                // receives false with all ids set to 0.
                                if (EmptyUtils.isNotEmpty(jsonObject) && EmptyUtils.isNotEmpty(jsonObject.optJSONObject("matchRoom"))) {
                                    JSONObject jsonMatchRoom = jsonObject.optJSONObject("matchRoom");
                                    getMvpView().onProgress(true, jsonMatchRoom.optLong("uid"),
                                            jsonMatchRoom.optLong("roomId"), gameId);
                                } else {
                                    getMvpView().onProgress(false, 0, 0, 0);
                                }
                            } else {
                                AppUtil.showToast(response.optString("message"));
                            }
                        } else {
                            // A null reply shows the generic "something wrong" string resource.
                            AppUtil.showToastRes(R.string.common_something_wrong);
                        }
                    }
                });
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
