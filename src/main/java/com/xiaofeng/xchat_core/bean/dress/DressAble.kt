/*
 * Open base class holding a dress item's id, name, prices, remaining-time text and integer flags;
 * VipCardBg extends it.
 */
package com.xiaofeng.xchat_core.bean.dress

open class DressAble {
    var id = 0

    var name: String? = null
    var dailyGoldPrice = 0
    var goldPrice: Long = 0

    /**
     * 用户获得该装扮的时间授权期限，该时间为剩余时间
     */
    var remainingUsefulTime = ""

    /**
     * 是否是钱包装扮
     */
    var isPurse = 0

    /**
     * 确切的类型
     */
    var exactType = 0

    /**
     * 还剩多少级
     */
    var leftLevel = 0
}
