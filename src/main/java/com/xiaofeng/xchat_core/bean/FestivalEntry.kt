/*
 * Describes a festival entry with a time window, level limit and images. It builds its open and
 * zoom links by appending the entry id and the current room id. getPic chooses the image that
 * matches the device language.
 */
package com.xiaofeng.xchat_core.bean

import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_framework.utils.LocaleUtils

data class FestivalEntry(
    val canZoom: Int,
    val endTimestamp: Long,
    val entryId: Int,
    val limitLevel: Int,
    val openType: Int,
    private val openUrl: String,
    val multiPic: MultiPic,
    val startTimestamp: Long,
    private val zoomUrl: String
) {
    fun getOpenUrl():String{
        // For openUrl "a?x=1" and entryId 5 this gives "a?x=1&entryId=5&roomId=…", and without a
        // "?" the query is started instead. If there is no current room, roomId is left empty.
        val extra = if (openUrl.contains("?")) "&" else "?"
        return "$openUrl${extra}entryId=$entryId&roomId=${(AvRoomDataManager.get()?.roomInfo?.roomId ?: "")}"
    }
    fun getZoomUrl():String{
        val extra = if (zoomUrl.contains("?")) "&" else "?"
        return "$zoomUrl$extra" +
                "entryId=$entryId" +
                "&roomId=${(AvRoomDataManager.get()
                    ?.roomInfo
                    ?.roomId ?: "")}"
    }

    /**
     * Tries Turkish, then English, then Arabic. An empty match falls through to the next check,
     * and any other language gets en_US, even when en_US is empty.
     */
    fun getPic():String{
        if(LocaleUtils.isTurkish()){
            if(multiPic.tr_TR.isNotEmpty()){
                return multiPic.tr_TR
            }
        }
        if(LocaleUtils.isEnglish()){
            if(multiPic.en_US.isNotEmpty()){
                return multiPic.en_US
            }
        }
        if(LocaleUtils.isArabic()){
            if(multiPic.ar_SA.isNotEmpty()){
                return multiPic.ar_SA
            }
        }
        return multiPic.en_US
    }

}
