/*
 * Binds each custom face into one of three looks chosen by its id: the item with id -1000012 shows
 * an 80 dp add icon with every badge hidden, other ids at or below zero show a reviewing label
 * over the item's image, and positive ids show remaining-time text with their image. Taps are
 * passed to the OnFaceActionListener: an item tap reaches it only for the add item, and a delete
 * tap only for a positive id.
 */
package com.talvevex.kc.room.face.adapter

import android.view.View
import android.widget.ImageView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.msgChat.utils.setHeightDp
import com.xiaofeng.msgChat.utils.setWidthDp
import com.xiaofeng.xchat_core.dynamic.FaceItem
import com.xiaofeng.xchat_core.manager.AvRoomDataManager

/**
 * 自定义表情适配器
 */
class CustomFaceAdapter(
    private val onDeleteClickListener: OnFaceActionListener
) : BaseQuickAdapter<FaceItem, BaseViewHolder>(R.layout.item_face_custom) {

    /**
     * The branch order matters: -1000012 is also at or below zero, so it must be tested first or
     * the add item would render as a reviewing item.
     */
    override fun convert(helper: BaseViewHolder, data: FaceItem) {
        val ivPic = helper.getView<ImageView>(R.id.ivFace)

        when {
            // 新增按钮项
            data.id == -1000012 -> {
                helper.setGone(R.id.tvDays, false)
                    .setGone(R.id.tvReViewing, false)
                    .setGone(R.id.ivDelete, false)
                // Holders are reused across items, so every branch sets the size again (80 dp
                // here, 62 dp elsewhere); otherwise a recycled holder would keep the previous
                // size.
                ivPic.setWidthDp(80)
                ivPic.setHeightDp(80)
                ImageLoader2.loadObjectDefault(ivPic, R.drawable.ic_add_emoji)
            }
            // 审核中项
            data.id <= 0 -> {
                helper.setGone(R.id.tvDays, false)
                    .setGone(R.id.tvReViewing, true)
                    .setGone(R.id.ivDelete, false)
                ivPic.setWidthDp(62)
                ivPic.setHeightDp(62)
                // vggUrl can be null for reviewing items, so an empty string is passed in its
                // place.
                ImageLoader2.loadObjectDefault(ivPic, data.vggUrl ?: "")
            }
            // 正常表情项
            else -> {
                helper.setGone(R.id.tvDays, true)
                    .setGone(R.id.tvReViewing, false)
                    .setGone(R.id.ivDelete, AvRoomDataManager.get().isRoomOwner)
                ImageLoader2.loadObjectDefault(ivPic, data.vggUrl)
                ivPic.setWidthDp(62)
                ivPic.setHeightDp(62)
                helper.setText(R.id.tvDays, data.remainingUsefulTime)
            }
        }

        // Item 点击事件（处理新增按钮）
        helper.itemView.setOnClickListener {
            // The click listener is replaced on every bind, so it always tests the current item;
            // taps on non-add items do nothing.
            if (data.id == -1000012) {
                onDeleteClickListener.onAddEmoji()
            }
        }
        // 删除按钮点击事件
        helper.getView<View>(R.id.ivDelete).setOnClickListener {
            // Only positive ids reach onDeleteEmoji, so reviewing and add items can never be
            // deleted from here.
            if (data.id > 0) {
                onDeleteClickListener.onDeleteEmoji(data.id)
            }
        }
    }

    /**
     * 表情操作回调接口
     */
    interface OnFaceActionListener {
        /**
         * Called from the tap on the add item; onDeleteEmoji receives the id of a positive,
         * already approved face.
         */
        fun onAddEmoji() // 新增表情（无参数）
        fun onDeleteEmoji(id: Int) // 删除表情（携带表情 ID）
    }
}
