package com.xiaofeng.xchat_core.user.bean

class Country {

    // Values may arrive as null from deserialization, so the getters fall back to defaults
    val countryIcon: String = ""
        get() = field ?: ""

    val countryAbbreviation: String = ""
        get() = field ?: ""

    /**
     * Unlike the other fields, a missing name falls back to placeholder text rather than empty.
     */
    val countryName: String = ""
        get() = field ?: "Country Name"

}
