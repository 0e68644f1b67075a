/*
 * Turns a conversation's ChatMessage list into RecyclerView rows through
 * BaseMultiItemQuickAdapter, with item type 0 for the partner's messages on the left and 1 for the
 * user's own on the right. convert resets the shared row parts and hands off to bindLeftMessage or
 * bindRightMessage. Those first hide every optional sub-view and then pick one bind method by
 * message kind, since recycled rows keep whatever the previous message showed. Voice playback is
 * adapter-wide state: startVoicePlayback records the playing row, VoiceDownloadTask caches the
 * audio file, playVoice plays it and stopPlayback undoes all of it. Taps are forwarded to the
 * ChatActivity held in BlockedUsers.context.
 */
package com.synenix.xy.adatper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaPlayer
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.lib.app.util.VideoAppUtil
import com.synenix.xy.activity.ChatActivity
import com.synenix.xy.activity.SubscribeMemberActivity
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.ChatMessage
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.bean.VideoModel
import com.synenix.xy.present.bean.Present
import com.synenix.xy.widget.ConfirmDialog
import com.synenix.chat.util.AppConfig
import com.synenix.chat.util.AppPreferences
import com.synenix.chat.util.CommonUtil
import com.synenix.chat.util.DebugLog
import com.synenix.chat.util.ImageUtil
import com.solnovo.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import app.chat.ChatListManager
import app.chat.StoragePaths
import app.context.BlockedUsers
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener as ImageLoadingAdapter
import app.network.AppHelper
import app.network.HttpClient
import app.session.UserSessionManager
import com.bumptech.glide.request.transition.Transition as TargetTransition
import app.util3.DateUtils
import app.util3.ImageLoader2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

/**
 * One adapter serves one conversation. chatTarget supplies the partner's head image, nickname and
 * decorations, and its mId picks fixed head images for the values -1 to -4. Its mMsgList is used
 * to find the last row and to write back a photo after it is unlocked.
 */
class ChatAdapter(data: List<ChatMessage>, private val chatTarget: ChatUser) : BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder>(data) {
    /**
     * Typing flag set through setTyping; convert reads it only when binding the row at the last
     * position of chatTarget.mMsgList.
     */
    private var typing = false
    /**
     * Player for the current voice message; it is created in playVoice after the download finishes
     * and is released and nulled in stopPlayback.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Download for the current voice message; stopPlayback cancels it so that a download finishing
     * after the user stopped never starts playing.
     */
    private var downloadTask: VoiceDownloadTask? = null
    /**
     * msgTextView, voiceWaveView and voiceTimeView point into the row that is playing.
     * stopPlayback uses them to restore that row, even when it runs from another row's click or
     * from a MediaPlayer callback.
     */
    private var msgTextView: TextView? = null
    private var voiceWaveView: SVGAImageView? = null
    private var voiceTimeView: TextView? = null
    /**
     * Records which side the playing row is on; stopPlayback uses it to pick the left or right
     * wave drawable and bubble background when restoring the views.
     */
    private var isLeftMessage = false
    /**
     * Tip text of the most recent present request, written as a side effect of parsePresent and
     * read right after it by bindPresentRequest.
     */
    private var presentTip: String? = null
    /**
     * Passed to CommonUtil.isFemaleWithGift in bindVideoRequest to decide whether svga_user_free
     * is shown.
     */
    private var freeType = 0
    /**
     * Layout position of the last tapped video row, set in bindVideo's click listener.
     */
    private var clickedPosition = 0
    /**
     * Video list from setVideoList. The video click listener returns early while it is null and
     * otherwise compares each entry's url with the message content.
     */
    private var videoList: ArrayList<VideoModel>? = null
    /**
     * Value of the "pid" key from the last parsePhotoMessage call, handed together with the
     * present to sendPresentWithCallback.
     */
    private var presentId = 0
    /**
     * Layout position of the voice row being played, or -1 when nothing plays; hasPlayingItem and
     * isPlayingPosition compare against it.
     */
    private var playingPosition = -1

    /**
     * photoViews, photoIndexes and photoUrls describe the last photo message bound with its photos
     * shown. bindPhotos refills the indexes and urls, and refreshPhotoViews turns the indexes into
     * the matching ImageViews.
     */
    private val photoViews = ArrayList<ImageView>()
    private val photoIndexes = ArrayList<Int>()
    private val photoUrls = ArrayList<String>()
    /**
     * present and photoUrlList are overwritten by every parsePhotoMessage call, so they only
     * describe the photo message parsed last; bindPhotos copies what its click listener needs into
     * locals.
     */
    private var present = Present()
    private val photoUrlList = ArrayList<String>()
    /**
     * Handler() without arguments binds to the looper of the creating thread. convert uses it to
     * hide the typing indicator after a delay and clears it with removeCallbacksAndMessages(null)
     * before each new post, so only one hide is pending.
     */
    private val handler = Handler()

    /**
     * Maps item type 0 to the received-message layout and 1 to the sent one. Every itemViewType
     * check in the binders compares against 0, so type 0 means a left row and anything else a
     * right row.
     */
    init {
        addItemType(0, R.layout.item_chat_other_text_msg)
        addItemType(1, R.layout.item_chat_mine_text_msg)
        playingPosition = -1
    }

