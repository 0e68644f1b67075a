/*
 * Records tracking events into EventStorage when they are enabled and uploads the accumulated
 * counts. log checks the event's index against the page-access flag string before incrementing.
 * upload takes a snapshot, sends it as a JSON array in the params value, and on a successful
 * response subtracts exactly that snapshot from storage, so events logged meanwhile stay counted.
 * The uploading flag keeps one request in flight at a time.
 */
package com.xiaofeng.msgChat.utils.tracker

import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.util.FileLogger
import java.util.concurrent.atomic.AtomicBoolean

// ============ 统计器 ============

object EventTracker {

    /**
     * Set by compareAndSet when an upload starts and reset in onError, onResponse and the
     * synchronous catch; while it is true, upload returns early.
     */
    private val uploading = AtomicBoolean(false)

    // ============ 检查权限 ============

    /**
     * 检查事件是否开启（通过 pageAccessFlags 字符串检查）
     * @param eventIndex 事件在 pageAccessFlags 字符串中的索引位置
     * @return true 如果事件已开启，false 如果事件已关闭
     */
    private fun isEventEnabled(eventIndex: Int): Boolean {
        val pageAccessFlags =
            CoreImplManager.getCore(VersionsCore::class.java).getPageAccessFlags()
        // Out-of-range indexes count as disabled; e.g. flags "1011" enable indexes 0, 2 and 3, and
        // index 4 or beyond stays off.
        if (eventIndex < 0 || eventIndex >= pageAccessFlags.length) return false
        return (pageAccessFlags[eventIndex] == '1')
    }

    /**
     * 记录事件（无业务ID）
     */
    @JvmStatic
    fun log(event: Event) {
        if (isEventEnabled(event.index)) {
            EventStorage.inc(event.code)
        } else {
            FileLogger.debug("EventTracker", "Event ${event.code} is disabled by pageAccessFlags")
        }
    }

    /**
     * 上传暂存的事件数据到后端。
     * - 上传前先快照 localCache
     * - 仅上传 > 0 的条目
     * - 成功后 subtract 上传的数据（上传期间新产生的自动累加保留）
     * - 失败不做重试，数据留在 local 等待下次累积
     */
    @JvmStatic
    fun upload() {
        // The snapshot is taken before the in-flight check, so a skipped call has only read
        // storage.
        val uploadSnapshot = EventStorage.snapshot()
        if (!uploadSnapshot.needUpload()) {
            FileLogger.debug("EventTracker", "No need upload")
            return
        }

        if (!uploading.compareAndSet(false, true)) {
            FileLogger.debug("EventTracker", "Upload already in progress, skip")
            return
        }

        val params: MutableMap<String, String?> =
            CoreParamUtil.getDefaultParam()!!
        // 转接口格式: List<Map<String, Object>> → JSON array
        params.put("params", uploadSnapshot.convertToJsonArray())
        try {
            RxNetClient.getInstance().get(
                UriProvider.getPageAccessLogs(), params,
                object : RxNetClient.ResponseCallback<ServiceResult<Any?>?>() {
                    override fun onError(e: Exception) {
                        uploading.set(false)
                        FileLogger.error("EventTracker", "Upload failed: ${e.message}")
                    }

                    override fun onResponse(response: ServiceResult<Any?>?) {
                        uploading.set(false)
                        if (response != null && response.isSuccess) {
                            FileLogger.debug("EventTracker", "Upload success")
                            // Subtracting the snapshot rather than clearing keeps counts added
                            // during the request: stored 5 with snapshot 3 leaves 2.
                            EventStorage.subtract(uploadSnapshot)
                        } else {
                            // A failed or null response leaves storage unchanged for the next
                            // upload.
                            FileLogger.error("EventTracker", "Upload failed: ${response?.message}")
                        }
                    }
                }
            )
        } catch (e: Exception) {
            uploading.set(false)
            FileLogger.error("EventTracker", "Upload failed: ${e.message}")
        }
    }

    /**
     * 记录事件（带业务ID，用于区分同一事件不同场景）
     */
    @JvmStatic
    fun log(event: Event, bizId: String) {
        if (isEventEnabled(event.index)) {
            EventStorage.inc(event.code, bizId)
        } else {
            FileLogger.debug("EventTracker", "Event ${event.code} is disabled by pageAccessFlags")
        }
    }
}
