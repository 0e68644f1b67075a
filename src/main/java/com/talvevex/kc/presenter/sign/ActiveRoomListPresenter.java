/*
 * Loads the paged list of active rooms. loadData builds the request map from the default
 * parameters plus the current user's uid and auth value, then passes it to the inherited
 * requestData along with an anonymous callback. In that callback, isPageExhausted first parses
 * data.roomList into CoreHomeGame rows and appends them to the shared getList() collection. Only
 * then does it return the base class's exhaustion decision. The uid field is captured once, when
 * the presenter is constructed.
 */
package com.talvevex.kc.presenter.sign;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.home.CoreHomeGame;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

import org.json.JSONArray;

/**
 * @Title活动房间列表
 */
public class ActiveRoomListPresenter extends BaseMvpFragment<CoreHomeGame, com.xiaofeng.xchat_framework.base.FragmentListView> {
    private int pageIndex;
    private long uid;

    public ActiveRoomListPresenter() {
        // The uid stays 0 if no auth core is registered when the presenter is created.
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            this.uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        }
    }

    @Override
    protected void loadData(boolean isLoadMore, PagedListLoader.RequestParams.RequestParamsBuilder paramsBuilder) {
        Map<String, String> headers = CoreParamUtil.getDefaultParam();
        // Unlike the constructor, this code does not null-check the auth core, so loadData
        // requires one to be registered.
        headers.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        headers.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // The page number is sent under the "pageNum" key, and its value is set to 1 on every
        // call.
        paramsBuilder.setPageKey("pageNum");
        paramsBuilder.setPageValue(1);
        requestData(isLoadMore, UriProvider.HOME_GAME.activeRoomList(), headers, paramsBuilder.build(),
                new PagedListLoader.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        super.onLoadFailed(e);
                    }

                    @Override
                    public boolean isPageExhausted(boolean reload, SafeJsonObject data) {
                        // Each level is guarded, so a null response, a missing data object, or an
                        // empty or absent roomList appends nothing and still reaches the base
                        // check.
                        if (EmptyUtils.isNotEmpty(data)) {
                            if (EmptyUtils.isNotEmpty(data.optJSONObject("data"))) {
                                JSONArray jsonObject = data.optJSONObject("data").optJSONArray("roomList");
                                if (EmptyUtils.isNotEmpty(jsonObject)) {
                                    for (int index = 0; index < jsonObject.length(); index++) {
                                        CoreHomeGame coreHomeGame = new CoreHomeGame(jsonObject.optJSONObject(index));
                                        // Every room row gets item type 0.
                                        coreHomeGame.setItemType(0);
                                        getList().add(coreHomeGame);
                                    }
                                }
                            }
                        }
                        // Items are appended as a side effect before this returns, so the list is
                        // already filled when the base class decides whether more pages exist.
                        return super.isPageExhausted(reload, data);
                    }
                });
    }

    public long getUid() {
        return uid;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
