/*
 * Holds one image address per locale, each empty by default. FestivalEntry.getPic reads the ar_SA,
 * en_US and tr_TR fields.
 */
package com.xiaofeng.xchat_core.bean

data class MultiPic(
    var ar_SA: String="",
    var en_US: String="",
    var tr_TR: String="",
    var zh_CN: String=""
)