    /**
     * Draws bitmapIn into a new bitmap sized to a third of the screen width for wide images or a
     * quarter of the screen height for tall ones, keeping the aspect ratio, and sets the view's
     * layout size to match. minDiameTer ends up as the width and maxDiameTer as the height.
     * Example on a 1080 by 1920 screen: 400x200 gives ratio 2.0, width 360 and height 180; 200x400
     * gives ratio 0.5, height 480 and width 240.
     */
    private fun resizeBitmap(view: View, bitmapIn: Bitmap): Bitmap {
        var minDiameTer = 100
        var maxDiameTer = 100
        val width = bitmapIn.width
        val height = bitmapIn.height
        // Guards the division that computes ratio; with a height of 0 the 100 by 100 defaults are
        // used unchanged.
        if (height != 0) {
            val ratio = width * 1.0 / height
            if (width >= height) {
                minDiameTer = CommonUtil.getScreenWidth(LokApp.getInstance()) / 3
                maxDiameTer = (minDiameTer / ratio).toInt()
            } else {
                maxDiameTer = CommonUtil.getScreenHeight(LokApp.getInstance()) / 4
                minDiameTer = (maxDiameTer * ratio).toInt()
            }
        }
        val bitmap = Bitmap.createBitmap(minDiameTer, maxDiameTer, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val to = Rect(0, 0, minDiameTer, maxDiameTer)
        val from = Rect(0, 0, bitmapIn.width, bitmapIn.height)
        paint.isAntiAlias = true
        canvas.drawBitmap(bitmapIn, from, to, paint)
        view.layoutParams.width = minDiameTer
        view.layoutParams.height = maxDiameTer
        return bitmap
    }

    /**
     * Parses the HTML message, then wraps every URLSpan found over the whole text with a
     * ClickableSpan from replaceUrlSpan. The returned builder needs a LinkMovementMethod on its
     * TextView for the spans to get taps, which bindText sets.
     */
    private fun buildLinkText(str: String): CharSequence {
        var charSequence = Html.fromHtml(str)
        var builder = SpannableStringBuilder(charSequence)
        var urlSpans = builder.getSpans(0, charSequence.length, URLSpan::class.java)
        val it = urlSpans.iterator()
        while (it.hasNext()) {
            replaceUrlSpan(builder, it.next() as URLSpan)
        }
        return builder
    }

    /**
     * Index i is a child position in ll_user_chat_item_photos, each child being an inflated
     * activity_chat_photo_item. getChildAt gives null past the last child, which is why
     * refreshPhotoViews bounds its loop by the child count.
     */
    private fun getPhotoView(i: Int, baseViewHolder: BaseViewHolder): ImageView {
        val photoLayout = baseViewHolder.getView<View>(R.id.ll_user_chat_item_photos) as ViewGroup
        return photoLayout.getChildAt(i).findViewById(R.id.iv_chat_photo)
    }

    /**
     * Reads a photo message whose content is JSON. The "photos" array fills photoUrlList in order,
     * "pid" goes to presentId, and the keys gid, g_img, g_num, g_price and g_name fill a fresh
     * Present. Results land in shared fields instead of a return value, so bindPhotos must read
     * them right after the call. Missing keys yield 0 or an empty string from the opt getters.
     */
    private fun parsePhotoMessage(chatMessage: ChatMessage) {
        try {
            val mContent = JSONObject(chatMessage.mContent)
            val photos = mContent.optJSONArray("photos")
            val length = photos.length()
            // Cleared only after the array is found, so the list is rebuilt from scratch for each
            // message that parses this far.
            photoUrlList.clear()
            for (i in 0 until length) {
                photoUrlList.add(photos.getString(i))
            }
            // A new Present instance rather than a reset of the old one, so the reference that
            // bindPhotos copied for an earlier row is left untouched.
            present = Present()
            presentId = mContent.optInt("pid")
            present.id = mContent.optInt("gid")
            present.img = mContent.optString("g_img")
            present.count = mContent.optInt("g_num")
            present.price = mContent.optInt("g_price")
            present.name = mContent.optString("g_name")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a Present from the JSON keys count, name, price, hits, img, id and effect_url, using
     * opt getters that give 0 or an empty string for missing keys. The tip is stored in presentTip
     * rather than in the returned object. Content that is not JSON is caught, and the Present is
     * returned as its constructor made it.
     */
    private fun parsePresent(chatMessage: ChatMessage): Present {
        val mContent = chatMessage.mContent
        DebugLog.logInfo("present", mContent)
        val present = Present()
        try {
            val jsonObject = JSONObject(mContent)
            present.count = jsonObject.optInt("count")
            present.name = jsonObject.optString("name")
            present.price = jsonObject.optInt("price")
            present.hits = jsonObject.optInt("hits")
            present.img = jsonObject.optString("img")
            present.id = jsonObject.optInt("id")
            present.effect_url = jsonObject.optString("effect_url")
            presentTip = jsonObject.getString("tip")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return present
    }

    /**
     * Two fixed bubble widths: voiceTime below 20 gives 87dp and anything from 20 up gives 199dp,
     * so 19 and 20 already differ by 112dp.
     */
    private fun getVoiceWidth(voiceTime: Int): Int {
        return if (voiceTime < 20) {
            VideoAppUtil.dp2px(87.0f)
        } else VideoAppUtil.dp2px(199.0f)
    }

    private fun hasPlayingItem(): Boolean {
        return playingPosition != -1
    }

    /**
     * isSystemNotice, isSecretary, isMatchmaker and isAssistant compare chatTarget.mId with -4,
     * -3, -1 and -2. bindLeftMessage uses them to choose a fixed head image, and bindText uses
     * isMatchmaker to skip link building.
     */
    private fun isSystemNotice(): Boolean {
        return chatTarget.mId == -4
    }

    /**
     * True only for the row whose layout position was recorded by startVoicePlayback; bindVoice
     * uses it to turn a second tap on the same row into a stop.
     */
    private fun isPlayingPosition(position: Int): Boolean {
        return hasPlayingItem() && playingPosition == position
    }

    private fun isSecretary(): Boolean {
        return chatTarget.mId == -3
    }

    private fun isMatchmaker(): Boolean {
        return chatTarget.mId == -1
    }

    private fun isAssistant(): Boolean {
        return chatTarget.mId == -2
    }

    /**
     * Fades the blur overlay from 0.98 to fully transparent over 1000 ms. fillAfter keeps the last
     * frame, so the overlay stays invisible without its visibility being changed. The caption is
     * hidden as soon as the animation starts, and a null caption is allowed.
     */
    private fun fadeOutBlur(bulrView: View, tvBlurTv: TextView?) {
        val alphaAnimation = AlphaAnimation(0.98f, 0.0f)
        alphaAnimation.duration = 1000L
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {
                if (tvBlurTv != null) {
                    tvBlurTv.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animation: Animation) {}
        })
        bulrView.startAnimation(alphaAnimation)
    }

    /**
     * Undoes what voice binding leaves on a recycled bubble. It clears the text and returns the
     * width to -2, which is ViewGroup.LayoutParams.WRAP_CONTENT, after bindVoice fixed it. It also
     * restores full opacity. Reassigning layoutParams makes the view request a new layout.
     */
    private fun resetTextView(textView: TextView) {
        textView.text = ""
        val layoutParams = textView.layoutParams
        layoutParams.width = -2
        textView.layoutParams = layoutParams
        textView.alpha = 1.0f
    }

    /**
     * Stored for bindVideoRequest; rows already on screen only pick it up when they are bound
     * again.
     */
    fun setFreeType(k: Int) {
        freeType = k
    }

    /**
     * Adds a ClickableSpan over the same start, end and flags as the given URLSpan. On tap it
     * reads the span's url and starts an ACTION_VIEW intent with the BROWSABLE category through
     * BlockedUsers.context, letting the system pick an app that can open the link.
     */
    private fun replaceUrlSpan(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        val spanStart = clickableHtmlBuilder.getSpanStart(urlSpan)
        val spanEnd = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val spanFlags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        clickableHtmlBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonUtil.isWifiConnected(BlockedUsers.context)

                // The url is read at tap time from the captured URLSpan, so each ClickableSpan
                // opens the link of the span it was created for.
                val s = urlSpan.url
                if (UserSessionManager.getInstance().getUser().isVip) {
                    Log.d("***", "onClick: 这是vip推广引导")
                    Log.d("***", "onClick: 请求的推广链接是:" + s)
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    val contentUrl = Uri.parse(s)
                    intent.data = contentUrl
                    BlockedUsers.context.startActivity(intent)
                } else {
                    Log.d("***", "onClick: 这是非vip推广引导")
                    Log.d("***", "onClick: 请求的推广链接是:" + s)
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    val contentUrl = Uri.parse(s)
                    intent.data = contentUrl
                    BlockedUsers.context.startActivity(intent)
                }
            }
        }, spanStart, spanEnd, spanFlags)
    }

    /**
     * Picks the left or right bubble from the item type and clears its old click listener first,
     * since a recycled bubble may still carry one from another message kind. Video requests show
     * their text; on tap, non-VIP users get the order dialog and VIP users get ChatActivity's
     * camera and microphone check. Other texts are plain for own messages and the matchmaker chat,
     * and linkified otherwise.
     */
    private fun bindText(isRightMsg: Boolean, holder: BaseViewHolder, msg: ChatMessage) {
        val content: TextView
        if (holder.itemViewType == 0) {
            val recContent = holder.getView<TextView>(R.id.tv_chat_item_left_msg)
            recContent.setOnClickListener(null)
            content = recContent
        } else {
            val sendContent = holder.getView<TextView>(R.id.tv_chat_item_right_msg)
            sendContent.setOnClickListener(null)
            content = sendContent
        }

        if (msg.isVideoRequest()) {
            content.text = msg.mContent
            content.setOnClickListener(View.OnClickListener {
                if (!UserSessionManager.getInstance().getUser().isVip) {
                    showOrderDialog(BlockedUsers.context.getString(R.string.need_vip), 28)
                    return@OnClickListener
                }
                (BlockedUsers.context as ChatActivity).checkCameraAndMicPermission()
            })
        } else {
            if (isRightMsg || isMatchmaker()) {
                content.text = msg.mContent
            } else {
                val linkedText = buildLinkText(msg.mContent)
                content.text = linkedText
                // LinkMovementMethod routes touches to the ClickableSpans built by buildLinkText;
                // without it the links would not react to taps.
                content.movementMethod = LinkMovementMethod.getInstance()
            }

        }
    }

