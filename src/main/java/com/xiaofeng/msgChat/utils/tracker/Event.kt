/*
 * Lists the countable tracking events, each pairing the code string that is stored and uploaded
 * with an index into the page-access flag string that EventTracker checks before logging.
 */
package com.xiaofeng.msgChat.utils.tracker

// ============ 事件定义 ============

enum class Event(val code: String, val index: Int) {
    // 俱乐部页面
    CLAN_RANK("CLAN_RANK", 0),

    CLAN_HOMEPAGE("CLAN_HOMEPAGE", 1),

    CLAN_RANK_DETAIL("CLAN_RANK_DETAIL", 2),

    CLAN_HELP("CLAN_HELP", 3),
    /**
     * The code here differs from the constant's name; storage, upload and findByCode all use the
     * code.
     */
    CLAN_IM_TEAM_PAGE("IM_TEAM_PAGE", 4),

    //banner点击次数
    BANNER_CLICK("BANNER_CLICK", 5),

    CAR_ANIM_AUTO_PLAY_USER_INFO("CAR_ANIM_AUTO_PLAY_USER_INFO",6 ),

    //座驾转菜单点击
    CAR_ANIM_AUTO_PLAY_CLICK_ICON("CAR_ANIM_AUTO_PLAY_CLICK_ICON",7 ),

    //座驾动画不自动播放
    CAR_ANIM_AUTO_PLAY_SET_CLOSE("CAR_ANIM_AUTO_PLAY_SET_CLOSE",8 ),

    //座驾动画非wifi环境不自动播放
    CAR_ANIM_AUTO_PLAY_SET_WIFI_ONLY("CAR_ANIM_AUTO_PLAY_SET_WIFI_ONLY",9 ),

    //座驾音频不自动播放
    CAR_AUDIO_AUTO_PLAY_SET_CLOSE("CAR_AUDIO_AUTO_PLAY_SET_CLOSE",10 ),

    //点击召集令
    CLAN_CONVENE_CLICK("CLAN_CONVENE_CLICK",11),

    //召集令跳转次数
    CLAN_CONVENE_JUMP("CLAN_CONVENE_JUMP",12);

    companion object {
        /**
         * Built once from all entries; the codes are distinct, so no entry is shadowed, and an
         * unknown code gives null.
         */
        private val codeMap = entries.associateBy { it.code }

        fun findByCode(code: String): Event? = codeMap[code]
    }
}
