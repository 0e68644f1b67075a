/*
 * Handles the room's luck games: it picks drawables for a game type and result number, tracks
 * played keys, and sends a game request to the server. sendDiceMsg checks mute, chat block, public
 * chat switch, mic status and cooldown, in that order. Each failed check ends with a toast, or
 * silently for the chat block. Only then does it post the current member as JSON. lastTimePlay
 * changes only after a response with code 200, so the cooldown counts from the last accepted send.
 */
package com.xiaofeng.xchat_core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.xiaofeng.msgChat.utils.getDefaultParamsWithTicket
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachParser
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.StringFormatUtil
import com.xiaofeng.xchat_framework.utils.util.ChatBanChecker
import org.json.JSONObject

object LuckyGameUtils {
    /**
     * Time in milliseconds of the last accepted send; the initial 0 lets the first send pass the
     * cooldown.
     */
    var lastTimePlay: Long = 0
    /**
     * hasPlayed treats a key that is missing here as not played.
     */
    var mapPlayedHistory: MutableMap<String,Boolean> = mutableMapOf()// false 没玩过 true 玩过

    private fun isTimeOverTarget(): Boolean {
        val nowTime = System.currentTimeMillis()
        // The comparison is strict, so a send exactly 3800 ms after the last accepted one is still
        // refused.
        return (nowTime - lastTimePlay > 3800)// 每3.8秒可以猜一次
    }

    fun clearLuckyHistory() {
        mapPlayedHistory.clear()
        CoreIMCustomAttachParser.nowGameIndex = 2
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getGameDrawable(context: Context, type: Int, num: Int): Drawable? {
        // Fallback image, kept when type is not 1 to 3 or num is out of range for the chosen list.
        var id = R.drawable.ic_mora
        val moraList = arrayOf(R.drawable.ic_stone, R.drawable.ic_scissors, R.drawable.ic_cloth)
        val numList = arrayOf(
            R.drawable.num_0,
            R.drawable.num_1,
            R.drawable.num_2,
            R.drawable.num_3,
            R.drawable.num_4,
            R.drawable.num_5,
            R.drawable.num_6,
            R.drawable.num_7,
            R.drawable.num_8,
            R.drawable.num_9,
            R.drawable.num_0
        )
        val diceList = arrayOf(
            R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
            R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6
        )
        when (type) {
            1 -> {// 猜拳
                // num is one-based here: 1, 2 and 3 pick stone, scissors and cloth, while 0 or 4
                // keep the fallback.
                if (num >= 1 && num - 1 < moraList.size)
                    id = moraList[num - 1]
            }
            2 -> { // 骰子
                if (num >= 1 && num - 1 < diceList.size)
                    id = diceList[num - 1]
            }
            3 -> { // 数字
                // num is zero-based here: 0 to 9 pick the matching digit, 10 picks the repeated
                // num_0 at the end, and larger values keep the fallback.
                if (num < numList.size)
                    id = numList[num]
            }
        }
        return context.getDrawable(id)
    }

    fun hasPlayed(key: String): Boolean {
        if (mapPlayedHistory == null) {
            mapPlayedHistory = mutableMapOf()
        }
        return mapPlayedHistory[key] ?: false
    }


    fun sendDiceMsg(type: Int) {
        // A muted owner member gets a toast with the formatted mute time instead of a send.
        if (AvRoomDataManager.get().getmOwnerMember() != null
            && AvRoomDataManager.get().getmOwnerMember().isMsgMute
        ) {
            AppUtil.showToastText(
                AppUtil.getAppStringFormatted(
                    R.string.mute_time_tips,
                    StringFormatUtil.formatTime(AvRoomDataManager.get().getmOwnerMember().mute_exe_time)
                )
            )
            return
        }
        if (ChatBanChecker.isChatBlockedByType1()) return
        val isOnMic =
            AvRoomDataManager.get()
                .isOnMic(CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid)
        // A chatroomShowLuckyNum of 1 lets members who are not on mic send too; any other value
        // requires being on mic.
        val openSwitch = AvRoomDataManager.get().roomInfo.chatroomShowLuckyNum
        var needPermission = true
        if (openSwitch == 1) {
            needPermission = false
        }
        // Any non-zero publicChatSwitch blocks sending, and it is checked before mic status.
        if (AvRoomDataManager.get().roomInfo.publicChatSwitch != 0) {
            AppUtil.showToastRes(R.string.shut_down_room_chat)
            return
        }
        if (!isOnMic && needPermission) {
            AppUtil.showToastRes(R.string.no_mic_nor_board)
            return
        }
        // Both EmotionUtils.couldSend and the local cooldown must pass; a refused tap does not
        // touch lastTimePlay, so it does not extend the wait.
        if (!EmotionUtils.couldSend() || !isTimeOverTarget()) {
            AppUtil.showToastRes(R.string.plz_wait_til_played)
            return
        }
        val member =
            FunctionUtils.getCurrentChatMember(AvRoomDataManager.get().getmOwnerMember())
        // The member goes through Gson, then a fastjson parse and toString, so it is sent as one
        // JSON string among the request parameters.
        val memberString = Gson().toJson(member)
        val json = JSON.parseObject(memberString).toString()
        // Copies the default parameters with ticket into a mutable map before type, roomUid and
        // member are added.
        val wrapper = getDefaultParamsWithTicket().toMutableMap()
        //类型 1.猜拳 2.骰子
        wrapper["type"] = type.toString()
        wrapper["roomUid"] = AvRoomDataManager.get().roomInfo.uid.toString()
        wrapper["member"] = json
        RxNetClient.getInstance().request(UriProvider.numOfDiceMora777(),
            wrapper,
            object : RxNetClient.ResponseCallback<JSONObject>() {
                // Network errors only print the stack trace: no toast is shown and the cooldown
                // stays unchanged.
                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                }

                override fun onResponse(response: JSONObject?) {

                    // Any response other than code 200 shows the server's message; "failed"
                    // appears only when the response itself is null.
                    if (response != null &&
                        response.optInt("code") == 200
                    ) {
                        // 数据请求成功才重置 发送 提醒时间
                        lastTimePlay = System.currentTimeMillis()
                    } else {
                        AppUtil.showToastText(response?.optString("message") ?: "failed")
                    }

                }
            })
    }
}
