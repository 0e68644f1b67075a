/*
 * Loads an image URL into an ImageView with Glide, skipping the memory cache. When the drawable is
 * ready, it resizes the view's height to match the image's aspect ratio at the view's current
 * width. It then starts playback if the drawable is a WebpDrawable. A null view makes the call do
 * nothing, and any exception thrown while building the request is swallowed.
 */
package com.xiaofeng.xchat_core.richtext.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xiaofeng.msgChat.utils.setHeightPx
import com.xiaofeng.msgChat.utils.show

/**
 * WebP 动图加载与自动播放工具
 */
object WebpLoadUtils {

    /**
     * 自动播放 WebP 动图
     *
     * @param context 上下文
     * @param imgView 目标 ImageView
     * @param url     WebP 动图地址
     */
    fun playWebpAuto(context: Context, imgView: ImageView?, url: String) {
        // With a null imgView the whole call is a no-op, so the view is neither shown nor loaded.
        imgView?.let {
            try {
                // 显示 ImageView
                imgView.show()

                // 使用 Glide 加载 WebP
                Glide.with(context)
                    .load(url)
                    .skipMemoryCache(true)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide's own default
                            // behaviour for the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // 按原图比例设置 ImageView 高度
                            val imageW = resource.minimumWidth
                            // The drawable's minimum width and height are used as the image's
                            // intrinsic size for the ratio below.
                            val imageH = resource.minimumHeight
                            val viewW = imgView.width
                            // Integer arithmetic on the width the view has when the callback runs,
                            // e.g. a view 300 px wide and an image of 400x200 gives 300 * 200 /
                            // 400 = 150 px.
                            val newHeight = viewW * imageH / imageW

                            imgView.setHeightPx(newHeight)

                            // 启动动画播放（如果是动画 Drawable）
                            if (resource is WebpDrawable) {
                                resource.start()
                            }
                            // Returning false lets Glide still deliver the drawable into imgView
                            // after this listener has run.
                            return false
                        }
                    })
                    .into(imgView)
            } catch (e: Exception) {
                // 捕获异常
            }
        }
    }
}
