/*
 * Describes a pairing between a sender and a receiver, each carried as a CPUserInfo, together with
 * the pair's experience, level thresholds, status and headwear. Two SVGAKVEntity values are
 * derived from it: one seen from the sender's side and one from the receiver's side. Each is built
 * on first read from the two user records and cpLevel, then stored in a mutable field. Later reads
 * return the stored value unchanged unless that field is reset to null.
 */
package com.xiaofeng.xchat_core.home

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity

class CpUsersData(senderUid: Long, senderUserInfo: CPUserInfo, receiverUid: Long, receiverUserInfo: CPUserInfo, cpExperience: Long, cpLevel: Int, cpLevelName: String, cpLevelNeedMin: Long, cpLevelNeedMax: Long, cpNextLevelName: String, cpNextLevelNeedExp: Long, status: Int, createTime: String, cpHeadwearUrl: String? = "", cpDynamicHeader: Boolean, cpHeadwearId: Int, mEntity: SVGAKVEntity? = null, cpEntity: SVGAKVEntity? = null) {
    /**
     * Cache for the sender-side entity; a non-null value passed to the constructor is returned
     * as-is and never rebuilt.
     */
    var mEntity: SVGAKVEntity?
    var cpEntity: SVGAKVEntity?
    val senderUid: Long
    val senderUserInfo: CPUserInfo
    val receiverUid: Long
    val receiverUserInfo: CPUserInfo
    val cpExperience: Long
    val cpLevel: Int
    val cpLevelName: String
    val cpLevelNeedMin: Long
    val cpLevelNeedMax: Long
    val cpNextLevelName: String
    val cpNextLevelNeedExp: Long
    val status: Int
    val createTime: String
    val cpHeadwearUrl: String?
    val cpDynamicHeader: Boolean
    val cpHeadwearId: Int

    /**
     * Receiver-side entity: the receiver's headwear, number, nick and levels come first, with the
     * sender's avatar and nick in the partner slots, the mirror of getSvgaKvEntity.
     */
    val cpSvgaKvEntity: SVGAKVEntity?
        get() {
            if (cpEntity == null) {
                cpEntity = SVGAKVEntity(receiverUserInfo.headwearId.toLong(),
                        receiverUserInfo.erbanNo,
                        receiverUserInfo.nick,
                        receiverUserInfo.nobleId,
                        receiverUserInfo.userLevel,
                        receiverUserInfo.charmLevel,
                        senderUserInfo.avatar,
                        senderUserInfo.nick,
                        cpLevel,
                        receiverUserInfo.avatar)
            }
            return cpEntity
        }

    /**
     * 转换成svaga数据动画实体
     */
    fun getSvgaKvEntity(): SVGAKVEntity? {
        // Built only when the cache is empty; the sender's fields fill the leading slots and the
        // receiver's avatar and nick fill the partner slots.
        if (mEntity == null) {
            mEntity = SVGAKVEntity(
                    senderUserInfo.headwearId.toLong(),
                    senderUserInfo.erbanNo,
                    senderUserInfo.nick,
                    senderUserInfo.nobleId,
                    senderUserInfo.userLevel,
                    senderUserInfo.charmLevel,
                    receiverUserInfo.avatar,
                    receiverUserInfo.nick,
                    cpLevel,
                    senderUserInfo.avatar)
        }
        return mEntity
    }

    init {
        this.senderUid = senderUid
        this.senderUserInfo = senderUserInfo
        this.receiverUid = receiverUid
        this.receiverUserInfo = receiverUserInfo
        this.cpExperience = cpExperience
        this.cpLevel = cpLevel
        this.cpLevelName = cpLevelName
        this.cpLevelNeedMin = cpLevelNeedMin
        this.cpLevelNeedMax = cpLevelNeedMax
        this.cpNextLevelName = cpNextLevelName
        this.cpNextLevelNeedExp = cpNextLevelNeedExp
        this.status = status
        this.createTime = createTime
        this.cpHeadwearUrl = cpHeadwearUrl
        this.cpDynamicHeader = cpDynamicHeader
        this.cpHeadwearId = cpHeadwearId
        this.mEntity = mEntity
        this.cpEntity = cpEntity
    }
}
