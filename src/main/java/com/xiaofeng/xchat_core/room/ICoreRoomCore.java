/*
 * Declares the room operations the app asks the core to perform. Each method returns void: results
 * arrive later, either as broadcasts to ICoreRoomCoreClient listeners or, for roomSearchTop and
 * for roomSearch without notify, through the callback or function passed in.
 */
package com.xiaofeng.xchat_core.room;

import androidx.arch.core.util.Function;

import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;

public interface ICoreRoomCore extends BaseCore {

    /**
     * 根据uid获取用户房间
     */
    void getUserRoom(long uid);

    /**
     * 重新开室
     */
    void reopenRoom(long uid, int tagType);

    /**
     * 请求MyRoom信息
     */
    void requestMyRoomInfo(int selectRoomType, int entry, int pageOrigin);

    /**
     * 房间搜索
     */
    void roomSearch(String key, boolean notify, Function<List<CoreHomeRoom>, String> func);

    /**
     * 顶部搜索
     */
    void roomSearchTop(RxNetClient.ResponseCallback<ServiceResult<List<CoreHomeRoom>>> callback);
}
