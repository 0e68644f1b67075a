/*
 * Shows countries as a horizontal row of inflated chips, each with an icon and a name. refreshItem
 * rebuilds all chips and selects the first. A tap reports the country's abbreviation through
 * mClick and then moves the highlight, and every highlight change reports the index step to
 * onScroll.
 */
package com.xiaofeng.xchat_core.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.msgChat.utils.load
import com.xiaofeng.msgChat.utils.setBold
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.user.bean.Country

class CountrySelector : LinearLayout {

    /**
     * Loaded once in init. The same two Drawable objects are set as backgrounds on every chip,
     * depending on whether it is selected.
     */
    private lateinit var selectedDrawable:Drawable
    private lateinit var unselectedDrawable:Drawable
    private var items = ArrayList<View>()
    /**
     * Receives countryAbbreviation, or an empty string when that is null.
     */
    var mClick:(String)->Unit = { _ ->

    }
    /**
     * Receives the signed distance from the old selection to the new one: from none (-1) to 0 it
     * gets 1, and from 4 to 2 it gets -2.
     */
    var onScroll:(Int)->Unit = {}
    private var selectedIndex = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
        selectedDrawable = resources.getDrawable(R.drawable.bg_country_selected)
        unselectedDrawable = resources.getDrawable(R.drawable.shape_white_stroke_grey)
    }

    private fun createItem(country:Country):View {
        var v = LayoutInflater.from(context).inflate(R.layout.item_selector_country,this,false)
        var imageView = v.findViewById<ImageView>(R.id.imageView)
        var textView = v.findViewById<TextView>(R.id.textView)
        imageView.load(country.countryIcon)
        textView.text = country.countryName
        v.setOnClickListener {
            mClick(country.countryAbbreviation ?: "")
            // The index is looked up at click time, so it matches the chip's position in items.
            // mClick runs before the highlight changes.
            setSelectedItem(items.indexOf(v))
        }
        return v
    }

    /**
     * Resetting selectedIndex to -1 before rebuilding keeps setSelectedItem from restyling a chip
     * of the old list.
     */
    fun refreshItem(list: List<Country>) {
        if (items == null) items = ArrayList()
        items.clear()
        removeAllViews()
        selectedIndex = -1
        items.addAll(list.map {
            createItem(it)
        })
        for (i in 0 until items.size){
            addView(items[i])
        }
        // The first country starts selected (an empty list selects nothing).
        setSelectedItem(0)
    }

    fun setClick(mClick: (String) -> Unit){
        this.mClick = mClick
    }

    fun setSelectedItem(index:Int){
        // Out-of-range indices, including any index on an empty list, are ignored without calling
        // onScroll.
        if(index in 0 until items.size) {
            if (selectedIndex >=0 && selectedIndex < items.size) {
                items[selectedIndex].background = unselectedDrawable
                var textView = items[selectedIndex].findViewById<TextView>(R.id.textView)
                textView.setTextColor(textView.context.getColor(R.color.c262626))
                // Unselected chips cap their text at 65dp and the selected chip at 100dp, so the
                // selected name has more room.
                textView.maxWidth = 65.dp(textView)
                textView.setBold(false)
            }
            items[index].background = selectedDrawable
            var textView = items[index].findViewById<TextView>(R.id.textView)
            textView.maxWidth = 100.dp(textView)
            textView.setBold(true)
            textView.setTextColor(textView.context.getColor(R.color.c3f4247))
            onScroll(index-selectedIndex)
            selectedIndex = index
        }
    }
}
