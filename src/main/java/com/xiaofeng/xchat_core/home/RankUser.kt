/*
 * Models one entry of a ranking list: the user's identity, score values, levels, headwear, room,
 * pairing partner, badges and clan, all set once in init apart from a few cached or mutable
 * fields. Three derived values are built on first request and kept in fields: an SVGAKVEntity, a
 * UserTagBean of level badges and a styled VIP name from VipManagerV2. Because each is cached,
 * later reads return the first result. A value passed in through the constructor skips building
 * entirely.
 */
package com.xiaofeng.xchat_core.home

import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_core.widget.badge.BadgeBean
import com.xiaofeng.xchat_core.widget.badge.UserTagBean
import com.xiaofeng.xchat_core.widget.badge.UserTagItemBean

class RankUser(uid: Long,
               num: Double?,
               exp: Double?,
               erbanNo: Int,
               nick: String,
               avatar: String,
               userLevel: Int= 0,
               charmLevel: Int= 0,
               cpLevel: Int= 0,
               nobleId: Int= 0,
               headwearUrl: String?= "",
               headwearId: Long= 0,
               headwearName: String= "",
               dynamicHeader: Boolean,
               roomId: Long?= 0,
               uniqueRoomId: Int= 0,
               colorNameId: Int= 0,
               roomTitle: String?= "--",
               roomAvatar: String?= "",
               cpAvatar: String?= "",
               cpNick: String?= "",
               badgeBean: UserTagBean?= null,
               vipName: CharSequence?= null,
               cpTopNum: Int= 0,
               cpUsersData: CpUsersData?= null,
               entity: SVGAKVEntity?= null,
               userBadge: List<BadgeBean>,
               clanId: Int,
               clanName: String,
               clanAvatar: String) {
    /**
     * uid
     */
    val uid: Long

    /**
     * 魅力值or财富值
     */
    val num: Double?

    /**
     * 体验值
     */
    val exp: Double?

    /**
     * erbanNo
     */
    val erbanNo: Int

    /**
     * 用户昵称
     */
    val nick: String

    /**
     * 头像地址
     */
    val avatar: String

    /**
     * 用户等级
     */
    val userLevel: Int

    /**
     * 明星/魅力等级
     */
    val charmLevel: Int

    /**
     * cp等级
     */
    val cpLevel: Int
    /**
     * Cached tag bean returned by getTagBean; a non-null constructor argument is used as the final
     * value.
     */
    private var badgeBean: UserTagBean?
    val nobleId: Int
    val headwearUrl: String?
    val headwearId: Long
    val headwearName: String
    val dynamicHeader: Boolean

    /**
     * 房间id
     */
    val roomId: Long?

    /**
     * 展示id
     */
    val uniqueRoomId: Int

    /**
     * 名字艺术字id
     */
    val colorNameId: Int

    /**
     * 房间名字
     */
    val roomTitle: String?

    /**
     * 房间头像
     */
    val roomAvatar: String?

    /**
     * cp头像
     */
    val cpAvatar: String?

    /**
     * cp昵称
     */
    val cpNick: String?
    private var vipName: CharSequence?

    /**
     * cp巅峰排行榜 房间rank
     */
    var cpTopNum: Int

    /**
     * 用戶佩戴的勳章
     */
    val userBadge: List<BadgeBean>

    /**
     * cp信息
     */
    val cpUsersData: CpUsersData?
    var entity: SVGAKVEntity?
    val clanId: Int
    val clanName: String
    val clanAvatar: String

    /**
     * Built from this user's own fields plus the partner avatar and nick, which may be null and
     * are passed through; erbanNo is widened from Int to Long, e.g. 1024 becomes 1024L.
     */
    val svgakvEntity: SVGAKVEntity?
        get() {
            // Checks the cache field directly, so assigning null to entity makes the next read
            // rebuild it.
            if (entity == null) {
                entity = SVGAKVEntity(headwearId,
                        erbanNo.toLong(),
                        nick,
                        nobleId,
                        userLevel,
                        charmLevel,
                        cpAvatar,
                        cpNick,
                        cpLevel,
                        avatar)
            }
            return entity
        }

    /**
     * Builds the tag bean only once, combining userLevel, charmLevel and nobleId, each wrapped
     * with its own fixed type code.
     */
    fun getTagBean(): UserTagBean {
        if (badgeBean == null) {
            val builder = UserTagBean.Builder()
            builder.setLevelInfo(UserTagItemBean(2, userLevel))
                    .setStarInfo(UserTagItemBean(3, charmLevel))
                    .setVipInfo(UserTagItemBean(4, nobleId))
            badgeBean = builder.build()
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return badgeBean!!
    }

    /**
     * Returns the nick styled by VipManagerV2 for nobleId with the white colour resource, computed
     * once and then served from vipName.
     */
    fun getVipName2(): CharSequence {
        if (vipName == null) {
            vipName = VipManagerV2.getInstance().getVipName(nick, nobleId, R.color.white)
        }
        return vipName!!
    }

    //构造函数
    init {
        this.uid = uid
        this.num = num
        this.exp = exp
        this.erbanNo = erbanNo
        this.nick = nick
        this.avatar = avatar
        this.userLevel = userLevel
        this.charmLevel = charmLevel
        this.cpLevel = cpLevel
        this.nobleId = nobleId
        this.headwearUrl = headwearUrl
        this.headwearId = headwearId
        this.headwearName = headwearName
        this.dynamicHeader = dynamicHeader
        this.roomId = roomId
        this.uniqueRoomId = uniqueRoomId
        this.colorNameId = colorNameId
        this.roomTitle = roomTitle
        this.roomAvatar = roomAvatar
        this.cpAvatar = cpAvatar
        this.cpNick = cpNick
        this.badgeBean = badgeBean
        this.vipName = vipName
        this.cpTopNum = cpTopNum
        this.cpUsersData = cpUsersData
        this.entity = entity
        this.userBadge = userBadge
        this.clanId = clanId
        this.clanName = clanName
        this.clanAvatar = clanAvatar
    }
}
