/*
 * Lays out a horizontal row of items, each inflated with an icon and a label, preceded by a fixed
 * spacer view. addItem keeps itemViews in the same order as the items, so a tap reports the item's
 * position through mClick, and the leading spacer is not counted. setSelectedItem restyles the
 * previously selected item and the new one, then passes the signed index change to onScroll. Items
 * must be added before they can be selected, because out-of-range indices are ignored.
 */
package com.talvevex.kc.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ayome.sg.R
import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show

class SelectableItemView : LinearLayout {
    private var selectedBackground: Drawable? = null
    private var normalBackground: Drawable? = null
    private val itemViews = mutableListOf<View>()
    /**
     * A value of -1 means nothing is selected yet, so the first selection reports index + 1 to
     * onScroll. For example, selecting 2 first reports 3.
     */
    private var selectedIndex = -1
    /**
     * The default handler does nothing; setClick or a direct assignment replaces it.
     */
    var mClick: (Int) -> Unit = ::defaultClick
    var onScroll: (Int) -> Unit = ::defaultScroll
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun createItemView(text: String, icon: Drawable): View {
        // Passing false keeps the inflated view unattached, so addItem decides when it joins the
        // row, after recording it in itemViews.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_selectable_shop, this, false)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val textView = itemView.findViewById<TextView>(R.id.textView)



        imageView.setImageDrawable(icon)
        textView.text = text

        // The inflated item is captured here so that the tap can be mapped back to that item's
        // position.
        itemView.setOnClickListener {this.onItemClick(itemView, it)}

        return itemView
    }

    private fun onItemClick(itemView: View, view: View) {
        // The index comes from itemViews rather than the child position, so the spacer added in
        // initViews does not shift it.
        mClick.invoke(itemViews.indexOf(itemView))
    }

    private fun initViews() {
        orientation = HORIZONTAL // 设置为水平排列
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_shop_selector)
        normalBackground = ContextCompat.getDrawable(context, R.drawable.shape_0f000000_25dp)

        val view = View(context)
        // Integer division gives 9, so the spacer is a 9 dp square placed before every item.
        view.layoutParams = ViewGroup.LayoutParams((18/2).dp(), (18/2).dp())
        addView(view)

    }

    private fun defaultClick(index: Int) {
    }

    private fun defaultScroll(index: Int) {
    }

    fun addItem(text: String, icon: Drawable) {
        val itemView = createItemView(text, icon)
        // Each item is appended to the list before the view is added, so the list position equals
        // the item's index among the items.
        itemViews.add(itemView)
        addView(itemView)
    }

    fun setClick(click: (Int) -> Unit) {
        this.mClick = click
    }

    fun setSelectedItem(index: Int) {
        // An invalid index changes nothing and does not call onScroll.
        if (index < 0 || index >= itemViews.size) return

        // 取消之前选中项的样式
        if (selectedIndex >= 0 && selectedIndex < itemViews.size) {
            val prevSelectedView = itemViews[selectedIndex]
            val imageView = prevSelectedView.findViewById<ImageView>(R.id.imageView)
            val textView = prevSelectedView.findViewById<TextView>(R.id.textView)

            // Only the selected item shows its icon; the item losing selection hides it and
            // reverts to the normal text color and background.
            imageView.hide()
            textView.setTextColor(prevSelectedView.context.getColor(R.color.c2d000000))
            prevSelectedView.background = ContextCompat.getDrawable(prevSelectedView.context, R.drawable.shape_0f000000_25dp)
        }

        // 设置新的选中项样式
        val selectedView = itemViews[index]
        val imageView = selectedView.findViewById<ImageView>(R.id.imageView)
        val textView = selectedView.findViewById<TextView>(R.id.textView)

        imageView.show()
        textView.setTextColor(selectedView.context.getColor(R.color.c3f4247))
        selectedView.background = ContextCompat.getDrawable(selectedView.context, R.drawable.bg_shop_selector)


        // This runs before selectedIndex is updated, so the delta is measured from the old
        // selection. Moving from 1 to 4 reports 3, and reselecting the same item reports 0.
        onScroll.invoke(index - selectedIndex)

        selectedIndex = index
    }
}
