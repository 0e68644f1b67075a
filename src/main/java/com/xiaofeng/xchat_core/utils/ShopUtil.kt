package com.xiaofeng.xchat_core.utils

import org.json.JSONArray

object ShopUtil {

    // 提供 全局配置 获取接口

    // 需要展示哪些 tab (按照service 要求的顺序 )
    var tabsId: List<Int> = mutableListOf()
        get() {
            // An unset or empty list, including an empty server array, falls back to tabs 2, 1, 5,
            // 7.
            if (field.isNullOrEmpty()) {
                return listOf(2, 1, 5, 7)
            }
            return field
        }

    private fun convertJsonArrayToList(jsonArray: JSONArray): List<Int> {
        val list = mutableListOf<Int>() // 创建一个空的列表
        for (i in 0 until jsonArray.length()) { // 遍历 JSONArray 中的每个元素
            // Every element must be an object or this throws. A missing shelfId becomes 0.
            val jsonObject = jsonArray.getJSONObject(i) // 获取 JSONObject
            val shelfId = jsonObject.optInt("shelfId") // 获取 shelfId 值
            list.add(shelfId) // 将 shelfId 添加到列表中
        }
        return list // 返回列表
    }

    /*
    * 解析 接口 返回数据
    * */
    fun parseJSONArray(jsonArray: JSONArray?) {
        // null keeps the previous tabs.
        if (jsonArray == null) return
        val list = convertJsonArrayToList(jsonArray)// 将 JSONArray 转换为列表
        tabsId = list
    }

    fun selectTitleFromConfig() {
        return
    }

    fun selectFragmentsFromConfig() {
        return
    }
}
