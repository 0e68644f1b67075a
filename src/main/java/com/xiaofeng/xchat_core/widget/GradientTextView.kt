/*
 * Draws its text with a horizontal linear gradient between two fixed colours, spanning the view's
 * current width.
 */
package com.xiaofeng.xchat_core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    private var shader: Shader? = null

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        // 更新Shader的范围
        shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            intArrayOf(0xFF54ACF0.toInt(), 0xFF29E9E1.toInt()),
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        // The shader is set on the paint before super.onDraw, so TextView draws the glyphs through
        // the gradient; CLAMP keeps the end colours beyond 0 and the width.
        super.onDraw(canvas)
    }

}
