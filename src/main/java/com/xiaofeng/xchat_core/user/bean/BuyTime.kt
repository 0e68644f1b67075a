/*
 * Holds a purchase duration option with its gold price and selection state.
 */
package com.xiaofeng.xchat_core.user.bean

class BuyTime(
    val days: String = "0",
    val goldPrice: Int = 0,
    var defaultSelect: Boolean = false,
    var autoUse:Boolean=false,
    var num:Int=0
)
