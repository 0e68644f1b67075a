/*
 * Mutable holder for the transfer target and amount, passed between dialogs.
 */
package com.xiaofeng.msgChat.session.fragment

class TransferInfo {
    var ayomeId = ""
    var name = ""
    var niceId = 0
    var num: Long = 0
    var time = 0
    var orderId = ""
}
