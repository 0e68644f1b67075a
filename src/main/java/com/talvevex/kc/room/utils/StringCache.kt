package com.talvevex.kc.room.utils

/**
 * Nicks that were @mentioned from the room's message list, kept for the input until the message
 * is sent.
 */
class StringCache {
    companion object {
        val items: MutableList<String> = ArrayList()
    }
}