    /**
     * Shows a photo album message. An unlocked album (read, or empty) lists every photo and
     * records each url and index for refreshPhotoViews. An unread album with photos shows only the
     * first one blurred, and a tap sends the present through ChatActivity.sendPresentWithCallback,
     * marking the message read on confirmation. The full album appears the next time the row is
     * bound, because mIsRead is read at bind time.
     */
    private fun bindPhotos(holder: BaseViewHolder, chatMessage: ChatMessage) {
        parsePhotoMessage(chatMessage)
        // Copied into locals right after parsing because present and presentId are shared fields
        // that the next bound photo message overwrites, and the click listener needs this
        // message's values.
        val msgPresent = present
        val msgPresentId = presentId
        photoUrls.clear()
        photoIndexes.clear()
        holder.setVisible(R.id.fl_chat_item_photo_left, true)
        holder.setText(R.id.tv_chat_item_photo_left, Html.fromHtml(BlockedUsers.context.getString(R.string.text_chat_photo_item_desc, photoUrlList.size)))
        val linearLayout = holder.getView<View>(R.id.ll_user_chat_item_photos) as ViewGroup
        val size = photoUrlList.size
        // Children from the previous bind are removed first, since the container belongs to a
        // recycled row.
        linearLayout.removeAllViews()
        var view: View
        // An empty list takes this branch and adds nothing, which keeps the else branch from
        // reading photoUrlList[0] when there are no photos.
        if (chatMessage.mIsRead != 0 || size <= 0) {
            for (i in 0 until size) {
                view = LayoutInflater.from(BlockedUsers.context).inflate(R.layout.activity_chat_photo_item, linearLayout, false)
                val imageView = view.findViewById<View>(R.id.iv_chat_photo) as ImageView
                ImageUtil.displayTransformed(photoUrlList[i], imageView, 10, 0)
                photoUrls.add(photoUrlList[i])
                photoIndexes.add(i)
                view.setOnClickListener { refreshPhotoViews(holder) }
                linearLayout.addView(view, linearLayout.childCount)
            }
        } else {
            // unread messages only show the first photo until the present is sent
            view = LayoutInflater.from(BlockedUsers.context).inflate(R.layout.activity_chat_photo_item, linearLayout, false)
            val imageView = view.findViewById<View>(R.id.iv_chat_photo) as ImageView
            ImageUtil.displayBlurredPlaceholder(photoUrlList[0], imageView, 10)
            view.setOnClickListener(View.OnClickListener {
                // Does nothing unless BlockedUsers.context currently holds a ChatActivity, because
                // the present is sent through that activity.
                if (BlockedUsers.context !is ChatActivity) {
                    return@OnClickListener
                }
                (BlockedUsers.context as ChatActivity).sendPresentWithCallback(
                        msgPresent, object : ChatActionCallback {
                    override fun onConfirm() {
                        markAsRead(chatMessage)
                        chatMessage.mIsRead = 1
                    } },
                        msgPresentId
                )
            })
            linearLayout.addView(view, linearLayout.childCount)
        }
    }

    /**
     * Binds a picture message on either side. On the left, with verification on and mPhotoType
     * equal to 1, the real image is hidden behind a blurred copy in v_mo, along with a prompt and
     * a noble button; otherwise the image is shown directly. On the right, iv_hb appears for such
     * pictures only when verification is on. Both sides then load the image through
     * ImageLoadListener. Tapping a private picture from the partner opens the subscription page
     * for non-noble users and calls chargeForPhoto for noble users.
     */
    private fun bindPicture(holder: BaseViewHolder, chatMessage: ChatMessage) {
        val pictureIV: ImageView
        val layoutPic: ViewGroup
        if (holder.itemViewType == 0) {
            holder.setVisible(R.id.v_news_dot, false)
            holder.setGone(R.id.iv_chat_bg_left, true)
            holder.setVisible(R.id.rl_left_pic, true)
            holder.setGone(R.id.tv_chat_item_left_msg, true)
            pictureIV = holder.getView(R.id.iv_left_pic)
            layoutPic = holder.getView(R.id.rl_left_pic)
            // When AppConfig's hasVerify is false, pictures are shown directly regardless of
            // mPhotoType.
            if (!AppConfig.getInstance().hasVerify) {
                pictureIV.visibility = View.VISIBLE
                holder.setGone(R.id.tv_left_pic, true)
            } else if (chatMessage.mPhotoType == 1) {
                pictureIV.visibility = View.INVISIBLE
                holder.setVisible(R.id.v_mo, true)
                val vgetNoble=holder.getView<TextView>(R.id.tv_get_noble)
                vgetNoble.setOnClickListener { openNobleMember(it) }
                val ivMo = holder.getView<ImageView>(R.id.v_mo)
                val content: String
                content = chatMessage.mContent
                // Loads the blurred copy into v_mo. onResourceReady is overridden so the bitmap
                // goes through resizeBitmap before it is set, and setResource is left empty.
                ImageLoader2.loadImageWithSize(
                        ivMo, content, 10, 2, R.drawable.bg_photo_blur,
                        object : ImageViewTarget<Bitmap>(holder.getView<ImageView>(R.id.v_mo)) {
                            override fun setResource(resource: Bitmap?) {}
                            override fun onResourceReady(resource: Bitmap, transition: TargetTransition<in Bitmap>?) {
                                view.post {
                                    view.setImageBitmap(resizeBitmap(view, resource))
                                }
                                val user = UserSessionManager.getInstance().getUser()
                                // The noble button hides once the user's noble value is anything
                                // but 0, matching the click path, which only charges noble users.
                                holder.setGone(R.id.tv_get_noble, user.noble != 0)
                                val key = if (AppPreferences.getInstance().isArabLanguage()) R.string.click_check_secret_pic_arab else R.string.click_check_secret_pic
                                holder.setText(R.id.tv_left_pic, key )
                                holder.setVisible(R.id.tv_left_pic, true)
                            }
                        }
                )
            } else {
                pictureIV.visibility = View.VISIBLE
                holder.setGone(R.id.tv_left_pic, true)
            }
        } else {
            holder.setVisible(R.id.rl_right_pic, true)
            holder.setGone(R.id.tv_chat_item_right_msg, true)
            pictureIV = holder.getView(R.id.iv_right_pic)
            layoutPic = holder.getView(R.id.rl_right_pic)

            if (!AppConfig.getInstance().hasVerify) {
                holder.setGone(R.id.iv_hb, true)
            } else if (chatMessage.mPhotoType == 1) {
                holder.setVisible(R.id.iv_hb, true)
            } else {
                holder.setGone(R.id.iv_hb, true)
            }
        }
        // The picture loads on both sides through ImageLoadListener, which rescales the result to
        // screen-based dimensions after loading; photo_loading2 shows in the meantime.
        ImageUtil.displayImageWithListener(chatMessage.mContent, pictureIV, R.drawable.photo_loading2, ImageLoadListener())
        layoutPic.setOnClickListener(
                View.OnClickListener {
                    if (!AppConfig.getInstance().hasVerify) {
                        if ((BlockedUsers.context as ChatActivity).tryShowCallDialog()) {
                            return@OnClickListener
                        }
                        val photoBundle = Bundle()
                        photoBundle.putString("picUrl", chatMessage.mContent)
                        return@OnClickListener
                    }
                    // Own pictures and non-private ones skip the payment checks below.
                    if (chatMessage.mIsMine || chatMessage.mPhotoType != 1) {
                        if ((BlockedUsers.context as ChatActivity).tryShowCallDialog()) {
                            return@OnClickListener
                        }
                        val bundle = Bundle()
                        bundle.putString("picUrl",chatMessage.mContent)
                        return@OnClickListener
                    }
                    // With noble equal to 0, CommonUtil.openSubscribe is called with 20 and
                    // nothing is charged.
                    if (UserSessionManager.getInstance().getUser().noble == 0) {
                        CommonUtil.openSubscribe(BlockedUsers.context, 20)
                        return@OnClickListener
                    } else {
                        val ivMO = holder.getView<ImageView>(R.id.v_mo)
                        val tvPhoto = holder.getView<TextView>(R.id.tv_left_pic)
                        // Passes the hidden image, the blur overlay and its caption so
                        // chargeForPhoto can reveal the image and fade out the blur when the
                        // server reports success.
                        chargeForPhoto(pictureIV, ivMO, tvPhoto, chatMessage)
                    }
                })
    }

    /**
     * Universal Image Loader listener that rescales a loaded bitmap by the same rules as
     * resizeBitmap. As a nested class without inner, it has no adapter instance to call that
     * method on, so it carries its own copy in scaleBitmap. Views that are not ImageViews are left
     * alone.
     */
    private class ImageLoadListener : ImageLoadingAdapter() {
        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
            if (view !is ImageView) {
                return
            }
            // Posted through the view's message queue so the bitmap and the new layout size are
            // applied on the UI thread.
            view.post { view.setImageBitmap(scaleBitmap(view, loadedImage)) }
        }

        /**
         * Same sizing as resizeBitmap: a 400 by 200 image on a 1080 pixel wide screen becomes 360
         * by 180, and a zero height falls back to 100 by 100.
         */
        private fun scaleBitmap(view: View, bitmapIn: Bitmap): Bitmap {
            var minDiameTer = 100
            var maxDiameTer = 100
            val width = bitmapIn.width
            val height = bitmapIn.height
            if (height != 0) {
                val ratio = width * 1.0 / height
                if (width >= height) {
                    minDiameTer = CommonUtil.getScreenWidth(LokApp.getInstance()) / 3
                    maxDiameTer = (minDiameTer / ratio).toInt()
                } else {
                    maxDiameTer = CommonUtil.getScreenHeight(LokApp.getInstance()) / 4
                    minDiameTer = (maxDiameTer * ratio).toInt()
                }
            }
            val bitmap = Bitmap.createBitmap(minDiameTer, maxDiameTer, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            val to = Rect(0, 0, minDiameTer, maxDiameTer)
            val from = Rect(0, 0, bitmapIn.width, bitmapIn.height)
            paint.isAntiAlias = true
            canvas.drawBitmap(bitmapIn, from, to, paint)
            view.layoutParams.width = minDiameTer
            view.layoutParams.height = maxDiameTer
            return bitmap
        }
    }

