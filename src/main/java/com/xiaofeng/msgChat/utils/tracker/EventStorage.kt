/*
 * Persists EventData as JSON in a private SharedPreferences file. Every public operation loads the
 * whole map, changes it and writes it back with commit inside one lock, so concurrent increments
 * and the post-upload subtraction in this process cannot overwrite each other.
 */
package com.xiaofeng.msgChat.utils.tracker

import android.content.Context
import android.content.SharedPreferences
import com.xiaofeng.xchat_framework.appllication.BaseApp

// ============ 持久化层 ============

object EventStorage {

    private const val SP_NAME = "event_tracker"
    private const val KEY_DATA = "event_data"
    private val lock = Any()

    private fun sp(): SharedPreferences =
        BaseApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    private fun load(): EventData {
        // A missing entry reads as an empty string, which fromJson turns into empty data.
        return EventData.fromJson(sp().getString(KEY_DATA, "") ?: "")
    }

    private fun save(data: EventData) {
        // commit writes before returning, so the next load under the lock sees the new value.
        val editor = sp().edit().putString(KEY_DATA, data.toStorageJson())
        // 同步提交
        editor.commit()
    }

    /** 清零 */
    fun clear() {
        synchronized(lock) {
            save(EventData())
        }
    }

    fun inc(event: String) {
        synchronized(lock) {
            val data = load()
            data.inc(event)
            save(data)
        }
    }

    fun snapshot(): EventData {
        synchronized(lock) {
            return load()
        }
    }

    fun subtract(uploaded: EventData) {
        synchronized(lock) {
            val stored = load()
            stored.subtractUploaded(uploaded)
            save(stored)
        }
    }

    fun inc(event: String, bizId: String) {
        synchronized(lock) {
            val data = load()
            data.inc(event, bizId)
            save(data)
        }
    }
}
