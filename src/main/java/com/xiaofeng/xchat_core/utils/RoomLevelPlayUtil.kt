/*
 * Turns room level-up messages into app events and builds level number images. dealLevelUpMsg
 * parses the custom payload and posts a LevelUpEvent on EventBus. For a level change it also
 * notifies gift clients with an attachment carrying the new level, while a head-wear update posts
 * only the event. getLevelBitmap decodes one digit image per character of the level, and
 * mergeBitmaps lays them side by side into one bitmap.
 */
package com.xiaofeng.xchat_core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.xiaofeng.msgChat.utils.anyNumToLong
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachParser
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment
import com.xiaofeng.xchat_core.room.event.LevelUpEvent
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import org.greenrobot.eventbus.EventBus

class RoomLevelPlayUtil {

    companion object {
        var levelNow = 0

        /**
         * Maps one digit to its image; null or anything outside 0 to 9 falls back to the zero
         * image.
         */
        private fun getNumDrawable(num: Int?): Int {
            return when (num) {
                0 -> R.drawable.level_up_0
                1 -> R.drawable.level_up_1
                2 -> R.drawable.level_up_2
                3 -> R.drawable.level_up_3
                4 -> R.drawable.level_up_4
                5 -> R.drawable.level_up_5
                6 -> R.drawable.level_up_6
                7 -> R.drawable.level_up_7
                8 -> R.drawable.level_up_8
                9 -> R.drawable.level_up_9
                else -> R.drawable.level_up_0
            }
        }

        /**
         * The result's width is the sum of all widths and its height the tallest height: images of
         * 40x60 and 30x50 give 70x60, leaving transparent space below the shorter one.
         */
        private fun mergeBitmaps(bitmaps: List<Bitmap>?): Bitmap? {
            if (bitmaps.isNullOrEmpty()) return null
            val bmList = bitmaps.toList()
            var width = 0
            var height = 0
            for (bitmap in bmList) {
                width += bitmap.width // 宽度累加
                height = height.coerceAtLeast(bitmap.height) // 取最高的高度值
            }
            val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            var widthOffset = 0f
            for (bitmap in bmList) {
                // Each image is drawn at the running x offset with its top edge at 0, so all
                // images line up along the top.
                canvas.drawBitmap(bitmap, widthOffset, 0f, null)
                widthOffset += bitmap.width.toFloat()
            }
            return resultBitmap
        }

        private fun postRoomLevelMsg(level: Int?, roomHeadWearId: Int?, rid: String?) {
            // Missing values become -1 for the numbers and an empty string for rid, the same
            // markers dealLevelUpMsg passes for fields it does not report.
            EventBus.getDefault().post(LevelUpEvent(level ?: -1, roomHeadWearId ?: -1, rid ?: ""))
        }

        fun dealLevelUpMsg(data: SafeJsonObject?, isHeadWearUpdate: Boolean) {
            try {
                data?.apply {
                    // level and roomHeadWearId come from the parsed payload's data object and fall
                    // back to -1 when missing.
                    val bean = CoreIMCustomAttachParser.parse(this.optString("custom"))
                    val rid = this.getString("room_id") ?: ""
                    val level = bean?.data?.getInteger("level") ?: -1
                    val roomHeadWearId = bean?.data?.getInteger("roomHeadWearId") ?: -1
                    // A head-wear update sends only the head-wear id, with level -1, and skips the
                    // gift notification.
                    if (isHeadWearUpdate) {
                        postRoomLevelMsg(-1, roomHeadWearId, rid)
                        return
                    }
                    postRoomLevelMsg(level, -1, rid)
                    // Passes an attachment, holding one receive info with gift id -1 and the new
                    // level, to ICoreGiftCoreClient clients under the method name
                    // onCoreReceiveGiftMsg.
                    CoreManager.notifyClients(ICoreGiftCoreClient::class.java, "onCoreReceiveGiftMsg",
                        CoreMultiGiftAttachment(10005, 1).apply {
                            this.roomId = rid
                            this.setMultiGiftReceiveInfoList(
                                listOf(
                                    CoreMultiGiftReceiveInfo().apply {
                                        this.setGiftId(-1)
                                        // The receive info gets the room id converted with
                                        // anyNumToLong, while the attachment keeps it as a string.
                                        this.setRoomId(rid.anyNumToLong())
                                        this.setLevelUp(level)
                                    }
                                )
                            )
                            this.toType = 3
                        }
                    )
                }
            } catch (e: Exception) {
                // Failures are only printed; depending on where one happens, the LevelUpEvent may
                // already have been posted.
                e.printStackTrace()
            }
        }

        /**
         * 根据等级数字拼接等级图片
         * @param level 等级
         * @return bitmap 返回一个合并图
         * */
        fun getLevelBitmap(context: Context?, level: Int): Bitmap? {
            // Without a context nothing is decoded and null is returned.
            if (context == null) return null
            val number = level.toString()
            val bitMapList = mutableListOf<Bitmap>()
            // One image per character, in order: level 12 decodes level_up_1 then level_up_2, and
            // level 0 gives a single level_up_0.
            for (i in number.indices) {//遍历其中的每一个 数字字符
                bitMapList.add(BitmapFactory.decodeResource(context.resources, getNumDrawable(number[i].toString().toInt())))
            }
            return mergeBitmaps(bitMapList)
        }

    }

}