    /**
     * Opens SubscribeMemberActivity with 20 and 0; it is wired to the tv_get_noble button in
     * bindPicture.
     */
    private fun openNobleMember(view: View) {
        SubscribeMemberActivity.open(BlockedUsers.context, 20, 0)
    }

    /**
     * Shows a sent or received present. The content must contain "<nu>", with the present name
     * before it and the icon url after it; for "Rose<nu>rose.png" the split gives ["Rose",
     * "rose.png"], while content without the separator has no index 1. Sent rows hide the bubble
     * and credit the string "me"; received rows hide theirs and credit the partner's nickname. The
     * Arabic string is chosen through AppPreferences.
     */
    private fun bindPresentMessage(holder: BaseViewHolder, chatMessage: ChatMessage) {
        val mContent = chatMessage.mContent
        // content holds the present name and the icon url separated by <nu>
        val splitPresentMessage = mContent.split("<nu>".toRegex())
        ImageLoader2.displayWithPlaceholder(holder.getView<View>(R.id.iv_present_icon) as ImageView, splitPresentMessage[1], R.drawable.ic_present_placehold)
        holder.setVisible(R.id.ll_present, true)
        // Sent rows return at the end of this block, so everything after it applies only to
        // received rows.
        if (holder.itemViewType != 0) {
            holder.setGone(R.id.ll_chat_item_right, true)
            holder.setText(R.id.tv_present_name,
                    Html.fromHtml(
                            BlockedUsers.context.getString(
                                    if (AppPreferences.getInstance().isArabLanguage())
                                        R.string.text_chat_present_msg_arab
                                    else
                                        R.string.text_chat_present_msg,
                                    BlockedUsers.context.getString(R.string.me), splitPresentMessage.get(0))
                    )
            )
            return
        }
        holder.setGone(R.id.ll_chat_item_left, true)
        holder.setText(R.id.tv_present_name,
                Html.fromHtml(
                        BlockedUsers.context.getString(
                                if (AppPreferences.getInstance().isArabLanguage())
                                        R.string.text_chat_present_msg_arab
                                    else
                                        R.string.text_chat_present_msg,
                                chatTarget.mNickname, splitPresentMessage[0]
                        )
                )
        )
    }

    /**
     * When getChatType() is 10001 or the message is a vote, shows a question with two answers and
     * hides the normal bubble; for other messages the answer block is hidden and the bubble stays.
     * Received rows also wire both answer buttons to ChatActivity.answerQuestion, with 1 for the
     * top answer and 2 for the bottom one. Sent rows only display the texts.
     */
    private fun bindAnswer(holder: BaseViewHolder, chatMessage: ChatMessage) {
        if (holder.itemViewType == 0) {
            holder.setGone(R.id.ll_anwser_left, chatMessage.getChatType() != 10001 && !chatMessage.isVote())
            holder.setGone(R.id.ll_chat_item_left, chatMessage.getChatType() == 10001 || chatMessage.isVote())
            holder.setText(R.id.tv_chat_item_left_msg2, chatMessage.mContent)
            holder.setText(R.id.tv_anwser_top_left, chatMessage.getAnswer_one())
            holder.setText(R.id.tv_anwser_bottom_left, chatMessage.getAnswer_two())
            holder.getView<View>(R.id.fl_anwser_top_left).setOnClickListener(View.OnClickListener {
                // Once isHasAnwser is set, taps on either answer are ignored, so a question can be
                // answered only once from this row.
                if (chatMessage.isHasAnwser) {
                    return@OnClickListener
                }
                (BlockedUsers.context as ChatActivity).answerQuestion(chatMessage, 1)
            })
            holder.getView<View>(R.id.fl_anwser_bottom_left).setOnClickListener(View.OnClickListener {
                if (chatMessage.isHasAnwser) {
                    return@OnClickListener
                }
                (BlockedUsers.context as ChatActivity).answerQuestion(chatMessage, 2)
            })
            return
        }
        holder.setGone(R.id.ll_anwser_right, chatMessage.getChatType() != 10001&&!chatMessage.isVote())
        holder.setGone(R.id.ll_chat_item_right, chatMessage.getChatType() == 10001||chatMessage.isVote())
        holder.setText(R.id.tv_anwser_top_right, chatMessage.getAnswer_one())
        holder.setText(R.id.tv_anwser_bottom_right, chatMessage.getAnswer_two())
    }

    /**
     * Shows a request for a present. The received card displays the image, the count as "x" plus
     * the number (3 shows "x3"), the name and the tip. Its button reads as already sent when
     * mIsRead is 1 and as give otherwise, and a tap calls ChatActivity.sendGift, marking the
     * message read when the activity confirms. The sent card only displays the same fields.
     */
    private fun bindPresentRequest(holder: BaseViewHolder, chatMessage: ChatMessage) {
        if (holder.itemViewType == 0) {
            holder.setGone(R.id.tv_chat_item_left_msg, true)
            holder.setVisible(R.id.rl_chat_item_present_left, true)
            // parsePresent also writes presentTip, which is why the tip is read after this call.
            val present = parsePresent(chatMessage)
            ImageUtil.displayImage(present.img, holder.getView<ImageView>(R.id.imgv_chat_item_present_left_image), R.drawable.ic_present_placehold)
            holder.setText(R.id.tv_chat_item_present_left_number, "x" + present.count)
            holder.setText(R.id.iv_ativity_chat_item_left_gift_name, present.name)
            holder.setText(R.id.tv_chat_item_present_left_tip, presentTip)
            if (chatMessage.mIsRead == 1) {
                holder.setText(R.id.tv_chat_item_present_left_send, if (AppPreferences.getInstance().isArabLanguage()) R.string.has_send_gift_arab else R.string.has_send_gift)
            } else {
                holder.setText(R.id.tv_chat_item_present_left_send, if (AppPreferences.getInstance().isArabLanguage()) R.string.give_arab else R.string.give)
            }
            // The button label switches to the sent text only when the row is bound again after
            // markAsRead has set mIsRead to 1.
            holder.getView<View>(R.id.tv_chat_item_present_left_send).setOnClickListener(View.OnClickListener {
                if (BlockedUsers.context !is ChatActivity) {
                    return@OnClickListener
                }
                (BlockedUsers.context as ChatActivity).sendGift(present, object : ChatActionCallback { override fun onConfirm() { markAsRead(chatMessage) } }, 0)
            })
            return
        }
        holder.setGone(R.id.tv_chat_item_right_msg, true)
        holder.setVisible(R.id.rl_chat_item_present_right, true)
        val present = parsePresent(chatMessage)
        holder.setText(R.id.iv_ativity_chat_item_right_gift_name, present.name)
        holder.setText(R.id.tv_chat_item_present_right_number, "x" + present.count)
        holder.setText(R.id.tv_chat_item_present_right_tip, presentTip)
        ImageUtil.displayImage(present.img, holder.getView<ImageView>(R.id.imgv_chat_item_present_right_image), R.drawable.ic_present_placehold)
    }

    /**
     * Sent-row binding for audio call messages. The text shows as a plain bubble, any movement
     * method left by link text is removed, and a tap starts a call through
     * ChatActivity.checkAnchorAndStartCall.
     */
    private fun bindAudio(holder: BaseViewHolder, chatMessage: ChatMessage) {
        holder.setVisible(R.id.iv_right_voice, false)
        holder.setText(R.id.tv_chat_item_right_msg, chatMessage.mContent)
        holder.getView<TextView>(R.id.tv_chat_item_right_msg).movementMethod = null
        holder.getView<TextView>(R.id.tv_chat_item_right_msg).setOnClickListener {
            (BlockedUsers.context as ChatActivity).checkAnchorAndStartCall()
        }
    }

