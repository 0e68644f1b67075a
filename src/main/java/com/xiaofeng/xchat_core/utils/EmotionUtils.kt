/*
 * Prepares emoticon panel data and plays one emoticon in an ImageView, hiding the view when
 * playback ends. playEmotion chooses GIF or WEBP playback by emoticonType through Glide, and
 * single-frame images fall back to playStatic3Sec. The shared playingStatus gates couldSend
 * together with lastTimeSendClick, and setStatus changes it only for the current user's own
 * emoticons. saveRecently stores recently used ids as a comma-separated SPUtils string, and
 * getRecently reads them back inside dealEmotionData. All state lives in this singleton, and
 * delayed hides run on a main-looper handler.
 */
package com.xiaofeng.xchat_core.utils

import com.bumptech.glide.load.resource.gif.GifDrawable
import android.content.Context
import android.graphics.Movie
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.SimpleTarget
import com.opensource.svgaplayer.SVGAVideoEntity
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.dynamic.ExpressionData
import com.xiaofeng.xchat_core.dynamic.FaceItem
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.manager.SaveTrafficManager
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import app.config.AppEnvironment
import com.bumptech.glide.request.transition.Transition
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.util.LinkedList

object EmotionUtils {

    /**
     * Id of the extra FaceItem that dealEmotionData puts at the front of roomEmoticon for room
     * owners and agency owners.
     */
    const val settingEmotionId = -1000012

    /**
     * Only read here, by isTimeOverTarget, so callers must set it when they send for the 5 s
     * window in couldSend to work.
     */
    var lastTimeSendClick = 0L
    private var mEmotionCacheMap: Map<String, SoftReference<SVGAVideoEntity>>? = null

    /**
     * Bound to the main looper, so delayed hides and the static fallback run on the UI thread even
     * when posted from Glide callbacks.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    // 播放状态 3：可发送，0：播放动画过程不可发送，2：动画播放完毕
    private var playingStatus = 3

    // 保存两条新的消息
    private var oldListStr: java.util.ArrayList<String> = arrayListOf("", "")
    /**
     * SPUtils key for up to four ids, oldest first, comma-separated, for example "12,7,30".
     */
    private const val RECENTLY_IDS = "recent_ids"

