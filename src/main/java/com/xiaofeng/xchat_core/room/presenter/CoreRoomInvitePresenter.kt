/*
 * Requests one page of invitable users for the current room, with an empty search text and type
 * "1". It passes the parsed list, or an error message, to the view. The caller supplies the page
 * number, which is echoed unchanged to both callbacks, so this presenter keeps no paging state of
 * its own.
 */
package com.xiaofeng.xchat_core.room.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xiaofeng.msgChat.utils.myUid
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.bean.OnLineMember
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.room.model.CoreRoomInviteModel
import com.xiaofeng.xchat_core.room.view.ICoreRoomInviteView
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.base.BaseViewModel
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * 房间用户邀请控制类
 */
class CoreRoomInvitePresenter : BaseViewModel<ICoreRoomInviteView>() {

    private val mRoomInviteModel: CoreRoomInviteModel = CoreRoomInviteModel()
    private val mGson = Gson()

    /**
     * 请求可邀请用户列表
     */
    fun requestInviteMicMemberByPage(page: Int) {

        // 1.构造请求参数
        val json = CoreParamUtil.getDefaultParam()!!.apply {
            put("myUid", myUid)
            put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).getTicket())
            // An empty search text requests the list without filtering by text.
            put("searchText", "")
            put("type", "1")
            put("roomId", AvRoomDataManager.get().getRoomInfo().getRoomId().toString())
            put("pageNum", page.toString())
        }
        // 2.发起请求
        RxNetClient.getInstance().request(UriProvider.getInvitableUsers(), json, object : RxNetClient.ResponseCallback<JSONObject>() {
            override fun onError(e: Exception) {
                // The view may be detached, so nothing is reported when it is null.
                if (getMvpView() != null) {
                    getMvpView()!!.onRequestChatMemberByPageFail("Network exception", page)
                }
            }

            override fun onResponse(response: JSONObject?) {
                var list: List<OnLineMember>? = null
                var data: JSONObject? = null
                var resultMsg: String? = null

                if (response != null && response.optInt("code") == 200) {
                    data = response.optJSONObject("data")
                    // A missing data object leaves listStr null, and it is replaced by an empty
                    // string below.
                    val listStr: String? = if (data == null) null else data.optString("list")
                    try {
                        val type: Type = object : TypeToken<List<OnLineMember>?>() {}.getType()
                        // Gson returns null for an empty string, and malformed JSON is caught and
                        // logged, so list can reach the view as null with no empty-list
                        // substitution.
                        list = mGson.fromJson(
                            if (listStr == null) "" else listStr,
                            type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // 3.处理响应结果，更新UI
                    getMvpView()?.onRequestMemberByPageSuccess(list, page)
                } else {
                    // A null response gives a null message; a response without errmsg gives
                    // "Network exception".
                    resultMsg = response?.optString("errmsg", "Network exception")
                    getMvpView()?.onRequestChatMemberByPageFail(resultMsg, page)
                }
            }
        })
    }

}