    /**
     * Binds a video message. A received video with mChargeVideo equal to 1 hides the thumbnail
     * behind a blurred copy in v_mo_video; other videos show it directly. Both sides show the
     * duration formatted by DateUtils.formatSeconds from getMVoiceTime and load a center-cropped
     * thumbnail. Tapping a paid received video opens the subscription page, with 22, for users
     * whose noble is 0.
     */
    private fun bindVideo(holder: BaseViewHolder, message: ChatMessage) {
        val pictureIV: ImageView
        val layoutPic: View
        val videoTime: TextView
        if (holder.itemViewType == 0) {
            pictureIV = holder.getView(R.id.iv_left_video)
            layoutPic = holder.getView(R.id.rl_left_video)
            videoTime = holder.getView(R.id.tv_left_video_time)
            holder.setVisible(R.id.rl_left_video, true)
            holder.setVisible(R.id.v_news_dot, false)
            holder.setGone(R.id.iv_chat_bg_left, true)
            holder.setGone(R.id.tv_chat_item_left_msg, true)

            if (message.mChargeVideo != 1) {
                pictureIV.visibility = View.VISIBLE
                holder.setGone(R.id.v_mo_video, true)
            } else {
                pictureIV.visibility = View.INVISIBLE
                holder.setVisible(R.id.v_mo_video, true)
                val ivMo = holder.getView<ImageView>(R.id.v_mo_video)
                val content = message.mContent
                ImageLoader2.loadImage(
                        ivMo, content, 10, 2, R.drawable.ic_common_video_default,
                        object : ImageViewTarget<Bitmap>(holder.getView<ImageView>(R.id.v_mo_video)) {
                            override fun setResource(resource: Bitmap?) {}
                            override fun onResourceReady(resource: Bitmap, transition: TargetTransition<in Bitmap>?) {
                                view.post {
                                    view.setImageBitmap(resource)
                                }
                            }
                        }
                )
            }
        } else {
            pictureIV = holder.getView(R.id.iv_right_video)
            layoutPic = holder.getView(R.id.rl_right_video)
            videoTime = holder.getView(R.id.tv_right_video_time)

            holder.setVisible(R.id.rl_right_video, true)
            holder.setGone(R.id.tv_chat_item_right_msg, true)
            pictureIV.visibility = View.VISIBLE
        }
        videoTime.text = DateUtils.formatSeconds(message.getMVoiceTime().toLong())
        // frame(0L) asks Glide for the frame at time 0 of the video at mContent, so the first
        // frame serves as the thumbnail.
        val options = RequestOptions().frame(0L).placeholder(R.drawable.ic_common_video_default).centerCrop()
        ImageLoader2.load(pictureIV, message.mContent, options)
        layoutPic.setOnClickListener(
                View.OnClickListener {
                    // Records the tapped row before any check, so clickedPosition is set even when
                    // the tap is cut short below.
                    clickedPosition = holder.layoutPosition
                    if (!message.mIsMine && message.mChargeVideo == 1) {
                        if (UserSessionManager.getInstance().getUser().noble == 0) {
                            CommonUtil.openSubscribe(BlockedUsers.context, 22)
                            return@OnClickListener
                        }
                    }
                    if (videoList == null) {
                        return@OnClickListener
                    }
                    for (mIndex in 0 until  videoList!!.size) {
                        if (videoList!![mIndex].url == message.mContent) {
                            return@OnClickListener
                        }
                    }
                })
    }


    /**
     * Received-row card inviting the user to a video call. The bubble, voice icon and unread dot
     * are hidden, and the partner's head is shown with a placeholder chosen from the partner's
     * sex. The svga_free and svga_user_free badges follow CommonUtil.isMaleWithFreeVideo and
     * CommonUtil.isFemaleWithGift(freeType).
     */
    private fun bindVideoRequest(holder: BaseViewHolder, message: ChatMessage) {
        holder.setGone(R.id.ll_chat_item_left, true)
        holder.setGone(R.id.iv_left_voice, true)
        holder.setGone(R.id.v_news_dot, true)
        holder.setGone(R.id.tv_chat_item_left_msg, true)
        holder.setVisible(R.id.rl_request_video, true)
        holder.setText(R.id.tv_request_video, if (AppPreferences.getInstance().isArabLanguage()) R.string.video_invite_arab else R.string.video_invite)
        holder.setText(R.id.tv_request_receive, if (AppPreferences.getInstance().isArabLanguage()) R.string.callback_arab else R.string.callback)

        holder.setGone(R.id.svga_free, !CommonUtil.isMaleWithFreeVideo())
        holder.setGone(R.id.svga_user_free, !CommonUtil.isFemaleWithGift(freeType))
        val user = chatTarget
        ImageUtil.displayImage(user.mHeadImageUrl, holder.getView<ImageView>(R.id.iv_activity_chat_item_video_head), if (user.sex == 2) R.drawable.ic_head_female else R.drawable.ic_head_male)
        holder.getView<View>(R.id.rl_request_video).setOnClickListener(
                View.OnClickListener {
                    // A true result from tryShowCallDialog ends the tap here, so startVideoCall is
                    // not reached.
                    if ((BlockedUsers.context as ChatActivity).tryShowCallDialog()) {
                        return@OnClickListener
                    }
                    (BlockedUsers.context as ChatActivity).startVideoCall()
                }
        )

    }

    /**
     * Shows video requests and audio messages on the received side as a single line in
     * tv_activity_chat_item_call_canceled; tapping it goes to
     * ChatActivity.checkAnchorAndStartCall. The hidden bubble still gets a colored copy of the
     * text and no movement method, so a recycled row keeps no link handling.
     */
    private fun bindCallCanceled(holder: BaseViewHolder, chatMessage: ChatMessage) {
        holder.setGone(R.id.v_news_dot, true)
        holder.setVisible(R.id.tv_activity_chat_item_call_canceled, true)
        holder.setText(R.id.tv_activity_chat_item_call_canceled, chatMessage.mContent)
        holder.setGone(R.id.ll_chat_item_left, true)
        holder.setGone(R.id.tv_chat_item_left_msg, true)
        val mContent = chatMessage.mContent
        var content = createColoredText(mContent)
        holder.setText(R.id.tv_chat_item_left_msg, content)
        holder.getView<TextView>(R.id.tv_chat_item_left_msg).movementMethod = null
        holder.getView<TextView>(R.id.tv_activity_chat_item_call_canceled).setOnClickListener {
            (BlockedUsers.context as ChatActivity).checkAnchorAndStartCall()
        }
    }

    /**
     * Binds a voice message on either side. The bubble width comes from getVoiceWidth, and the
     * duration shows as the number plus two apostrophes, so 7 displays 7''. Received rows show the
     * unread dot while mIsRead is 0. A tap marks the message read, stores it through
     * ChatListManager and tells the chat panel. It then starts playback when nothing plays, stops
     * it when this row plays, or stops the other row and starts this one.
     */
    private fun bindVoice(holder: BaseViewHolder, chatMessage: ChatMessage) {
        val content: TextView
        val voiceIconIV: ImageView
        val voiceTimeTV: TextView
        val contentLayout: View
        val voiceWidth = getVoiceWidth(chatMessage.mVoiceTime)
        if (holder.itemViewType == 0) {
            holder.setVisible(R.id.ll_left_voice, true)
            content = holder.getView<TextView>(R.id.tv_chat_item_left_msg)
            voiceIconIV = holder.getView(R.id.iv_left_voice)
            voiceTimeTV = holder.getView(R.id.tv_left_voice_time)
            contentLayout = holder.getView(R.id.rl_chat_item_left_msg)
            holder.setGone(R.id.v_news_dot, chatMessage.mIsRead != 0)
        } else {
            holder.setVisible(R.id.ll_right_voice, true)
            content = holder.getView<TextView>(R.id.tv_chat_item_right_msg)
            voiceIconIV = holder.getView(R.id.iv_right_voice)
            voiceTimeTV = holder.getView(R.id.tv_right_voice_time)
            contentLayout = holder.getView(R.id.fl_chat_item_right_msg)
        }
        // The fixed width set here is undone by resetTextView when the TextView is rebound for
        // another message kind.
        content.layoutParams.width = voiceWidth
        content.movementMethod = null
        // The bubble itself is made non-clickable, so taps pass to contentLayout's listener.
        content.isClickable = false
        voiceIconIV.visibility = View.VISIBLE
        voiceTimeTV.visibility = View.VISIBLE
        voiceTimeTV.text = chatMessage.mVoiceTime.toString() + "''"
        contentLayout.setOnClickListener(View.OnClickListener {
            if (holder.itemViewType == 0) {
                holder.setGone(R.id.v_news_dot, true)
            }
            chatMessage.mIsRead = 1
            ChatListManager.storeChatMessage(chatMessage)
            val activity = LokApp.getInstance().chatActivity
            // The chat panel is only notified when the app currently has a chat activity with a
            // panel.
            if (!(activity == null || activity.getChatPanel() == null)) {
                activity.getChatPanel().onMessageClick(chatMessage)
            }

            // Only this first case passes through tryShowCallDialog; switching from one playing
            // row to another does not.
            if (!hasPlayingItem()) {
                if ((BlockedUsers.context as ChatActivity).tryShowCallDialog()) {
                    return@OnClickListener
                }
                startVoicePlayback(holder, chatMessage)
                return@OnClickListener
            }
            if (isPlayingPosition(holder.layoutPosition)) {
                stopPlayback()
                return@OnClickListener
            }
            stopPlayback()
            startVoicePlayback(holder, chatMessage)
        })
    }

