/*
 * Holds per-key event counts in memory and converts them to the storage and upload JSON forms.
 * Keys are either a bare code or code|bizId, subtraction drops keys that reach zero or below, and
 * fromJson restores the stored map.
 */
package com.xiaofeng.msgChat.utils.tracker

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

// ============ 数据模型 ============

/**
 * 事件数据：事件 key → 计数。
 */
class EventData {
    private val map = HashMap<String, Int>()

    fun clear() = map.clear()

    /** 计数加一。 */
    fun inc(key: String) {
        map[key] = (map[key] ?: 0) + 1
    }

    /** 是否需要上传（存在 > 0 的条目）。 */
    fun needUpload() = map.values.any { it > 0 }

    /**
     * 扣减已上传的数据。
     */
    fun subtractUploaded(uploaded: EventData) {
        for ((event, count) in uploaded.map) {
            // For example, stored 5 and uploaded 3 leaves 2, while stored 3 (or absent) and
            // uploaded 3 removes the key, so counts added during an upload survive.
            val remaining = (map[event] ?: 0) - count
            if (remaining > 0) map[event] = remaining
            else map.remove(event)
        }
    }

    /**
     * 转接口上传格式 (JSONArray)。
     * 过滤 <= 0 的条目。
     */
    fun convertToJsonArray(): String {
        val list = mutableListOf<Map<String, Any>>()
        for ((key, count) in map.filterValues { it > 0 }) {
            val item = mutableMapOf<String, Any>()
            when {
                key.contains("|") -> {
                    // A key such as CLAN_HELP|7 becomes code CLAN_HELP and bizId 7 in the uploaded
                    // item.
                    val parts = key.split("|")
                    item["code"] = parts[0]
                    item["bizId"] = parts[1]
                }
                else -> {
                    item["code"] = key
                }
            }
            item["count"] = count
            list.add(item)
        }
        return GsonUtils.toJson(list)
    }

    /** 持久化 */
    fun toStorageJson(): String = GsonUtils.toJson(map)

    companion object {
        /** 反序列化。空 / 不合法返回空 */
        fun fromJson(json: String): EventData {
            val data = EventData()
            if (json.isEmpty()) return data
            try {
                // The stored counts are read as Double and truncated to Int with toInt.
                val parsed: Map<String, Double> =
                    GsonUtils.fromJson(json, object : TypeToken<Map<String, Double>>() {}.type)
                val converted = parsed
                    .mapValues { it.value.toInt() }
                data.map.putAll(converted)
            } catch (_: Exception) {
                // 解析失败，丢弃
            }
            return data
        }
    }

    fun get(key: String): Int = map[key] ?: 0

    /** 带业务ID计数 */
    fun inc(event: String, bizId: String) {
        // An empty bizId counts under the bare event key, the same key as the no-bizId form.
        inc(if (bizId.isNotEmpty()) "${event}|${bizId}" else event)
    }
}
