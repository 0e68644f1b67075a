/*
 * Immutable holder for one user's profile and headwear fields inside a pairing record; the init
 * block copies each constructor argument into the read-only property of the same name, so values
 * cannot change after construction.
 */
package com.xiaofeng.xchat_core.home

class CPUserInfo(uid: Long, erbanNo: Long, nick: String, avatar: String, nobleId: Int, userLevel: Int, charmLevel: Int, gender: Int, headwearId: Int, headwearUrl: String, headwearName: String, dynamicHeader: Boolean) {
    val uid: Long
    val erbanNo: Long
    val nick: String
    val avatar: String
    val nobleId: Int
    val userLevel: Int
    val charmLevel: Int
    val gender: Int
    val headwearId: Int
    val headwearUrl: String
    val headwearName: String
    val dynamicHeader: Boolean

    /**
     * Every val lacks an initializer, so each must be assigned here exactly once.
     */
    init {
        this.uid = uid
        this.erbanNo = erbanNo
        this.nick = nick
        this.avatar = avatar
        this.nobleId = nobleId
        this.userLevel = userLevel
        this.charmLevel = charmLevel
        this.gender = gender
        this.headwearId = headwearId
        this.headwearUrl = headwearUrl
        this.headwearName = headwearName
        this.dynamicHeader = dynamicHeader
    }
}
