/*
 * Turns navigation requests into Android screen launches, either from a PageTarget directly or
 * from a JSON string with "name", "skiptype" and "data". For the JSON path, parseData converts the
 * object into a map whose "data" holds only the keys known for that name. The result is wrapped in
 * a PageTarget and passed to the main turnPage. turnPage branches on the name to open rooms,
 * profile lists, stores, web pages, chats and feedback screens, or the app store. For "webView",
 * "toBroswer" and "agency", a parameter list is first turned into query parameters by buildToUrl
 * and getParams.
 */
package com.talvevex.kc.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.talvevex.kc.presenter.shopping.CustomCarPresenter
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2
import com.talvevex.kc.ui.GameMvpActivity
import com.talvevex.kc.ui.MainMvpActivity
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity
import com.talvevex.kc.ui.family.activity.FamilyRankActivity
import com.talvevex.kc.ui.me.shopping.activity.CustomCarUploadActivity
import com.talvevex.kc.ui.me.shopping.activity.MyDressMvpActivity
import com.talvevex.kc.ui.me.shopping.activity.StoreMvpActivity
import com.talvevex.kc.ui.message.activity.FriendListUIActivity
import com.talvevex.kc.ui.pay.activity.FeedbackActivity
import com.talvevex.kc.ui.pay.activity.InBoxFeedbackActivity
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity
import com.talvevex.kc.ui.web.WebViewActivity
import com.talvevex.kc.utils.PageNavigator
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.utils.MsgSendHelper
import com.xiaofeng.msgChat.utils.anyNumToInt
import com.xiaofeng.msgChat.utils.anyNumToLong
import com.xiaofeng.xchat_core.bean.FeedbackHistoryBean
import com.xiaofeng.xchat_core.home.CoreHomeRoom
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.room.ICoreRoomCore
import com.xiaofeng.xchat_core.user.bean.CustomCarResultBean
import com.xiaofeng.xchat_core.utils.ActivityInstanceManager
import com.xiaofeng.xchat_core.utils.WebAppUtils
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.JsonUtils
import app.proxy.FlavorHandlerProxy
import org.json.JSONArray
import org.json.JSONObject
import page.PageTarget
import app.sdk.PageTurner2

/**
 * Each turnPage entry point leaves without doing anything when its input is null. Unknown names
 * fall through the when in turnPage and open nothing.
 */
class PageTurner : PageTurner2 {
    // 将 parameter 中的参数名逐个拼接到 url 上
    private fun buildToUrl(parameter: Any?, rawUrl: String?): String {
        // A null or empty URL produces an empty string, so callers always get a non-null URL even
        // when nothing can be opened.
        if (rawUrl.isNullOrEmpty()) {
            return ""
        }

        // Holds the URL as each parameter is appended. Every append starts from the previous
        // result, so parameters end up in list order.
        var result: String? = rawUrl

        // Only a JSONArray or a Kotlin List adds parameters. Any other type, including null,
        // leaves the URL unchanged.
        when (parameter) {
            is JSONArray -> {
                val size = parameter.length()
                // The range includes size itself. optString returns an empty string for an index
                // that has no value, and the empty check below skips it.
                for (index in 0..size) {
                    val param = parameter.optString(index)
                    if (!param.isNullOrEmpty()) {
                        // Each name goes through getParams first. For example, ["version",
                        // "download"] appends "version=" and then "download=" followed by the
                        // store flag.
                        result = WebAppUtils.appendParams(result, getParams(param))
                    }
                }
            }

            is List<*> -> {
                // Null list entries are skipped. Every other entry is turned into text with
                // toString before the mapping.
                for (param in parameter) {
                    if (param != null) {
                        result = WebAppUtils.appendParams(result, getParams(param.toString()))
                    }
                }
            }
        }

        // If appendParams returns null, the result becomes an empty string, so the method never
        // returns null.
        return result ?: ""
    }

