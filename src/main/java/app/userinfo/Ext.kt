/*
 * Holds a user's extra profile details as Gson reads them by each annotation's key; absent keys
 * keep the defaults, null or 0.
 */
package app.userinfo

import com.google.gson.annotations.SerializedName

data class Ext(
    @SerializedName("birthday")
    var birthday: String? = null,

    @SerializedName("bust")
    var bust: String? = null,

    @SerializedName("constellation")
    var constellation: String? = null,

    @SerializedName("education")
    var education: Int = 0,

    @SerializedName("job")
    var job: Int = 0,

    @SerializedName("weight")
    var weight: String? = null
)
