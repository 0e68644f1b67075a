/*
 * Chat message types with numeric codes; SEND_MOUNT is 60.
 */
package com.synenix.xy.config

enum class ChatType(val value: Int) {
    SEND_MOUNT(60);
}
