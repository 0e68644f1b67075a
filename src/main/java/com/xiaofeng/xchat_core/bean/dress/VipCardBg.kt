/*
 * Adds VIP card background fields to DressAble: days, isUse and topDistance can only be set inside
 * the class, while the URL fields and allowPurse are read-only.
 */
package com.xiaofeng.xchat_core.bean.dress

class VipCardBg : DressAble() {
    /**
     * 已购天数
     */
    var days = 0
        private set

    /**
     * 是否使用
     */
    var isUse = 0
        private set

    /**
     * 顶部距离
     */
    var topDistance = 0
        private set

    /**
     * vip卡资源url
     */
    val resUrl: String? = ""

    /**
     * vip卡图片url
     */
    val picUrl: String? = ""

    /**
     * 是否支持转赠
     */
    val allowPurse = 1
}
