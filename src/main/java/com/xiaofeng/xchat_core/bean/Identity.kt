/*
 * Holds a user's identity flags and coin agency data. It is built either from JSON or from a gold
 * amount alone.
 */
package com.xiaofeng.xchat_core.bean

import org.json.JSONObject

class Identity(
    val isAnchor: Int,
    val number: Int,
    val time: Int,
    val coinAgency: AgencyInfo,
    val isCoinAgency: Int
    //是不是代理
) {
    /**
     * A null or partial object gives zeros, and the nested AgencyInfo handles a null coinAgency
     * itself.
     */
    constructor(json: JSONObject?) : this(
        json?.optInt("isAnchor") ?: 0,
        json?.optInt("number") ?: 0,
        json?.optInt("time") ?: 0,
        AgencyInfo(json?.optJSONObject("coinAgency")),
        json?.optInt("isCoinAgency") ?: 0
    )

    /**
     * Fixed values are used for every field except gold, which comes from the caller.
     */
    constructor(gold: Int) : this(
        0,
        0,
        48,
        coinAgency = AgencyInfo(gold),
        isCoinAgency = 0
    )
}
