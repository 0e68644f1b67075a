/*
 * Binds each header tab of the face panel. A tap calls itemClick with the holder's position, and
 * each item's select flag decides which of its two images is shown and whether the underline
 * appears.
 */
package com.talvevex.kc.room.face.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.ayome.sg.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiaofeng.xchat_core.dynamic.TitleItem

/**
 * 表情头部标题图适配器
 */
class TitlePicAdapter(
    // 表情头部点击回调（参数：点击位置）
    private val itemClick: (Int) -> Unit
) : BaseQuickAdapter<TitleItem, BaseViewHolder>(R.layout.item_face_selector) {

    override fun convert(helper: BaseViewHolder?, item: TitleItem) {
        helper?.let { holder ->
            // 绑定点击事件
            holder.getView<ViewGroup>(R.id.flTitleItem).setOnClickListener {
                // The position is read when the tap happens, not when the item is bound, so it
                // follows any later moves of the holder.
                itemClick(holder.position)
            }
            // 控制显隐
            holder.setGone(R.id.ivItem, !item.select)
                .setGone(R.id.ivItemS, item.select)
                .setGone(R.id.vUnderLine, item.select)
            // 图片加载
            Glide.with(mContext)
                .load(item.dwbUS)
                .into(holder.getView<ImageView>(R.id.ivItem))
            // Both images are loaded on every bind, including the hidden one, so changing select
            // needs only a rebind.
            Glide.with(mContext)
                .load(item.dwbS)
                .into(holder.getView<ImageView>(R.id.ivItemS))
        }
    }
}
