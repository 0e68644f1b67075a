/*
 * Holds a ranking list with its display settings and an optional entry for one user; getIcon picks
 * an avatar by position.
 */
package com.xiaofeng.xchat_core.home

class RankData(ranking: List<RankUser>,
               val rankName: String= "",
               val rules: String= "",
               val reward: String?= "",
               val countDown: Int= 0,
               val webviewHeight: Int= 0,
               val user: RankUser?) {
    /**
     * 排行榜
     */
    val ranking: List<RankUser>

    /**
     * 获取指定位置的avatar
     *
     * @param index  索引
     * @param isRoom 是否是获取房间icon
     * @return icon
     */
    fun getIcon(index: Int, isRoom: Boolean): String {
        // An index past the end (e.g. 3 in a three-item list) gives an empty string, as does a
        // null roomAvatar when isRoom is true.
        if (ranking.isEmpty() || ranking.size <= index) {
            return ""
        }
        return if (isRoom) ranking[index].roomAvatar?: "" else ranking[index].avatar
    }

    init {
        this.ranking = ranking
    }
}
