package com.xiaofeng.xchat_core.dynamic

/**
 * 动态和房间的表情数据的实体类
 */
class ExpressionData(
    /**
     * 官方表情数据
     */
    var officialEmoticon: List<FaceItem> = emptyList(),
    /**
     * 房间表情数据
     */
    var roomEmoticon: List<FaceItem>? = emptyList(),
    /**
     * 自定义表情数据
     */
    var customEmoticon: List<FaceItem>? = emptyList(),
    /**
     * 最近表情数据
     */
    var listRecently: List<FaceItem> = emptyList(),
    var canUpload: Boolean = true,
    // 表情的版本
    val emoticonVersion: String = "",
    // 上传表情的个数限制
    val uploadLimit: Int = 0
)
