/*
 * Shows a gift message: a picture, a name and an "x N" count. All of them are read from the
 * message's attachment JSON, where the "data" field is itself a JSON string. The work happens in
 * inflateContentView, and bindContentView does nothing. Any parse error is caught and printed,
 * which leaves the views as far as they were filled. The spin animation is limited per message
 * uuid through MsgHistoryFactory.
 */
package com.xiaofeng.msgChat.session.viewholder

import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.xchat_core.R
import org.json.JSONObject

class GiftMsgViewHolder(adapter: AbsBaseMultiItemFetchLoadAdapter<*, *>) : BaseMsgViewHolder(adapter) {

    override fun getContentResId(): Int {
        return R.layout.msg_view_holder_gift
    }

    override fun inflateContentView() {
        try {
            val tvGiftName = findViewById<TextView>(R.id.tvGiftName)
            val tvGiftNum = findViewById<TextView>(R.id.tvGiftNum)
            val ivGift = findViewById<ImageView>(R.id.ivGift)
            // "data" is JSON encoded as a string inside attachStr, so it is parsed twice; a
            // missing key yields "", and JSONObject("") throws into the catch below.
            val data = JSONObject(message.attachStr).optString("data")
            val jsonObject = JSONObject(data)
            // Only the count sits under customData; the picture and name are read from the data
            // object itself.
            val customData = jsonObject.optJSONObject("customData")
            val giftNum = customData?.optInt("giftNum")
            val giftPic = jsonObject.optString("giftPic")
            val giftName = jsonObject.optString("giftName")
            Glide.with(ivGift).load(giftPic).into(ivGift)
            // giftPlayed is recorded for the uuid immediately after shouldPlay allows it and
            // before the animation starts.
            if (MsgHistoryFactory.shouldPlay(message.uuid)) {
                MsgHistoryFactory.giftPlayed(message.uuid)
                val rotate = AnimationUtils.loadAnimation(ivGift.context, R.anim.anim_gift_play)
                ivGift.startAnimation(rotate)
            }
            tvGiftName.setText(giftName)
            tvGiftNum.setText("x $giftNum")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindContentView() {
    }
}