    /**
     * Copies both lists into mutable ones so the settings item can be inserted, fills listRecently
     * from the official list, and guarantees roomEmoticon is non-null afterwards.
     */
    fun ExpressionData.dealEmotionData(): ExpressionData = apply {
        officialEmoticon = officialEmoticon.toMutableList()
        roomEmoticon = roomEmoticon?.toMutableList()

        listRecently = getRecently(officialEmoticon)

        if (roomEmoticon == null) {
            roomEmoticon = java.util.ArrayList()
        }

        // The settings item goes to index 0, so it shows ahead of all room emoticons.
        if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
            (roomEmoticon as MutableList<FaceItem?>).add(
                0, FaceItem(settingEmotionId)
            )
        }
    }

    // 最近使用相关方法
    private fun getRecently(listAll: List<FaceItem?>): MutableList<FaceItem> {
        // Parses the stored ids, dropping any entry that is not an integer, keeps the last four,
        // and prepends each matching item, so the newest ends up first. For example, stored
        // "3,5,9" gives items [9, 5, 3]. Ids with no matching item are skipped, and null items are
        // never matched.
        return mutableListOf<FaceItem>().also { result ->
            // 获取最近使用的表情ID列表（逗号分隔）
            val recentIds = (SPUtils.getInstance()
                .getString(RECENTLY_IDS, "") ?: "")
                .split(",")
                .mapNotNull { it.toIntOrNull() }

            LinkedList(recentIds).takeLast(4).forEach { id ->
                for (i in 0 until listAll.size) {
                    if (listAll[i] != null && listAll[i]!!.id == id) {
                        result.add(0, listAll[i]!!) // 逆序插入，保持最近使用的顺序
                    }
                }
            }
        }
    }


    /**
     * Moves id to the end by removing it and re-adding it to an insertion-ordered set, then trims
     * from the front. For example, "1,2,3,4" with id 2 becomes "1,3,4,2", and with id 5 it becomes
     * "2,3,4,5".
     */
    fun saveRecently(id: Int) {
        val sp = SPUtils.getInstance()
        val strIds = sp.getString(RECENTLY_IDS, "")!!
        val originalIds = strIds.split(",")
            .mapNotNull { it.toIntOrNull() }
        val newIds = LinkedHashSet(originalIds)
        newIds.remove(id)
        newIds.add(id)

        // 保持最多4个元素
        while (newIds.size > 4) {
            newIds.remove(newIds.first())
        }

        sp.put(RECENTLY_IDS, newIds.joinToString(","))
    }


    var shouldRefresh: MutableLiveData<Int>? = MutableLiveData(0)

    /**
     * True once strictly more than timeTarget milliseconds have passed since lastTimeSendClick.
     */
    private fun isTimeOverTarget(timeTarget: Int): Boolean {
        return (System.currentTimeMillis() - lastTimeSendClick) > timeTarget
    }

    /**
     * 禁止连点--防止频繁发送数据
     */
    fun couldSend(): Boolean {
        // Sending is blocked only while an own animation is playing (status 0), and even then only
        // for 5 s after the last send, so a status left at 0 stops blocking after that.
        return (playingStatus != 0) || (isTimeOverTarget(5000))
    }

    /**
     * Any position other than 0 reads slot 1, so only two strings are ever kept.
     */
    fun getOldListStr(position: Int): String {
        if (oldListStr.isEmpty()) {
            oldListStr = java.util.ArrayList<String>().also {
                it.add("")
                it.add("")
            }
        }
        return if (position == 0) {
            oldListStr[0]
        } else {
            oldListStr[1]
        }
    }

    /**
     * Writes follow the same mapping as getOldListStr, so position 5 overwrites slot 1.
     */
    fun setOldListStr(position: Int, str: String) {
        if (oldListStr.isEmpty()) {
            oldListStr = java.util.ArrayList<String>().also {
                it.add("")
                it.add("")
            }
        }
        if (position == 0) oldListStr[0] = str else oldListStr[1] = str
    }


    private fun logDebug(tag: String = "表情包调试", content: String) {
        if (AppEnvironment.isTestAppInstalled())
            Log.d(tag, content)
    }

    /**
     * Returns silently on a null item or a null view. isMine compares the sender with the current
     * uid, and only then do the status changes and the toast apply.
     */
    fun playEmotion(context: Context, imageView: ImageView?, faceItem: FaceItem?, times: Int = 2) {
        if (faceItem == null) return else {
            if (imageView == null) return else {
                val isMine = faceItem.senderUid == CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
                // In static-emoji traffic-saving mode, an item that has a picUrl is not played at
                // all, while an item without one still animates.
                if (SaveTrafficManager.isEmojiStatic()) {
                    if (!faceItem.picUrl.isNullOrEmpty()) return
                }
                // The scale is always assigned, so a mirror set by an earlier item does not stay
                // on the same view.
                imageView.scaleX = if (faceItem.overturn == 1 && LocaleUtils.isArabicLanguage()) -1f else 1f

                // Types other than 1, 2 and 3 do nothing and leave the view and the status
                // untouched.
                when (faceItem.emoticonType) {
                    // SVGA
                    1 -> {
                        // SVGA is not played; a toast is shown only for the user's own sends when
                        // times > 0.
                        if (times > 0 && isMine) AppUtil.showToastText("not support SVGA emoji since 381")
                    }

                    // GIF
                    2 -> playGif(context, imageView, faceItem, times, isMine)
                    // WEBP
                    3 -> playWebp(context, imageView, faceItem, times, isMine)
                }
            }
        }
    }

    /**
     * Status from other users' emoticons is ignored, so their animations never block couldSend.
     */
    fun setStatus(status: Int, isMine: Boolean) {
        if (isMine) playingStatus = status
    }

    /**
     * Does nothing unless the view currently holds a GifDrawable.
     */
    fun ImageView.controlGif(start: Boolean) {
        if (drawable is GifDrawable) {
            val gif = drawable as GifDrawable
            if (start) gif.start() else gif.stop()
        }
    }


    /**
     * Returns the duration in milliseconds that Movie reports, or 0 when the file can't be opened
     * or decoded.
     */
    fun getGifDuration(filePath: String): Int {
        return try {
            val fis = FileInputStream(filePath)
            val movie = Movie.decodeStream(fis)
            val duration = movie?.duration() ?: 0
            fis.close()
            duration
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }


    /**
     * Only hides the view; a running drawable is not stopped here.
     */
    fun stopEmoji(imgView: ImageView?) {
        if (imgView == null) return
        imgView.hide()
    }

    /**
     * Sets status 0 and shows picUrl. When times > 0, it hides the view after 3 s and sets status
     * 2; with times 0 the image stays and the status stays 0 until couldSend's 5 s window passes.
     */
    internal fun playStatic3Sec(context: Context, imgView: ImageView?, picUrl: String, times: Int, isMine: Boolean) {
        if (imgView == null) return else {
            setStatus(0, isMine)
            imgView.show()
            ImageHelper.glideImg(context, imgView, picUrl)
            if (times > 0) {
                handler.postDelayed({
                    imgView.hide()
                    setStatus(2, isMine)
                }, 3000L)
            }
        }
    }


    private fun playGif(context: Context, imgView: ImageView?, faceItem: FaceItem, times: Int, isMine: Boolean) {
        if (imgView == null) return
        // GIF动画循环计数
        var repeat = 0

        // A custom target is used so the frame count can be read before the drawable is set by
        // hand.
        Glide.with(context)
            .asGif()
            .load(faceItem.vggUrl)
            .centerCrop()
            .into(
                object : SimpleTarget<GifDrawable>() {
                    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                        imgView.show()
                        val frameCount = resource.frameCount // 获取帧数
                        imgView.setImageDrawable(resource)
                        if (frameCount > 1) {
                            if (times > 0) {
                                // The drawable plays times loops and then fires onAnimationEnd;
                                // for example, times = 2 plays twice, then hides the view and sets
                                // status 2.
                                resource.setLoopCount(times) // 设置循环次数边界
                                setStatus(0, isMine)
                                resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                    // 设置回调
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        super.onAnimationEnd(drawable)
                                        resource.stop() // 停止播放
                                        imgView.hide() // 隐藏当前视图
                                        setStatus(2, isMine)
                                    }

                                    override fun onAnimationStart(drawable: Drawable?) {
                                        super.onAnimationStart(drawable)
                                        // repeat starts at 0, so the first start sets status 0;
                                        // any later start sets the count reached so far.
                                        setStatus(repeat, isMine)
                                        repeat++
                                    }
                                })
                            }
                        } else {
                            // 静态图直接显示3秒
                            playStatic3Sec(context, imgView, faceItem.vggUrl, times, isMine)
                        }
                        // Also runs when times is 0, where no loop count or callback is set, so
                        // the drawable keeps its own looping and the view stays shown.
                        resource.start()
                    }
                },
            )
    }

    /**
     * Any exception is swallowed, so a failed load leaves the status unchanged.
     */
    private fun playWebp(context: Context, imgView: ImageView?, faceItem: FaceItem, times: Int, isMine: Boolean) {
        try {
            if (imgView != null) {
                imgView.show()
                // The view is shown before loading, and the memory cache is skipped, so each play
                // decodes a fresh drawable.
                Glide.with(context)
                    .load(faceItem.vggUrl)
                    .skipMemoryCache(true)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            // Returning false leaves failure handling to Glide, and no status
                            // change happens.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // 检测帧数是否大于 1
                            if (resource is WebpDrawable && resource.frameCount > 1) {
                                // Multi-frame WEBP: sets status 0, starts playback, limits it to
                                // times loops, and on end sets status 2 and stops.
                                setStatus(0, isMine)
                                // 在资源准备好后启动动画
                                resource.start()
                                resource.setLoopCount(times)
                                resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        setStatus(2, isMine)
                                        resource.stop()
                                        try {
                                            // The view is hidden 350 ms after the animation ends
                                            // instead of immediately.
                                            handler.postDelayed({
                                                imgView.hide()
                                            }, 350L)
                                        } catch (e: Exception) {
                                        }
                                    }
                                })
                            } else {
                                // Posted so playStatic3Sec runs after this callback returns and
                                // Glide has set its own result into imgView.
                                handler.post {
                                    playStatic3Sec(context, imgView, faceItem.vggUrl, times, isMine)
                                }
                            }
                            // Returning false lets Glide still put the resource into imgView
                            // itself.
                            return false
                        }
                    }).into(imgView)
            }
        } catch (_: Exception) {
        }
    }
}