    /**
     * Main dispatcher for navigation. Numeric fields are read with anyNumToInt or anyNumToLong,
     * and a field that converts to 0 is treated as absent in the room, befrom and follow/fans
     * checks.
     */
    override fun turnPage(turnData: PageTarget?, mContext: Activity?, pageOrigin: Int) {
        // The Activity is needed for every launch, so nothing happens without it or without a
        // target.
        if (mContext == null || turnData == null) return
        // A null name becomes an empty string, which matches no branch and so opens nothing.
        when (turnData.name ?: "") {
            "room" -> {
                val uid = turnData.data["uid"].anyNumToLong()
                val roomId = turnData.data["roomId"].anyNumToLong()
                val gameId = turnData.data["gameId"].anyNumToLong()

                // befrom 缺省时用入口 pageOrigin
                val befrom = turnData.data["befrom"].anyNumToInt().let { if (it == 0) pageOrigin else it }
                // The "befrom" rule above means a request with no befrom, arriving with pageOrigin
                // 3, reports source 3. A non-zero gameId selects the password-aware room opening,
                // which passes a JSON extra such as {"gameId":7}. A zero gameId uses the plain
                // search or join.
                if (gameId != 0L) {

                    // Without a uid the room has to be looked up by its number first. A roomId of
                    // zero or less stops here.
                    if (uid == 0L) {
                        // 房间号
                        if (roomId <= 0) return

                        // Set before the asynchronous search starts, so MainMvpActivity can see
                        // that a room jump is on the way.
                        MainMvpActivity.pendingRoomJump = true
                        // The callback opens the room of the first search result's owner uid. The
                        // lambda's "" is its return value to roomSearch.
                        CoreImplManager.getCore(ICoreRoomCore::class.java)?.roomSearch(
                            roomId.toString(), false
                        ) {
                            // An empty result list opens nothing, and pendingRoomJump is not reset
                            // in this method.
                            if (it.isNotEmpty()) {
                                mContext.let {context->
                                    PageNavigator.openAvRoomWithPassword(
                                        context,
                                        (it[0] as CoreHomeRoom).uid,
                                        false,
                                        1,
                                        "{\"gameId\":$gameId}",
                                        befrom
                                    )
                                }
                            }

                            ""
                        }


                    } else {
                        // uid
                        mContext.let {context->
                            PageNavigator.openAvRoomWithPassword(
                                context,
                                uid,
                                false,
                                1,
                                "{\"gameId\":$gameId}",
                                befrom
                            )
                        }

                    }

                } else {

                    // Same lookup-by-number rule as above, but the search is started with a null
                    // callback, so this method launches nothing itself after the search.
                    if (uid == 0L) {
                        // 房间号
                        if (roomId <= 0) return

                        MainMvpActivity.pendingRoomJump = true
                        CoreImplManager.getCore(ICoreRoomCore::class.java)?.roomSearch(
                            roomId.toString(), true, null
                        )

                    } else {
                        // uid
                        mContext.let { PageNavigator.joinAvRoom(it, uid, befrom) }

                    }

                }

            }

            "follow" -> {
                // A uid above zero opens that user's follow list. Zero or less opens the current
                // user's own list.
                val uid = turnData.data["uid"].anyNumToLong()
                mContext.run {
                    // Inside run, this and mContext are the same Activity.
                    if (uid > 0L) {
                        PageNavigator.openFollowListOfUser(this, uid)
                    } else {
                        PageNavigator.openFollowList(mContext)
                    }
                }

            }

            "fans" -> {
                mContext.run {
                    val uid = turnData.data["uid"].anyNumToLong()
                    if (uid > 0L) {
                        PageNavigator.openFansListOfUser(mContext, uid)
                    } else {
                        PageNavigator.openMyFansList(mContext)

                    }
                }
            }

            "userInfo" -> {
                // 优先取 turnData.data 内的 befrom，没有则用入口 pageOrigin
                val beforeFrom = turnData.data["befrom"].anyNumToInt().let { if (it == 0) pageOrigin else it }
                // Unlike "room", the uid is passed as converted, so a missing uid reaches
                // openUserInfoWithSource as whatever anyNumToLong yields.
                mContext.run {
                    PageNavigator.openUserInfoWithSource(
                        mContext,
                        turnData.data["uid"].anyNumToLong(),
                        beforeFrom
                    )
                }
            }

            "agency" -> {
                // The URL is cast to String. The "parameter" entry is turned into query
                // parameters, and the result goes to an ACTION_VIEW intent, which lets the system
                // choose an app to handle the URI.
                val url = turnData.data?.get("url") ?: ""
                val uri = Uri.parse(buildToUrl(turnData.data?.get("parameter"), url as String))
                val intentBrower = Intent(Intent.ACTION_VIEW, uri)
                mContext.startActivity(intentBrower)

            }

            "toGame" -> {
                // gameId and roomId are passed straight to GameMvpActivity with no zero checks.
                val gameId = turnData.data?.get("gameId").anyNumToInt()
                val roomId = turnData.data?.get("roomId").anyNumToLong()
                GameMvpActivity.start(mContext, gameId, roomId)
            }

            "indexGame" -> {

                // If a room screen is alive, it is told to refresh before the main screen switches
                // to the message tab.
                if (ActivityInstanceManager.getInstance()
                        .hasActivity(AVRoomMvpActivityV2::class.java)
                ) {
                    val avRoomMvpActivityV2 = ActivityInstanceManager.getInstance().findActivity(
                        AVRoomMvpActivityV2::class.java
                    )
                    avRoomMvpActivityV2?.onRoomUpdate()
                }
                MainMvpActivity.launchMessageTab(mContext)
            }

            "store" -> {
                // "tagid" picks the store page type. The same key picks the tab for "myDress"
                // below.
                StoreMvpActivity.startWithPageType(mContext, turnData.data["tagid"].anyNumToInt())
            }
            "myDress"->{
                MyDressMvpActivity.start(mContext, turnData.data["tagid"].anyNumToInt())
            }

            "toBroswer" -> {
                val url = turnData.data?.get("url") ?: ""
                val uri = Uri.parse(buildToUrl(turnData.data?.get("parameter"), url as String))
                val intentBrower = Intent(Intent.ACTION_VIEW, uri)
                mContext.startActivity(intentBrower)

            }

            "vip" -> {
                // The "h5url" value is cast to String and opened in the in-app WebView with no
                // parameter handling.
                val url = turnData.data["h5url"] as String
                mContext.run { WebViewActivity.startWebView(mContext, url) }
            }

            "friends" -> {
                mContext.run { startActivity(Intent(mContext, FriendListUIActivity::class.java)) }
            }

            "feedback" -> {
                mContext.run { startActivity(Intent(mContext, FeedbackActivity::class.java)) }
            }

            "feedback_history" -> {
                // Rebuilds a feedback record from the flat data map so the detail screen can open
                // without fetching it again.
                val bean =
                    FeedbackHistoryBean()
                bean.setType(turnData.data["type"].anyNumToInt())
                bean.id = turnData.data["id"].anyNumToLong()
                bean.setIsStop(turnData.data["isStop"].anyNumToInt())
                bean.setFirstReply(turnData.data["firstReply"].anyNumToInt())
                bean.setIsNew(turnData.data["isNew"].anyNumToInt())
                // A missing ctime or feedbackErbanNo becomes 0L through the elvis operator.
                bean.setCtime(turnData.data["ctime"]?.let { it.anyNumToLong() } ?: 0L)
                bean.setFeedbackErbanNo(turnData.data["feedbackErbanNo"]?.let { it.anyNumToLong() } ?: 0L)
                // The last argument is passed as given to openFeedbackDetails.
                PageNavigator.openFeedbackDetails(mContext, bean, 0x3C5)

            }

            "feedback_inbox" -> {
                // Each extra stays null when its key is missing, so InBoxFeedbackActivity can tell
                // an absent value from zero.
                val i = Intent(mContext, InBoxFeedbackActivity::class.java)
                var tagId: Int? = null
                turnData.data?.get("tagid")?.let { it.anyNumToInt() }?.run {
                    tagId = this
                }
                i.putExtra("tagId", tagId)
                var extraType: Int? = null
                turnData.data?.get("extraType")?.let { it.anyNumToInt() }?.run {
                    extraType = this
                }
                i.putExtra("extraType", extraType)
                mContext.startActivity(i)
            }

            "charge" -> {
                mContext.startActivity(Intent(mContext, PayMainMvpActivity::class.java))
            }

            "chat" -> {
                // uid and sendContent are compared as text, and send as its stored value, so a
                // send of 0 or a missing send means no message is sent.
                val sendContent = turnData.data["sendContent"] ?: ""
                val uid = turnData.data["uid"] ?: ""
                val send = turnData.data["send"] ?: 0
                if (uid.toString().isNotEmpty()) {
                    // When a text and a non-zero send are present, a one-to-one text message is
                    // sent before the chat opens. For example, uid "123", sendContent "hi", send 1
                    // sends "hi" to 123 and then opens the chat.
                    if (sendContent.toString().isNotEmpty() && send != 0) {
                        //1v1文本消息
                        val message = MessageBuilder.createTextMessage(
                            "$uid",  // 聊天对象的 ID，如果是单聊，则是用户的 uid，如果是群聊，则是群组的 id
                            SessionTypeEnum.P2P,  // 聊天类型，单聊或群组
                            sendContent.toString() // 文本内容
                        )
                        MsgSendHelper.sendMessage(message, false)
                    }
                    // The chat opens for any non-empty uid, whether or not a message was sent.
                    NimUIKitManager.startP2P(mContext, "$uid")
                }
            }

            "hall"->{

                // Same room refresh as "indexGame", but it lands on the home tab.
                if (ActivityInstanceManager.getInstance()
                        .hasActivity(AVRoomMvpActivityV2::class.java)
                ) {
                    val avRoomMvpActivityV2 = ActivityInstanceManager.getInstance().findActivity(
                        AVRoomMvpActivityV2::class.java
                    )
                    avRoomMvpActivityV2?.onRoomUpdate()
                }
                MainMvpActivity.launchHomeTab(mContext)
            }

            "uploadCustomCar"->{
                // Asks the server whether a custom car can be uploaded. CustomCarCallback then
                // decides between the upload screen and a toast.
                CustomCarPresenter().fetchCustomCar(1, CustomCarCallback(mContext))
            }

            "clanList"->{
                mContext.startActivity(Intent(mContext, FamilyRankActivity::class.java))
            }

            "clanDetails"->{
                // A missing clanId opens the detail screen with clan id 0.
                val clanId = turnData.data?.get("clanId")?.let { it.anyNumToLong() }
                FamilyDetailActivity.start(mContext,clanId?:0L)
            }

            "webView"->{
                // The URL is cast to String. The JSON path never sets backType, so strings parsed
                // by parseData always reach here with backType 0.
                val url = turnData.data["url"] ?: ""
                val s = url as String
                // Missing extraType or backType default to 0 before conversion.
                val extraType = (turnData.data["extraType"] ?: 0).anyNumToInt()
                val parameter = turnData.data["parameter"]
                val backType = (turnData.data["backType"] ?: 0).anyNumToInt()
                // Query parameters are appended before WebAppUtils.getUrl processes the full URL.
                val fullUrl = buildToUrl(parameter, s)
                // Both extraType branches make the same calls. Only backType == 1 switches to the
                // launcher with back handling.
                if (extraType == 2) {
                    if (backType == 1) {
                        WebViewActivity.startWebViewWithBackType(mContext, WebAppUtils.getUrl(fullUrl))
                    } else {
                        WebViewActivity.startWebView(mContext, WebAppUtils.getUrl(fullUrl))
                    }
                } else {
                    if (backType == 1) {
                        WebViewActivity.startWebViewWithBackType(mContext, WebAppUtils.getUrl(fullUrl))
                    } else {
                        WebViewActivity.startWebView(mContext, WebAppUtils.getUrl(fullUrl))
                    }
                }
            }

            "download"->{
                // Opens the store listing, or shows a toast if that fails.
                transferToGooglePlay(mContext)
            }
        }
    }



