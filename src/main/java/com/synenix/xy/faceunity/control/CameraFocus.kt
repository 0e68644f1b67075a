/*
 * An image view that reads its focus size and scale from the camera_focus XML attributes when it
 * is constructed.
 */
package com.synenix.xy.faceunity.control

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.synenix.chat.util.CommonUtil
import com.solnovo.R

class CameraFocus @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    companion object {
        private val TAG = CameraFocus::class.java.simpleName;
    }

    private val focusWidth: Int;
    private val focusHeight: Int;
    private val focusScale: Float;


    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.camera_focus)
        // When an attribute is absent, width and height default to 50 dp in pixels and the scale
        // defaults to 0.666.
        this.focusWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.camera_focus_focus_width, CommonUtil.dpToPx(50F))
        this.focusHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.camera_focus_focus_height, CommonUtil.dpToPx(50F))
        this.focusScale = obtainStyledAttributes.getFloat(R.styleable.camera_focus_focus_scale, 0.666F)
        // The TypedArray is recycled only after all three reads.
        obtainStyledAttributes.recycle()
    }
}
