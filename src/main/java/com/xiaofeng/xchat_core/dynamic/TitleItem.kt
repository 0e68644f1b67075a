/*
 * Holds a selectable title with two integer values and two URL strings.
 */
package com.xiaofeng.xchat_core.dynamic

class TitleItem(
    var select: Boolean = false,
    var title: String = "",
    var dwbS: Int,
    var dwbUS: Int,
    var urlS: String = "",
    var urlN: String = ""
)
