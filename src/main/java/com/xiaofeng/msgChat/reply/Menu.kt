/*
 * Lists the actions a message popup menu can report to its caller.
 */
package com.xiaofeng.msgChat.reply

enum class Menu {
    COPY,
    RESEND,
    DELETE,
    REPLY
}