    /**
     * Parses the string and forwards it with the same Activity and origin. A null string does
     * nothing.
     */
    override fun turnPage(data4Parse: String?, context: Activity?, pageOrigin: Int) {
        if (data4Parse == null) return
        // parseData returns null for names it does not handle and for JSON it cannot parse. That
        // null is replaced by an empty map before the PageTarget is built.
        turnPage(PageTarget(parseData(data4Parse) ?: emptyMap()), context, pageOrigin)
    }

    /**
     * Overload without a source. It does no navigation at all.
     */
    fun turnPage(turningData: PageTarget?, context: Activity?){
        // 不做跳转
    }

    /**
     * Maps a parameter name to a query fragment. "version" and "id" get an empty value, "download"
     * gets the store flag, and anything else is used as-is.
     */
    private fun getParams(param: String): String {
        return when (param) {
            "version" -> "$param="
            "id" -> "$param="
            "download" -> "$param=${FlavorHandlerProxy.getInstance().hasNewerGoogle()}"
            else -> param
        }
    }

    /**
     * Parses JSON into a map through Gson. MapTypeToken keeps the generic map type, which Gson
     * needs to build a Map rather than a raw object.
     */
    fun getData(json: String?): Map<String, Any?>? {
        return JsonUtils.fromJson(json, MapTypeToken())
    }

