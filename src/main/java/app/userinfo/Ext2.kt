/*
 * Holds device and sign-up context attached to a user, filled by Gson from the JSON key named in
 * each annotation.
 */
package app.userinfo

import com.google.gson.annotations.SerializedName

/**
 * networkState defaults to -1 rather than 0, so a missing key stays distinct from a state value of
 * 0 in the JSON.
 */
data class Ext2(

    @SerializedName("channel")
    var channel: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("from")
    var from: String? = null,

    @SerializedName("imei")
    var imei: String? = null,

    @SerializedName("ip")
    var ip: String? = null,

    @SerializedName("network_state")
    var networkState: Int = -1,

    @SerializedName("phone_brand")
    var phoneBrand: String? = null,

    @SerializedName("province")
    var province: String? = null,

    @SerializedName("version_code")
    var versionCode: String? = null
)
