/*
 * Language choices with codes; LocaleUtil uses 2 for English and 3 for Arabic.
 */
package com.synenix.xy.config

enum class LanguageType(val value: Int) {
    ZH(1),
    EN(2),
    AR(3),
    ZHT(4),
}