    /**
     * Records the row as playing before anything else, so a tap during the download already counts
     * as a tap on the playing row. It keeps the row's wave, time and bubble views for stopPlayback
     * and decodes the side's wave animation from assets asynchronously. It then starts the
     * download task and switches the bubble to its pressed background.
     */
    private fun startVoicePlayback(holder: BaseViewHolder, message: ChatMessage) {
        playingPosition = holder.layoutPosition
        if (holder.itemViewType == 0) {
            voiceWaveView = holder.getView(R.id.iv_left_voice)
            voiceTimeView = holder.getView(R.id.tv_left_voice_time)
            this.isLeftMessage = true
            msgTextView = holder.getView(R.id.tv_chat_item_left_msg)
        } else {
            voiceWaveView = holder.getView(R.id.iv_right_voice)
            voiceTimeView = holder.getView(R.id.tv_right_voice_time)
            this.isLeftMessage = false
            msgTextView = holder.getView(R.id.tv_chat_item_right_msg)
        }
        SVGAParser.shareParser().decodeFromAssets(
                if (isLeftMessage) "anim/left_voice_waves.svga" else "anim/right_voice_waves.svga",
                object : SVGAParser.ParseCompletion {
                    // stepToFrame with true starts playing from frame 0; onError leaves the static
                    // wave image in place.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        voiceWaveView!!.visibility = View.VISIBLE
                        voiceWaveView!!.setVideoItem(videoItem)
                        voiceWaveView!!.stepToFrame(0, true)
                    }

                    override fun onError() {

                    }
                }
        )
        // A new task is made for each playback, and stopPlayback holds a reference only to the
        // latest one for cancelling.
        downloadTask = VoiceDownloadTask()
        downloadTask!!.execute(message.mContent)
        if (isLeftMessage) {
            msgTextView!!.setBackgroundResource(R.drawable.bg_icon_dfsr_pressed)
        } else {
            msgTextView!!.setBackgroundResource(R.drawable.bg_icon_wfsr_pressed)
        }
    }

    /**
     * Asks the server to charge for unlocking a private photo, posting the partner id, sub_type
     * 30, AppConfig.photoGiftCount as the amount and the message id as extend. Result 1 unlocks:
     * mPhotoType becomes 0, the message is written back into chatTarget.mMsgList and cached, and
     * the image is revealed while the blur fades. Result 2 calls LokApp.notifyMainActivity and
     * result 6 goes to CommonUtil.checkVipAccessWithTip.
     */
    private fun chargeForPhoto(imageView: ImageView, blurImagView: ImageView, blurTv: TextView?, msg: ChatMessage) {
        val params = HttpClient.Params()
        params.put("user_id", "" + chatTarget.mId)
        params.put("sub_type", "30")
        params.put("money", "" + AppConfig.getInstance().photoGiftCount)
        params.put("extend", "" + msg.mMsgId)
        AppHelper.postForm("/app/paycall/charge.php", params, object : HttpClient.Listener2<JSONObject> {
            override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
                DebugLog.logInfo("aaa", "CHARGE:$obj")
                // A failed request shows the network error and stops; a non-200 code shows its
                // desc but still reaches the result checks below.
                if (!httpSuccess) {
                    CommonUtil.showMessage(BlockedUsers.context, BlockedUsers.context.resources.getString(R.string.network_err))
                    return
                }
                if (obj == null || obj.optInt("code") != 200) {
                    CommonUtil.showMessage(BlockedUsers.context, obj?.optString("desc", BlockedUsers.context.resources.getString(R.string.network_err)))
                }
                val data: JSONObject? = obj?.optJSONObject("data")
                val result: Int? = data?.optInt("result")
                if (result != null && result == 1) {
                    msg.mPhotoType = 0
                    val indexOf = chatTarget.mMsgList.indexOf(msg)
                    chatTarget.mMsgList[indexOf] = msg
                    ChatListManager.cacheChatMessage(chatTarget.mMsgList[indexOf])
                    imageView.visibility = View.VISIBLE
                    fadeOutBlur(blurImagView, blurTv)
                } else if (result != null && result == 2) {
                    LokApp.getInstance().notifyMainActivity()
                } else if (result == null || result.toInt() != 6) {
                    CommonUtil.showMessage(BlockedUsers.context, if (obj!=null) obj.optString("desc", BlockedUsers.context.resources.getString(R.string.network_err)) else null)
                } else {
                    CommonUtil.checkVipAccessWithTip(BlockedUsers.context, 3, chatTarget.mId, true)
                }
            }
        })
    }

    /**
     * Stored for convert; the indicator only changes when the last row is bound again.
     */
    fun setTyping(b: Boolean) {
        typing = b
    }

    /**
     * Sent-row binding. It resets the bubble, shows the user's own head with the noble circle and
     * crown when noble is not 0, and hides every optional part before one binder switches its part
     * back on. The checks run in order and the first matching kind wins, with text plus answer
     * handling as the fallback.
     */
    fun bindRightMessage(holder: BaseViewHolder, chatMessage: ChatMessage) {
        val tvsend=holder. getView<View>(R.id.tv_chat_item_right_msg) as TextView
        resetTextView(tvsend)
        holder.setGone(R.id.ll_anwser_right, true)
        holder.setVisible(R.id.ll_chat_item_right, true)
        ImageLoader2.displayWithPlaceholder(holder.getView<View>(R.id.iv_chat_item_right_head) as ImageView, UserSessionManager.getInstance().getUser().head_image, if (UserSessionManager.getInstance().getUser().sex == 2) R.drawable.ic_head_female else R.drawable.ic_head_male)
        holder.setGone(R.id.v_right_noble_circle, UserSessionManager.getInstance().getUser().noble == 0)
        holder.setGone(R.id.iv_right_crown, UserSessionManager.getInstance().getUser().noble == 0)
        holder.setGone(R.id.rl_right_pic, true)
        holder.setGone(R.id.iv_hb, true)
        holder.setGone(R.id.ll_right_voice, true)
        holder.setGone(R.id.tv_chat_item_right_msg, false)
        holder.setGone(R.id.rl_chat_item_present_right, true)
        holder.setGone(R.id.rl_right_video, true)
        holder.setGone(R.id.tv_right_voice_time, true)
        if (chatMessage.isPresent()) {
            bindPresentMessage(holder, chatMessage)
        } else if (chatMessage.isVoice()) {
            bindVoice(holder, chatMessage)
        } else if (chatMessage.isPicture()) {
            bindPicture(holder, chatMessage)
        } else if (chatMessage.isVideo()) {
            bindVideo(holder, chatMessage)
        } else if (chatMessage.isRequestPresent()) {
            bindPresentRequest(holder, chatMessage)
        } else if (chatMessage.isAudio()) {
            bindAudio(holder, chatMessage)
        } else {
            bindAnswer(holder, chatMessage)
            holder.setGone(R.id.iv_right_voice, true)
            // The text bubble's container loses any voice click listener it had, since text rows
            // are not playable.
            holder.getView<View>(R.id.fl_chat_item_right_msg).setOnClickListener(null)
            bindText(true, holder, chatMessage)
        }

    }

    /**
     * Received-row binding. It resets the bubble and either picks a fixed head for the special
     * partners or loads the partner's head with noble and supreme decorations. It then hides every
     * optional part and dispatches by kind in order, the first match winning. Supreme markers show
     * only when the partner is supreme and AppConfig enables the supreme UI.
     */
    fun bindLeftMessage(holder: BaseViewHolder, chatMessage: ChatMessage) {

        holder.setVisible(R.id.ll_chat_item_left, true)
        holder.setGone(R.id.ll_anwser_left, true)
        val tvsend = holder.getView<View>(R.id.tv_chat_item_left_msg) as TextView
        resetTextView(tvsend)

        holder.setGone(R.id.rl_chat_item_present_left, true)
        holder.setGone(R.id.rl_request_video, true)
        holder.setGone(R.id.tv_activity_chat_item_call_canceled, true)
        if (isMatchmaker()) {
            holder.setImageResource(R.id.iv_chat_item_left_head, R.drawable.img_matchmaker_head)
        } else if (isAssistant()) {
            holder.setImageResource(R.id.iv_chat_item_left_head, R.drawable.ic_secretary)
        } else if (isSecretary()) {
            holder.setImageResource(R.id.iv_chat_item_left_head, R.drawable.ic_secretary)
        } else if (isSystemNotice()) {
            holder.setImageResource(R.id.iv_chat_item_left_head, R.drawable.ico_llzs)
        } else {
            // The placeholder follows the signed-in user's sex rather than the partner's: a user
            // with sex 2 gets the male head as the partner's placeholder.
            val defaultImage = if (UserSessionManager.getInstance().getUser().sex == 2) R.drawable.ic_head_male else R.drawable.ic_head_female
            ImageUtil.displayImage(chatTarget.mHeadImageUrl, holder.getView<ImageView>(R.id.iv_chat_item_left_head), defaultImage)
            ImageUtil.displayImage(chatTarget.mHeadImageUrl, holder.getView<ImageView>(R.id.iv_chat_item_left_head_typing), defaultImage)
            holder.getView<ImageView>(R.id.iv_chat_item_left_head).setOnClickListener {
            }
            holder.setGone(R.id.v_left_noble_circle, chatTarget.mNoble == 0)
            holder.setGone(R.id.iv_left_crown, chatTarget.mNoble == 0)
            holder.setGone(R.id.v_left_supreme_circle, !chatTarget.isSupreme || !AppConfig.getInstance().isSupremeUi)
            holder.setGone(R.id.iv_left_supreme, !chatTarget.isSupreme || !AppConfig.getInstance().isSupremeUi)
        }
        holder.setVisible(R.id.iv_chat_bg_left, true)
        holder.setGone(R.id.v_mo, true)
        holder.setGone(R.id.tv_get_noble, true)
        holder.setGone(R.id.ll_left_voice, true)
        holder.setVisible(R.id.tv_chat_item_left_msg, true)
        holder.setGone(R.id.fl_chat_item_photo_left, true)
        holder.setGone(R.id.rl_left_pic, true)
        holder.setGone(R.id.rl_left_video, true)
        holder.setGone(R.id.tv_left_voice_time, true)
        // isVideoRequest is checked before isVideoNotReceiveRequest and isVideoRequestHasRefuse,
        // so a message matching both is shown as a call-canceled line.
        if (chatMessage.isPresent() || chatMessage.isMount()) {
            bindPresentMessage(holder, chatMessage)
        } else if (chatMessage.isVideoRequest()) {
            bindCallCanceled(holder, chatMessage)
        } else if (chatMessage.isAudio()) {
            bindCallCanceled(holder, chatMessage)
        } else if (chatMessage.isVoice()) {
            bindVoice(holder, chatMessage)
        } else if (chatMessage.isPicture()) {
            bindPicture(holder, chatMessage)
        } else if (chatMessage.isVideo()) {
            bindVideo(holder, chatMessage)
        } else if (chatMessage.isRequestPresent() || chatMessage.isSysRequestPresent()) {
            bindPresentRequest(holder, chatMessage)
        } else if (chatMessage.isPhoto()) {
            bindPhotos(holder, chatMessage)
        } else if (chatMessage.isVideoNotReceiveRequest() || chatMessage.isVideoRequestHasRefuse()) {
            bindVideoRequest(holder, chatMessage)
        } else if (chatMessage.isChatCoinHint()) {
            // Coin hints hide the bubble and the time; convert fills tvHint for them.
            holder.setGone(R.id.ll_chat_item_left, true)
            holder.setGone(R.id.tv_chat_item_datetime, true)
            holder.setGone(R.id.tv_chat_item_left_msg, true)
        } else if (chatMessage.getChatType() == 10001 || chatMessage.isVote()) {
            holder.setGone(R.id.tv_chat_item_left_msg, true)
            holder.setGone(R.id.iv_left_voice, true)
            bindAnswer(holder, chatMessage)
        } else {
            holder.setGone(R.id.iv_left_voice, true)
            holder.setGone(R.id.v_news_dot, true)
            bindText(false, holder, chatMessage)
        }

    }

    /**
     * Passed to ChatActivity.sendGift and sendPresentWithCallback; the adapter's implementations
     * mark the message read in onConfirm.
     */
    interface ChatActionCallback {
        fun onConfirm()
    }

    /**
     * Keeps the given list itself, so later changes to it are seen by the video click listener.
     */
    fun setVideoList(videoList: ArrayList<VideoModel>) {
        this.videoList = videoList
    }

    /**
     * Returns the adapter to the idle state. It clears playingPosition, releases the player, stops
     * the wave animation and puts back the static wave of the recorded side. It also shows the
     * time again, cancels the download and restores the bubble background. Every step checks for
     * null, so with nothing playing it only resets fields; it runs on tap toggles, on completion,
     * on player errors and when a download gives no path.
     */
    fun stopPlayback() {
        playingPosition = -1
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        if (voiceWaveView != null) {
            voiceWaveView!!.stopAnimation()
            if (isLeftMessage) {
                voiceWaveView!!.setImageResource(R.drawable.ic_left_voice_waves)
            } else {
                voiceWaveView!!.setImageResource(R.drawable.ic_right_voice_waves)
            }
        }
        if (voiceTimeView != null) {
            voiceTimeView!!.visibility = View.VISIBLE

        }
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a stopped download
        // never reaches playVoice.
        if (downloadTask != null && !downloadTask!!.isCancelled) {
            downloadTask!!.cancel(true)
        }

        if (msgTextView != null) {
            if (isLeftMessage) {
                msgTextView!!.setBackgroundResource(R.drawable.bg_icon_dfsr)
            } else {
                msgTextView!!.setBackgroundResource(R.drawable.bg_icon_wfsr)
            }
        }
    }

    /**
     * Inner class so it can call the adapter's stopPlayback and playVoice. doInBackground fetches
     * or finds the file on a worker thread. onPostExecute plays it on the main thread, or stops
     * playback when no path came back.
     */
    private inner class VoiceDownloadTask : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg urlStrArr: String): String? {
            return downloadVoice(urlStrArr[0])
        }

        override fun onPostExecute(path: String?) {
            if (TextUtils.isEmpty(path)) {
                stopPlayback()
                return
            }
            playVoice(path!!)
        }

        /**
         * Returns a playable local path: a path already under the local voice prefix as is, a
         * non-empty cached file for the url, or a fresh download streamed in 10240-byte chunks
         * into the cache path. An Exception deletes the partial file and returns null, so
         * onPostExecute stops playback. Any other Throwable deletes the file too and is rethrown.
         */
        private fun downloadVoice(str: String): String? {
            if (isLocalVoice(str)) {
                return str
            }
            val voiceCachePath = getVoiceCachePath(str)
            val file = File(voiceCachePath)
            // The length check treats an empty file from an earlier failed write as missing, so it
            // is downloaded again.
            if (file.exists() && file.length() > 0) {
                return voiceCachePath
            }
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            var httpURLConnection: HttpURLConnection? = null

            try {
                httpURLConnection = URL(str).openConnection() as HttpURLConnection
                // Timeouts are in milliseconds: 200 seconds to connect and 1000 seconds between
                // reads.
                httpURLConnection.connectTimeout = 200000
                httpURLConnection.readTimeout = 1000000
                httpURLConnection.allowUserInteraction = true
                inputStream = httpURLConnection.getInputStream()
                fileOutputStream = FileOutputStream(voiceCachePath)
                val buffer = ByteArray(10240)
                var totalRead = 0
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    fileOutputStream.write(buffer, 0, read)
                    totalRead += read
                }
                DebugLog.logInfo("***", "download totalRead: $totalRead")
                closeAll(inputStream, fileOutputStream, httpURLConnection)

                return voiceCachePath
            } catch (e: Exception) {
                e.printStackTrace()
                closeAll(inputStream, fileOutputStream, httpURLConnection)
                val delete = file.delete()
                DebugLog.logInfo("***", "download Exception checkFile.delete(): $delete")
                return null
            } catch (t: Throwable) {
                closeAll(inputStream, fileOutputStream, httpURLConnection)
                val delete = file.delete()
                DebugLog.logInfo("***", "download Exception checkFile.delete(): $delete")
                throw t
            }

        }

        /**
         * Closes the stream, then the file, then disconnects. An IOException is logged and not
         * rethrown, so cleanup never replaces the download's own result.
         */
        private fun closeAll(inputStream: InputStream?, fileOutputStream: FileOutputStream?, httpURLConnection: HttpURLConnection?) {
            try {
                inputStream?.close()

                fileOutputStream?.close()

                httpURLConnection?.disconnect()
            } catch (e: IOException) {
                Log.e("***", "DownloadTaskIOException: " + e.message)
                e.printStackTrace()
            }

        }

        /**
         * The prefix is the same one getVoiceCachePath builds on, so cached paths count as local
         * too and are returned unchanged.
         */
        private fun isLocalVoice(str: String?): Boolean {
            return str != null && str.startsWith(StoragePaths.LOCAL_VOICE_PREFIX)
        }
    }

    /**
     * Plays the file with a new MediaPlayer, preparing synchronously on the main thread.
     * Completion and errors both end in stopPlayback, which releases the player. Returning false
     * from onError also lets MediaPlayer call the completion listener, and stopPlayback handles
     * that second call because it nulls what it released. A failed prepare is only logged, and the
     * player stays assigned until the next stopPlayback.
     */
    private fun playVoice(path: String) {
        mediaPlayer = MediaPlayer()
        try {
            this.mediaPlayer!!.setDataSource(path)
            this.mediaPlayer!!.prepare()
            this.mediaPlayer!!.start()
            mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    DebugLog.logInfo("***", "download onCompletion")

                    stopPlayback()
                }
            })
            mediaPlayer!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
                    DebugLog.logInfo("***", "download onError what:$what")
                    stopPlayback()
                    return false
                }
            })
        } catch (e: IOException) {
            Log.e("***", "prepare() failed")
        }

    }

    /**
     * Rebuilds photoViews from photoIndexes, capping the count at the number of children in the
     * container so getPhotoView never asks for a missing child; with 3 recorded indexes and 2
     * children, only 2 views are collected.
     */
    private fun refreshPhotoViews(holder: BaseViewHolder) {
        val size = minOf(photoIndexes.size, (holder.getView<View>(R.id.ll_user_chat_item_photos) as ViewGroup).childCount)
        photoViews.clear()
        for (i in 0 until size) {
            val photoView = getPhotoView(photoIndexes[i], holder)
            if (photoView != null) {
                photoViews.add(photoView)
            }
        }
    }

    /**
     * Writes to the cache only on the first call for a message, so repeated confirmations cost
     * nothing.
     */
    private fun markAsRead(chatMessage: ChatMessage) {
        if (chatMessage.mIsRead != 1) {
            chatMessage.mIsRead = 1
            ChatListManager.cacheChatMessage(chatMessage)
        }
    }


    /**
     * Cache file for a voice url: the prefix followed by the hash VideoAppUtil.md5 returns for the
     * url, so the same url always maps to the same file and later plays skip the download. The
     * prefix serves both as the directory and as the string start, so any separator must already
     * be part of it. The directory is created on demand.
     */
    private fun getVoiceCachePath(url: String): String {
        val dirPath = StoragePaths.LOCAL_VOICE_PREFIX
        val sb = StringBuilder()
        sb.append(dirPath)
        sb.append(VideoAppUtil.md5(url))
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return sb.toString()
    }

    /**
     * Colors the whole string with one ForegroundColorSpan; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either end uncolored.
     */
    private fun createColoredText(content: String): SpannableString {
        val spannableUsername = SpannableString(content)
        // Set color
        spannableUsername.setSpan(
                ForegroundColorSpan(Color.parseColor("#5cc9ff")),
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableUsername
    }

    /**
     * Confirm dialog with the buttons R.string.think and R.string.now_open. Item 1 is the second
     * button, and only it collects orderFromType, the message group id and the partner id into a
     * bundle.
     */
    private fun showOrderDialog(msg: String, orderFromType: Int) {
        val dialog = ConfirmDialog(BlockedUsers.context)
                .setMessage(msg)
                .setButtons(arrayOf(BlockedUsers.context.getString(R.string.think),
                            BlockedUsers.context.getString(R.string.now_open)))
                .setListener(object : ConfirmDialog.DialogListener{
                override fun onButtonClick(item: Int) {
                        if (item == 1) {
                            val bundle = Bundle()
                            bundle.putInt("orderFromType", orderFromType)
                            bundle.putInt("orderMsgGroupId", chatTarget.getMsgGroupId())
                            bundle.putInt("orderRobotId", chatTarget.mId)
                        }
                    }
                })

        dialog.show()
    }

    fun getChatTarget(): ChatUser {
        return chatTarget
    }


    /**
     * Called by the library for each row. It resets the date line, the present block and the
     * typing row, then binds the side. It shows v_last_msg_bottom only on the last row and only
     * for users with sex 2, and fills the coin hint. On the last row it shows the typing indicator
     * while typing is set.
     */
    override fun convert(holder: BaseViewHolder, item: ChatMessage) {

        holder.setGone(R.id.tv_chat_item_datetime, TextUtils.isEmpty(item.getShowTime()))
        holder.setText(R.id.tv_chat_item_datetime, item.getShowTime())
        holder.setGone(R.id.ll_present, true)
        holder.setGone(R.id.rl_chat_item_left_typing, true)
        if (holder.itemViewType == 0) {
            bindLeftMessage(holder, item)
        } else {
            bindRightMessage(holder, item)
        }
        if (UserSessionManager.getInstance().getUser().sex == 2) {
            // The last row is found by comparing layoutPosition with chatTarget.mMsgList.size - 1,
            // for example position 9 when there are 10 messages.
            if (holder.layoutPosition == chatTarget.mMsgList.size - 1) {
                holder.setVisible(R.id.v_last_msg_bottom, true)
            } else {
                holder.setGone(R.id.v_last_msg_bottom, true)
            }
        } else {
            holder.setGone(R.id.v_last_msg_bottom, true)
        }
        if (item.isChatCoinHint()) {
            holder.setText(R.id.tvHint, if (AppPreferences.getInstance().isArabLanguage())
                Html.fromHtml(BlockedUsers.context.getString(R.string.hint_chat_coin_money_arab, AppConfig.getInstance().chatSpendGold))
            else
                Html.fromHtml(BlockedUsers.context.getString(R.string.hint_chat_coin_money, AppConfig.getInstance().chatSpendGold)))
            // tvHint stays hidden for users with noble above 0; a value of 0 or below shows it.
            holder.setGone(R.id.tvHint, UserSessionManager.getInstance().getUser().noble <= 0 )
        } else {
            holder.setGone(R.id.tvHint, true)
        }

        if (holder.layoutPosition == chatTarget.mMsgList.size - 1 ) {
            if (typing) {
                if (typing) {
                    // A scaleX of -1 mirrors the animation horizontally for Arabic, so it faces
                    // the other way.
                    holder.getView<ImageView>(R.id.svga_typing).scaleX = if (AppPreferences.getInstance().isArabLanguage()) -1.0f else 1.0f
                    holder.getView<ImageView>(R.id.svga_typing).scaleY = 1.0f
                    holder.setText(R.id.tv_activity_chat_item_typing, BlockedUsers.context.getString(if (AppPreferences.getInstance().isArabLanguage()) R.string.typing_arab else R.string.typing))
                    holder.setVisible(R.id.rl_chat_item_left_typing, true)
                    // Earlier pending hides are removed first, so each fresh typing signal gets
                    // the full 2000 ms before the indicator is hidden again.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(
                            {
                                holder.setGone(R.id.rl_chat_item_left_typing, true)
                            },
                            2000
                    )
                    // Starting only when not already animating keeps a rebind from restarting the
                    // running animation.
                    if (!holder.getView<SVGAImageView>(R.id.svga_typing).isAnimating){
                        holder.getView<SVGAImageView>(R.id.svga_typing).startAnimation()
                    }
                    ImageUtil.displayImage(chatTarget.mHeadImageUrl, holder.getView<ImageView>(R.id.iv_chat_item_left_head_typing), if (chatTarget.sex == 2) R.drawable.ic_head_female else R.drawable.ic_head_male)
                    holder.setGone(R.id.v_left_noble_circle_typing, chatTarget.mNoble == 0)
                    holder.setGone(R.id.iv_left_crown_typing, chatTarget.mNoble == 0)
                    holder.setGone(R.id.v_left_supreme_circle_typing, !chatTarget.isSupreme || !AppConfig.getInstance().isSupremeUi)
                    holder.setGone(R.id.iv_left_supreme_typing, !chatTarget.isSupreme || !AppConfig.getInstance().isSupremeUi)
                    return
                }
                handler.removeCallbacksAndMessages(null)
                if (holder.getView<SVGAImageView>(R.id.svga_typing).isAnimating) {
                    holder.getView<SVGAImageView>(R.id.svga_typing).stopAnimation()
                }
                if (AppPreferences.getInstance().isArabLanguage()) {
                    holder.getView<SVGAImageView>(R.id.svga_typing).scaleY = -1.0f
                }
                holder.setGone(R.id.rl_chat_item_left_typing, true)
            }
        }
    }
}
