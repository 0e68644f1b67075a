/*
 * Draws a centred row of dot indicators for a banner. setIndicatorCount rebuilds one ImageView per
 * page and then calls setCurrentIndicator. That call gives the chosen dot the selected drawable at
 * 6 dp wide and every other dot the unselected drawable at 4 dp, so the current page shows as a
 * wider mark.
 */
package com.talvevex.kc.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ayome.sg.R
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.msgChat.utils.setWidthDp

class Indicator4Banner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The selected and unSelected properties read and write these ids, and a change shows only at
     * the next setCurrentIndicator call.
     */
    private var selectedDrawable: Int = R.drawable.bg_circle_white_long
    private var unSelectedDrawable: Int = R.drawable.bg_circle_grey

    var selected: Int
        set(value) {
            selectedDrawable = value
        }
        get() {
            return selectedDrawable
        }

    var unSelected: Int
        set(value) {
            unSelectedDrawable = value
        }
        get() {
            return unSelectedDrawable
        }

    init {
        gravity = Gravity.CENTER
    }

    /**
     * New dots start square at 4 with the white circle, and setCurrentIndicator then replaces
     * their drawable and width.
     */
    private fun createIndicatorView(): ImageView {
        val iv = ImageView(context)
        val layoutParams = LayoutParams(4.dp(iv), 4.dp(iv)).apply {
            setMargins(4, 0, 4, 0)
        }
        iv.layoutParams = layoutParams
        iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_circle_white))
        return iv
    }


    fun setIndicatorCount(count: Int, selectedIndex: Int) {
        removeAllViews()
        for (i in 0 until count) {
            addView(createIndicatorView())
        }
        setCurrentIndicator(selectedIndex)
    }

    /**
     * A position outside 0 until childCount leaves every dot unselected, for example -1 for no
     * page.
     */
    fun setCurrentIndicator(position: Int) {
        try {
            for (i in 0 until childCount) {
                val iv = getChildAt(i) as ImageView
                if (i == position) {
                    ImageLoader2.loadResourceSimple(context, selectedDrawable, iv)
                    iv.setWidthDp(6)
                } else {
                    ImageLoader2.loadResourceSimple(context, unSelectedDrawable, iv)
                    iv.setWidthDp(4)
                }
            }
        } catch (e: Exception) {

        }
    }
}
