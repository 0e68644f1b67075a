/*
 * Shows a room level as text on a background chosen by level band. Every constructor inflates its
 * own layout, so the label exists before setLevel is called.
 */
package com.xiaofeng.xchat_core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R

class RoomLevelMarkView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Level 0 and levels 1 to 9 each get their own drawable, then bands of ten run up to 59 and
     * bands of five from 60 to 84, and one drawable covers 85 to 10000. Negative values and values
     * above 10000 fall back to the level-0 drawable. For example, 67 meets 65 <= level < 70 and
     * gets the 65_69 drawable.
     */
    private fun getBg(level: Int): Int {
        if (level == 0) {
            return R.drawable.ic_room_level_0_5
        } else if (1 <= level && level < 10) {
            return R.drawable.ic_room_level_6_9
        } else if (10 <= level && level < 20) {
            return R.drawable.ic_room_level_10_19
        } else if (20 <= level && level < 30) {
            return R.drawable.ic_room_level_20_29
        } else if (30 <= level && level < 40) {
            return R.drawable.ic_room_level_30_39
        } else if (40 <= level && level < 50) {
            return R.drawable.ic_room_level_40_49
        } else if (50 <= level && level < 60) {
            return R.drawable.ic_room_level_50_59
        } else if (60 <= level && level < 65) {
            return R.drawable.ic_room_level_60_64
        } else if (65 <= level && level < 70) {
            return R.drawable.ic_room_level_65_69
        } else if (70 <= level && level < 75) {
            return R.drawable.ic_room_level_70_74
        } else if (75 <= level && level < 80) {
            return R.drawable.ic_room_level_75_79
        } else if (80 <= level && level < 85) {
            return R.drawable.ic_room_level_80_84
        } else if (85 <= level && level < 10000 + 1) {
            return R.drawable.ic_room_level_85
        } else {
            return R.drawable.ic_room_level_0_5
        }
    }

    private var tvLevel: TextView? = null
    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated children to this view, so findViewById on this view
        // then finds tvLevel.
        inflater.inflate(R.layout.view_room_level_tag, this, true)
        tvLevel = findViewById(R.id.tvLevel)
    }

    /**
     * Text and background come from the same value, so 12 shows "12" on the 10_19 background.
     */
    fun setLevel(level: Int) {
        this.show()
        tvLevel?.text = level.toString()
        tvLevel?.setBackgroundResource(getBg(level))
    }
}
