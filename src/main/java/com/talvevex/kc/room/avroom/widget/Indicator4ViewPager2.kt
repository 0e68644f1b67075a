/*
 * Shows one dot per page of a ViewPager2 and keeps the highlighted dot in step with the pager.
 * setViewPager reads the page count and current item and builds the dots through
 * setIndicatorCount. It then registers a page-change callback that calls setCurrentIndicator on
 * every selection. Unlike the banner indicator, all dots keep one size and differ only in
 * drawable.
 */
package com.talvevex.kc.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ayome.sg.R
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.msgChat.utils.dp

class Indicator4ViewPager2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var selectedDrawable: Int = R.drawable.bg_circle_white
    private var unSelectedDrawable: Int = R.drawable.bg_circle_white_half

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
     * Each dot is 8 dp square with 3 dp on both sides, so n dots span n × 14 dp.
     */
    private fun createIndicatorView(): ImageView {
        val iv = ImageView(context)
        val layoutParams = LayoutParams(8.dp(this), 8.dp(this)).apply {
            setMargins(3.dp(this@Indicator4ViewPager2), 0, 3.dp(this@Indicator4ViewPager2), 0)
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
     * Both branches pass a corner radius of 10, so only the drawable id tells selected from
     * unselected.
     */
    fun setCurrentIndicator(position: Int) {
        for (i in 0 until childCount) {
            val iv = getChildAt(i) as ImageView
            if (i == position) {
                ImageLoader2.loadResourceRounded(context, iv, selectedDrawable, 10)
            } else {
                ImageLoader2.loadResourceRounded(context, iv, unSelectedDrawable, 10)
            }
        }
    }

    private var viewPager: ViewPager2? = null

    fun setViewPager(viewPager: ViewPager2?) {
        viewPager ?: return
        this.viewPager = viewPager

        // A pager with no adapter counts as 0 pages, so all dots are removed and none are drawn.
        val count = viewPager.adapter?.itemCount ?: 0

        setIndicatorCount(count, viewPager.currentItem)


        // After this, page changes drive the dots without further calls from the owner.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentIndicator(position)
            }
        })
    }
}
