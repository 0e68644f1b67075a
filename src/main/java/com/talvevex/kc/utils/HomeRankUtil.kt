/*
 * Turns a home-page ranking JSON response into a CoreHomeRoom with three parts: a list of titled
 * ranking groups, a CP ranking and a family ranking. Each part is parsed with Gson into RankUser
 * lists through a TypeToken type, and most parse paths give an empty RankData instead of failing.
 * Both the CP list and the group list get their first entry appended again at the end. The
 * companion also gates viewing by the cached user level, maps numbers to drawables and keys to
 * titles, and holds one height percent that every caller in the process shares.
 */
package com.talvevex.kc.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import app.rank2.RankInsideFragment
import com.ayome.sg.R
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.xiaofeng.xchat_core.home.CoreHomeRoom
import com.xiaofeng.xchat_core.home.RankData
import com.xiaofeng.xchat_core.home.RankUser
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_framework.utils.AppUtil
import org.json.JSONObject
import java.lang.reflect.Type

class HomeRankUtil {
    companion object{

         /**
          * When there is no cached user or no level, 0 is used, so with a minimum level of 1 the
          * check shows the toast and returns false.
          */
         fun checkViewPermission(uid: String): Boolean {
             val cacheLoginUserInfo = CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo
            if (cacheLoginUserInfo?.userLevel?:0 < RankInsideFragment.getMinLevel()){
                AppUtil.showToastRes(R.string.rank_cannot_view)
                return false
            }
            return true
        }

        @JvmStatic
        fun buildHomeRoom(context: Context, json: JSONObject): CoreHomeRoom {
            val userList = buildRankList(context, json)
            val coreHomeRoom = CoreHomeRoom(3)
            coreHomeRoom.itemType = 2
            val rankCP: RankData = buildCpRank(json)
            coreHomeRoom.rankCP = rankCP
            val rankFamily: RankData = buildFamilyRank(json)
            coreHomeRoom.rankFamily = rankFamily
            // optString yields an empty string and optBoolean yields false when the key is
            // missing.
            coreHomeRoom.urlToTurn = json.optString("cpRankingUrl")
            coreHomeRoom.openCpRankingUrl = json.optBoolean("openCpRankingUrl")
            coreHomeRoom.rankUserIcon = userList
            return coreHomeRoom
        }


        private fun buildCpRank(json: JSONObject): RankData {
            try {
                // Both keys must be present and hold arrays; if either one is missing, the result
                // is an empty RankData.
                if (!json.has("cpWeekRanking") && !json.has("cpLastWeekRanking")) {
                    return RankData(ArrayList<RankUser>(), "", "", "", 0, 0, null)
                }
                val type: Type = object : TypeToken<MutableList<RankUser?>?>() {}.getType()
                val gson = Gson()
                val cpWeek = json.optJSONArray("cpWeekRanking")
                val cpLastWeek = json.optJSONArray("cpLastWeekRanking")
                if (cpWeek == null || cpLastWeek == null) return RankData(
                    ArrayList<RankUser>(),
                    "",
                    "",
                    "",
                    0,
                    0,
                    null
                )
                // lastUsers is parsed from cpWeekRanking and usersLast from cpLastWeekRanking.
                var lastUsers = gson.fromJson<MutableList<RankUser>>(cpWeek.toString(), type)
                var usersLast = gson.fromJson<MutableList<RankUser>>(cpLastWeek.toString(), type)

                //有cp，去除空的
                if (lastUsers != null && !lastUsers.isEmpty()) {
                    // Entries without cpUsersData are dropped before positions are set.
                    lastUsers = lastUsers.filter { it.cpUsersData !=null }.toMutableList()
                }
                if (usersLast != null && !usersLast.isEmpty()) {
                    usersLast = usersLast.filter { it.cpUsersData !=null }.toMutableList()
                }

                // Positions start again at 1 in each list and count only the kept entries: with a
                // week list of [A without CP data, B, C], B gets 1 and C gets 2.
                lastUsers?.forEachIndexed { index, rankUser -> rankUser.cpTopNum = index+1 }
                usersLast?.forEachIndexed { index, rankUser -> rankUser.cpTopNum = index+1 }

                val userList = ArrayList<RankUser>()
                userList.addAll(lastUsers?: mutableListOf())
                userList.addAll(usersLast?: mutableListOf())
                // The same first object is appended at the end, so [B, C, D] becomes [B, C, D, B];
                // an empty list stays empty.
                if (userList.size > 0) userList.add(userList[0])
                val rankCP = RankData(userList, "", "", "", 0, 0, null)
                return rankCP
            } catch (e: Exception) {
                return RankData(ArrayList<RankUser>(), "", "", "", 0, 0, null)
            }
        }

            /**
             * There is no try here, so a Gson parse error reaches the caller; a key whose value is
             * not an array gives an empty list.
             */
            fun buildFamilyRank(json: JSONObject): RankData {
                val rankFamily = if (json.has("clanMonthRanking")) {
                    val type: Type = object : TypeToken<MutableList<RankUser?>?>() {}.getType()
                    val gson = Gson()
                    val array = json.optJSONArray("clanMonthRanking")
                    val userList: MutableList<RankUser> =
                        if (array == null || array.length() <= 0) ArrayList<RankUser>()
                        else  gson.fromJson<MutableList<RankUser>>(array.toString(), type)

                    RankData(userList, "", "", "", 0, 0, null)
                } else {
                    RankData(ArrayList<RankUser>(), "", "", "", 0, 0, null)
                }
                return rankFamily
            }


            private fun buildRankList(context: Context, json: JSONObject): List<RankData> {
                val rankDataList = ArrayList<RankData>()
                try {
                    val type: Type = object : TypeToken<MutableList<RankUser?>?>() {}.getType()
                    val gson = Gson()
                    val filterRankJson = filterRankJson(json)
                    // Only the whitelisted ranking keys are iterated, and each non-empty one
                    // becomes a RankData titled by getRankTitle.
                    val iterator = filterRankJson.keys()
                    while (iterator.hasNext()) {
                        val next = iterator.next()

                        // getJSONArray throws when the value is not an array; the catch then keeps
                        // the groups built so far, and the first group is not appended again.
                        val array = filterRankJson.getJSONArray(next)
                        if (array == null || array.length() == 0) continue
                        val userList: MutableList<RankUser> = gson.fromJson<MutableList<RankUser>>(array.toString(), type)
                        val rankData = RankData(
                            userList,
                            getRankTitle(next, context),
                            "",
                            "",
                            0,
                            0,
                            null
                        )
                        rankDataList.add(rankData)
                    }
                    // As in buildCpRank, the first group is repeated at the end: [wealth, charm]
                    // becomes [wealth, charm, wealth].
                    if (rankDataList.size > 0) rankDataList.add(rankDataList[0])
                } catch (ignored: java.lang.Exception) {
                }
                return rankDataList
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            fun getRankIcon(type: Int, context: Context): Drawable? {
                var resId = 0
                when (type){
                    0-> resId = R.drawable.ic_wealth_his
                    1-> resId = R.drawable.ic_charm_his
                    2-> resId = R.drawable.ic_room_his
                    3-> resId = R.drawable.ic_gift_his
                    else->{
                        resId = R.drawable.ic_game_his
                    }
                }
                return context.getDrawable(resId)
            }

            /**
             * Values 1 to 5 pick their own banners, and any other value gets banner 1.
             */
            fun getBannerDrawable(mContext: Context, num:Int): Drawable? {
                val context: Context = mContext
                var resId = 0
                when (num){
                    1-> resId = R.drawable.ic_banner_cp1
                    2-> resId = R.drawable.ic_banner_cp2
                    3-> resId = R.drawable.ic_banner_cp3
                    4-> resId = R.drawable.ic_banner_cp4
                    5-> resId = R.drawable.ic_banner_cp5
                    else->{
                        resId = R.drawable.ic_banner_cp1
                    }
                }
                return context.getDrawable(resId)
            }


            private fun getRankTitle(key: String, mContext: Context): String {
                var title: String
                // The first match in this order wins, so "charmDayRanking" gets the charm title;
                // keys that match none share the wealth title.
                title = when {
                    (key.contains("charm")) -> mContext.getString(R.string.ranking_list_for_charm)
                    (key.contains("game")) -> mContext.getString(R.string.game)
                    (key.contains("luck")) -> mContext.getString(R.string.lucky_gift)
                    (key.contains("room")) -> mContext.getString(R.string.fragment_me_room)
                    (key.contains("wealth")) -> mContext.getString(R.string.ranking_list_for_tycoon)
                    else -> mContext.getString(R.string.ranking_list_for_tycoon)
                }
                return title
            }

            /**
             * Copies only the listed keys that are present into a new object; the values are put
             * in as they are, not parsed.
             */
            private fun filterRankJson(jsonObject: JSONObject): JSONObject {
                val filterKeys = listOf<String>(
                    "wealthDayRanking", "charmDayRanking", "roomDayRanking", "luckDayRanking", "gameDayRanking", "wealthWeekRanking", "charmWeekRanking", "roomWeekRanking", "luckWeekRanking", "gameWeekRanking", "wealthMonthRanking", "charmMonthRanking", "roomMonthRanking", "luckMonthRanking", "gameMonthRanking"
                )
                val result = JSONObject()
                filterKeys.forEach {
                    if (jsonObject.has(it)) result.put(it, jsonObject.get(it))
                }
                return result
            }

            /**
             * The rank dialog's height in percent of the screen, as the rank list response sets it.
             * Shared by every caller of this companion; setWebViewHeightPercent replaces it for the whole
             * process.
             */
            private var webViewHeightPercent = 75


            fun getWebViewHeightPercent(): Int {
                return webViewHeightPercent
            }

            /**
             * The value is stored without any range check and replaces the shared percent for
             * every later caller.
             */
            fun setWebViewHeightPercent(percent: Int) {
                webViewHeightPercent = percent
            }
    }
}
