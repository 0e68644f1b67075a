/*
 * Holds an item's shop and usage data, and picks its animation URL from the current language.
 */
package com.xiaofeng.xchat_core.user.bean

import com.xiaofeng.xchat_framework.utils.LocaleUtils

data class DressBubbleFloat(
    val id: Int = 0,
    val name: String = "",
    val goldPrice: Int = 0,
    val type: Int = 0,
    var realType: Int = 0,
    val picUrl: String = "",
    val allowPurse: Int = 0,
    val permanent: Int = 0,
    val animationType: Int = 0,
    private val animationUrl: String = "",
    val animationExtUrl: String = "",
    private val animationArUrl: String = "",
    val isUse: Int = 0,
    var remainingUsefulTime: String? = ""
) {

    /**
     * Recomputed on every read: animationArUrl when LocaleUtils reports Arabic, otherwise
     * animationUrl, so both private URL fields are reached only through here.
     */
    val animaUrl: String
        get() = if (LocaleUtils.isArabicLanguage()) {
            animationArUrl
        } else {
            animationUrl
        }

}
