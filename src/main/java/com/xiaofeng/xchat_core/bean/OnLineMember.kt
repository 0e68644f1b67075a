/*
 * Holds one online member of a voice room as flat fields and turns them into a badge description
 * on demand. getUserBadgeBean builds a UserTagBean on its first call. It uses the member's level,
 * noble, CP, clan and tag fields, plus room-owner and manager status read from AvRoomDataManager.
 * After that it keeps returning the same object.
 */
package com.xiaofeng.xchat_core.bean

import androidx.annotation.Keep

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.widget.badge.BadgeBean
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean
import com.xiaofeng.xchat_core.widget.badge.UserTagBean

@Keep
class OnLineMember {

    var uid: Long = 0
    var erbanNo: Int = 0
    var nick: String? = ""
    var avatar: String? = ""
    var gender: Int = 0
    var userLevel: Int = 0
    var charmLevel: Int = 0
    var isRoomManager: Boolean = false
    var isCreator: Boolean = false
    var isSuperAdmin: Boolean = false
    var expireInviteTime: Long = 0
    var isSelect: Boolean = false
    var isMute: Boolean = false
    var isOnline: Boolean = false
    var headwearId: Long = 0
    var nobleId: Int = 0
    var nobleName: String? = ""
    var carId: Int = 0
    var entranceFloatId: Int = 0
    var cpId: Long = 0
    var cpUid: Long = 0
    var cpNick: String? = ""
    var cpAvatar: String? = ""
    var cpLevel: Int = 0
    var onMic :Boolean = false
    var tagIds: String? = ""
    var userBadge: List<BadgeBean>? = null

    /**
     * 靓号颜色Id
     */
    var colorNameId: Int = 0

    /**
     * 泡泡Id
     */
    var bubbleId: Int = 0

    var score: Long = 0

    var memberState: Int = 0

    /**
     * 是否是黑名单中的用户
     */
    var isBlackList: Boolean = false

    /**
     * 是否为新用户
     */
    var isNewUser: Boolean = false

    /**
     * 是否禁语
     */
    var isBanVoice: Boolean = false

    var clanBadgeName: String? = ""
    var clanId: Long = 0
    var clanLevel: Int = 0
    var clanMemberLevel: Int = 0
    var clanMemberType: Int = 0
    var enterTime: Long = 0

    /**
     * Cache for getUserBadgeBean. It stays null until the first call and is never cleared, so
     * later edits to the fields above do not show in the returned badge.
     */
    private var mUserBadgeBean: UserTagBean? = null

    /**
     * Repeat calls return the cached object, so owner or manager changes in the room after the
     * first call are not reflected.
     */
    fun getUserBadgeBean(): UserTagBean {
        if (mUserBadgeBean == null) {
            // This Long local shadows the Int erbanNo field, and it is the value passed into
            // SVGAKVEntity below.
            var erbanNo = 0L
            try {
                erbanNo = this.erbanNo.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Owner and manager status come from the room singleton, keyed by uid as a string, not
            // from isCreator or isRoomManager on this object.
            mUserBadgeBean = BadgeUtils.getUserBadge(
                cpId,
                cpLevel,
                cpNick,
                userLevel,
                charmLevel,
                nobleId,
                AvRoomDataManager.get().isRoomOwner(uid.toString()),
                isSuperAdmin,
                AvRoomDataManager.get().getRoomManagerType(uid.toString()),
                tagIds,
                true,
                SVGAKVEntity(
                    headwearId, erbanNo, nick, nobleId, userLevel, charmLevel, cpAvatar, cpNick,
                    cpLevel, avatar
                ),
                userBadge,
                FamilyBadgeBean(clanId, clanBadgeName, clanLevel, clanMemberLevel, clanMemberType)
            )
        }

        // The !! relies on BadgeUtils.getUserBadge having returned a non-null bean when the cache
        // was filled.
        return mUserBadgeBean!!
    }

}
