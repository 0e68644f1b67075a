/*
 * Network callback for one friend-list request, built with the page number it asked for. It closes
 * whichever refresh indicator that page implies. On success it replaces the adapter's rows for
 * page 1 or appends them for later pages, then advances the dialog's shared page counter.
 */
package com.talvevex.kc.room.chatroom.module;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.GsonUtils;
import com.talvevex.kc.bean.RoomFriendBean;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

class FriendListCallback extends RxNetClient.ResponseCallback<ServiceResult<JsonObject>> {
    final FriendSearchDialog friendDialog;
    final int page;

    FriendListCallback(FriendSearchDialog frd, int pg) {
        this.friendDialog = frd;
        this.page = pg;
    }

    @Override
    public void onError(Exception e) {
        // Page 1 comes from show, refresh or search, so it ends the pull-to-refresh header; any
        // other page ends the load-more footer.
        if (page == 1) {
            friendDialog.refreshLayout.finishRefresh();
        } else {
            friendDialog.refreshLayout.finishLoadMore();
        }
        AppUtil.showToastText(e.toString());
    }

    @Override
    public void onResponse(ServiceResult<JsonObject> result) {
        if (page == 1) {
            friendDialog.refreshLayout.finishRefresh();
        } else {
            friendDialog.refreshLayout.finishLoadMore();
        }
        // A null result only stops the indicator, with no toast and no page change.
        if (result != null) {
            if (result.isSuccess()) {
                // The success payload is an object whose friends array is parsed into
                // RoomFriendBean items.
                List f = GsonUtils.fromJson(result.getData().getAsJsonArray("friends").toString(), GsonUtils.getListType(RoomFriendBean.class));
                if (friendDialog.friendAdapter != null) {
                    if (page == 1) {
                        friendDialog.friendAdapter.setNewData(f);
                    } else {
                        friendDialog.friendAdapter.addData(f);
                    }
                }
                // Incremented only on success, so a failed page is asked for again on the next
                // load-more; for example, after page 1 succeeds, pageNum becomes 2.
                friendDialog.pageNum++;
            } else {
                AppUtil.showToastText(result.getMessage());
            }
        }
    }
}
