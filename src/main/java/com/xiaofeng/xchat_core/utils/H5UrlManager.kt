/*
 * Holds page-address strings, which start empty, and a helper that appends one query parameter.
 */
package com.xiaofeng.xchat_core.utils

object H5UrlManager {
    var roomBackgroundUploadH5 = ""
    var roomEmoticonUploadH5 = ""
    var roomAdminRuleH5 = ""
    var levelRewordUrl = ""
    var storeUniqueIdH5 = ""
    var customizeCarRuleUrl = ""

    fun String.append(key: String, value: String): String {
        // Uses & once a ? exists: "a?x=1" becomes "a?x=1&y=2".
        val symbol = if (this.contains("?")) "&" else "?"
        return "$this$symbol$key=$value"
    }
}
