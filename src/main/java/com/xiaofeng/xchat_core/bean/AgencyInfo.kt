/*
 * Holds an agency's gold amount, link and online flag, and can be read from JSON.
 */
package com.xiaofeng.xchat_core.bean

import org.json.JSONObject

class AgencyInfo(
    val gold: Int,
    val url: String = "",
    val isOnline:Boolean =false
) {
    /**
     * A null object gives gold -1, while a present object that lacks the key gives 0 from optInt.
     */
    constructor(json: JSONObject?) : this(
        json?.optInt("gold") ?: -1,
        json?.optString("url")?:"",
        json?.optBoolean("isOnline")?:false
    )
}
