/*
 * Finds a present's name by id in a cached list; the result is null when the list is unset or has
 * no match.
 */
package com.synenix.chat.util

import com.synenix.xy.present.bean.Present

object PresentCache {
    private val TAG = "Cache"

    private var gifts: List<Present>? = null

    @JvmStatic
    fun getGiftName(giftId: Int): String? {
        gifts?.forEach {
            if (it.id == giftId) {
                AppPreferences.getInstance().getLanguageIndex()
               return@getGiftName it.name
            }
        }
        return null
    }

}
