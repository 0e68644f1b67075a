/*
 * Lets subclasses bind each row through convertItem using a ViewHolder2, whose setters return the
 * holder so calls can be chained. On every bind, convert builds a new ViewHolder2 around the row's
 * itemView rather than passing on the holder it was given.
 */
package com.talvevex.kc.base.adapter

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper

abstract class BaseQuickerAdapter<T>(private val layoutRes: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutRes) {
    override fun convert(helper: BaseViewHolder, item: T) {
        // The ViewHolder2 is not kept between binds, so each bind looks its views up again through
        // that new holder.
        convertItem(ViewHolder2(helper.itemView), item)
    }

    abstract fun convertItem(helper: ViewHolder2, item: T)

    class ViewHolder2(v: View) : BaseViewHolder(v) {
        fun loadImage(@IdRes id: Int, url: String, @DrawableRes error: Int): ViewHolder2 {
            ImageHelper.glideImg(itemView.context, getView<ImageView>(id), url, error)
            return this
        }

        /**
         * 为控件设置点击事件
         */
        fun setItemClickListener(@IdRes viewId: Int, click: (View) -> Unit): ViewHolder2 {
            // The listener is reattached on every bind, so it replaces the one set for whatever
            // item the row showed before.
            getView<View>(viewId).setOnClickListener { invokeClick(click, it) }
            return this
        }

        fun setTextOrEmpty(@IdRes viewId: Int, text: String?): ViewHolder2 {
            super.setText(viewId, text ?: "")
            return this
        }

        private fun invokeClick(click: (View) -> Unit, view: View) {
            click.invoke(view)
        }
    }

}