    /**
     * Only the named pages below produce a map, and each keeps only the fields read for it.
     * Missing numbers become 0 and missing strings become empty through the opt* getters.
     */
    fun parseData(json: String?): Map<String,Any>? {
        if (null == json) return null
        try {
            // Malformed JSON throws here, and the exception is caught below, so the method returns
            // null.
            val jsonRoot = JSONObject(json)
            val name = jsonRoot.optString("name")
            val skipType = jsonRoot.optInt("skiptype")
            val jsonData = jsonRoot.optJSONObject("data")

            mutableMapOf<String, Any>("name" to name, "skiptype" to skipType)

            // Every branch returns a map with "name", "skiptype" and "data". A missing "data"
            // object gives an empty data map.
            when (name) {

                "follow" -> {
                    // 关注页
                    val data: Map<String, Any?> =
                        if (null == jsonData) mapOf() else mapOf("uid" to jsonData.optLong("uid"))
                    // The map has no "befrom", so the turnPage "userInfo" and "room" branches fall
                    // back to pageOrigin for anything parsed here.
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }

                "download" -> {
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "feedback_inbox" -> {
                    // Always stores both keys as Ints when data exists. A missing tagid is stored
                    // as 0, not left out.
                    val data: Map<String, Any?> = if (null == jsonData) mapOf() else mapOf(
                        "tagid" to jsonData.optInt("tagid"),
                        "extraType" to jsonData.optInt("extraType")
                    )
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }

                "feedback" -> {
                    // 反馈
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "charge" -> {

                    // 充值页面
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "room" -> {
                    // 房间
                    val data: Map<String, Any?> =
                        if (null == jsonData) mapOf()
                        else if (jsonData.optInt("gameId") > 0) mapOf(
                            "uid" to jsonData.optLong("uid"),
                            "roomId" to jsonData.optLong("roomId"),
                            "gameId" to jsonData.optInt("gameId")
                        )
                        else mapOf(
                            "uid" to jsonData.optLong("uid"),
                            "roomId" to jsonData.optLong("roomId")
                        )

                    // For rooms, gameId is included only when it is above zero. Otherwise the
                    // dispatcher reads it as 0 and takes the path without a gameId.
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )

                    return map

                }

                "hall" -> {
                    // 大厅
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "userInfo" -> {
                    // 详情页
                    val data: Map<String, Any?> =
                        if (null == jsonData) mapOf() else mapOf("uid" to jsonData.optLong("uid"))

                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map

                }

                "fans" -> {
                    // 粉丝页
                    val data: Map<String, Any?> =
                        if (null == jsonData) mapOf() else mapOf("uid" to jsonData.optLong("uid"))
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }

                "toBroswer" -> {
                    // "parameter" stays a JSONArray (null if absent), which buildToUrl iterates by
                    // index.
                    val data: Map<String, Any?> = if (null == jsonData) mapOf() else mapOf(
                        "url" to jsonData.optString("url"),
                        "parameter" to jsonData.optJSONArray("parameter")
                    )

                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )

                    return map
                }

                "uploadCustomCar"->{
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "toGame" -> {
                    // gameId is stored as Int and roomId as Long, matching the conversions done in
                    // turnPage.
                    val map: Map<String, Any?> = if (null == jsonData) mapOf() else mapOf(
                        "gameId" to jsonData.optInt("gameId"),
                        "roomId" to jsonData.optLong("roomId")
                    )

                    return mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to map
                    )

                }

                "friends" -> {
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "chat" -> {
                    // uid is kept as a string here, so the chat branch checks it as text. A
                    // missing send becomes 0, which blocks sending.
                    val map: Map<String, Any?> = if (null == jsonData) mapOf() else {
                        val uid = jsonData.optString("uid")
                        val sendContent = jsonData.optString("sendContent") ?: ""
                        val send = jsonData.optInt("send")
                        mapOf(
                            "uid" to uid,
                            "sendContent" to sendContent,
                            "send" to send
                        )
                    }

                    return mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to map
                    )
                }

                "myDress" -> {
                    val data: Map<String, Any?> =
                        if (null != jsonData) mapOf("tagid" to jsonData.optInt("tagid")) else mapOf()
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }

                "indexGame" -> {
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "store" -> {
                    val data: Map<String, Any?> =
                        if (null != jsonData) mapOf("tagid" to jsonData.optInt("tagid")) else mapOf()
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }

                "clanList"->{
                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to mapOf<String,Any?>()
                    )
                    return map
                }

                "feedback_history" -> {
                    // ctime is kept as a string while the other fields are Ints, and the
                    // dispatcher converts each one again.
                    val map: Map<String, Any?> = if (null == jsonData) mapOf() else mapOf(
                        "type" to jsonData.optInt("type"),
                        "id" to jsonData.optInt("id"),
                        "isStop" to jsonData.optInt("isStop"),
                        "firstReply" to jsonData.optInt("firstReply"),
                        "isNew" to jsonData.optInt("isNew"),
                        "ctime" to jsonData.optString("ctime"),
                        "feedbackErbanNo" to jsonData.optInt("feedbackErbanNo")
                    )
                    // skiptype is fixed at 1 for this name, whatever the input held.
                    return mapOf(
                        "name" to name,
                        "skiptype" to 1,
                        "data" to map
                    )

                }

                "clanDetails"->{
                    // clanId is read as an Int and later converted to Long for
                    // FamilyDetailActivity.
                    val data: Map<String, Any?> = if (null != jsonData) mapOf(
                        "clanId" to jsonData.optInt("clanId")
                    ) else mapOf()

                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }

                "webView"->{
                    // Only url, extraType and parameter are carried, so backType is not part of
                    // the parsed data.
                    val data: Map<String, Any?> = if (null != jsonData) mapOf(
                        "url" to jsonData.optString("url"),
                        "extraType" to jsonData.optInt("extraType"),
                        "parameter" to jsonData.optJSONArray("parameter")
                    ) else mapOf()

                    val map = mapOf(
                        "name" to name,
                        "skiptype" to skipType,
                        "data" to data
                    )
                    return map
                }
            }


        } catch (e: Exception) {
            // Parsing errors are printed and swallowed, so callers only see the null below.
            e.printStackTrace()
        }

        // Reached for unknown names or after an exception.
        return null
    }

    /**
     * Subclassed so the full generic type survives at runtime for Gson.
     */
    class MapTypeToken : TypeToken<Map<String, Any?>>()

    /**
     * Holds the Activity that started the request so the upload screen can be launched from it
     * when the response comes back.
     */
    private class CustomCarCallback(private val activity: Activity) : RxNetClient.ResponseCallback<ServiceResult<CustomCarResultBean?>?>() {

        /**
         * Acts only on a non-null, successful response that carries data. Any other response is
         * ignored.
         */
        override fun onResponse(response: ServiceResult<CustomCarResultBean?>?) {
            if (response != null) {
                if (response.isSuccess && response.data != null) {
                    val resultBean = response.data
                    // canUpload == 1 opens the upload screen with the upload cost. Any other value
                    // shows the server's message as a toast.
                    val isUpload = resultBean!!.canUpload == 1
                    val cost = resultBean.uploadCost
                    if (isUpload) {
                        CustomCarUploadActivity.launch(activity, cost)
                    } else {
                        val err = resultBean.uploadMessage
                        AppUtil.showToastText(err)
                    }
                }
            }
        }

        /**
         * Network errors are dropped, so the user sees nothing when the check fails.
         */
        override fun onError(e: Exception) {

        }
    }

    private fun transferToGooglePlay(context: Context) {
            // 直接进入商店页面
        try {
            val uri =
                Uri.parse("market://details?id=com.example.app")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Limiting the intent to the store package means no other app can take it. If the
            // store is not installed, startActivity throws.
            intent.setPackage(googlePlay)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the Context is not an
            // Activity.
            context.startActivity(intent) // 跳转googleplay
        } catch (e: Exception) {
            // Any failure, such as a missing store app, is shown as a short toast with the
            // exception text instead of crashing.
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Package name of the Google Play Store app, used to target the store intent.
         */
        const val googlePlay = "com.android.vending"
    }
}
