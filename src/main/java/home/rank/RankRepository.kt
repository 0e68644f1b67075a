/*
 * Requests ranking lists and ranking rewards from the server with the default parameters plus the
 * current user's credentials. For ranking lists, the raw JSON response also sets app-wide values:
 * the minimum jump level and the webview height percent. The response is then decoded into
 * RankData. Every failure reaches the caller as onError with a message.
 */
package home.rank

import app.rank2.RankInsideFragment
import com.ayome.sg.R
import com.google.gson.reflect.TypeToken
import com.talvevex.kc.XChatApplication
import com.talvevex.kc.ui.rank.bean.RankNewRewardsBean
import com.talvevex.kc.utils.HomeRankUtil
import com.xiaofeng.msgChat.utils.getDataFromJson
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.home.RankData
import com.xiaofeng.xchat_core.manager.BaseMvpModel
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject

class RankRepository : BaseMvpModel() {

    fun fetchRankList(type: Int, dateType: Int, callBack: RxNetClient.ResponseCallback<RankData>) {
        val params = CoreParamUtil.getDefaultParam()

        // Types 3 and 4 are swapped before being sent as 1-based values
        val realType = when (type) {
            // Example: type 3 is sent as 5, type 4 as 4, type 0 as 1.
            3 -> 4
            4 -> 3
            else -> type
        } + 1
        params["type"] = realType.toString()
        // dateType is also shifted to 1-based, so 0 is sent as 1.
        params["dateType"] = (dateType + 1).toString()
        params["ticket"] = CoreImplManager.getCore(ICoreAuthCore::class.java).ticket.toString()
        params["uid"] = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()

        postRequest(UriProvider.getRankingList2(), params, object : RxNetClient.ResponseCallback<SafeJsonObject?>() {
            override fun onError(e: Exception) {
                // The network exception's detail is dropped, and only the generic localized
                // failure text reaches the caller.
                callBack.onError(Exception(XChatApplication.appContext.getString(R.string.common_load_failure)))
            }

            override fun onResponse(response: SafeJsonObject?) {

                // The defaults 75 and 0 apply only when the response or its data object is null.
                // Otherwise optInt decides the value.
                val webviewHeight = response?.optJSONObject("data")?.optInt("webviewHeight") ?: 75
                val jumpLimitLevel = response?.optJSONObject("data")?.optInt("jumpLimitLevel") ?: 0
                // These global settings are applied before decoding, so they still change when
                // decoding later fails.
                RankInsideFragment.setMinLevel(jumpLimitLevel)
                HomeRankUtil.setWebViewHeightPercent(webviewHeight);
                // A decoded result ends the callback here, so neither of the error branches below
                // runs.
                val dataFromJson = getDataFromJson<RankData>(response, object : TypeToken<RankData>() {}.type)
                if (dataFromJson != null) {
                    callBack.onResponse(dataFromJson)
                    return
                }
                if (response != null) {

                    // When decoding fails, the server's own message becomes the error text, and
                    // the generic failure string is used only if there is none.
                    callBack.onError(Exception(response.get("message")?.toString() ?: XChatApplication.appContext.getString(R.string.common_load_failure)))
                    return
                }
                callBack.onError(Exception(XChatApplication.appContext.getString(R.string.common_load_failure)))

            }

        })


    }

    fun fetchRankRewards(callBack: RxNetClient.ResponseCallback<ServiceResult<RankNewRewardsBean>>) {
        val params = CoreParamUtil.getDefaultParam()
        // Unlike fetchRankList, this takes no ticket, uses fixed type and dateType values, and
        // passes the callback directly without message mapping or global side effects.
        params["uid"] = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString() + ""
        params["type"] = "1"
        params["dateType"] = "1"
        params["isViewReward"] = "1"
        getRequest(UriProvider.getRankingRewards(), params, callBack)

    }
}
