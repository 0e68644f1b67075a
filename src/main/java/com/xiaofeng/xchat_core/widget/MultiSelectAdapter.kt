/*
 * Adds drag-based multi-selection to a BaseQuickAdapter list. startDragSelection turns select mode
 * on and toggles the first item, handleDragSelection toggles each new position the drag reaches,
 * and endDragSelection stops tracking; in select mode, plain clicks also toggle. Toggles are
 * posted to the main handler, filtered by couldSelect, kept in insertion order in selectedItems
 * and reported through onSelectedItemsChanged. Removing the last selection leaves select mode, and
 * convert draws each row through the dealItemSelected and dealItemUnselected hooks.
 */
package com.xiaofeng.xchat_core.widget

import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.VibrateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiaofeng.msgChat.recent.RecentContactsTFragment

abstract class MultiSelectAdapter<T>(
    layoutResId: Int
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    /**
     * Receives the live selectedItems set, not a copy; getSelectedIndex gives a snapshot.
     */
    var onSelectedItemsChanged: ((Set<T>) -> Unit)? = null
    private var selectMode: Boolean = false
    private val selectedItems = linkedSetOf<T>()
    var recyclerView: MultiSelectRecyclerView? = null
    private var isDragging = false
    private var dragStartPosition = -1
    private var lastDragPosition = -1
    var mHandler = android.os.Handler(Looper.getMainLooper())
        get() {
            if (field == null) field = Handler(Looper.getMainLooper())
            return field
        }
    /**
     * Subclasses decide which items can be toggled. getData maps a position to an item, and a null
     * result means that position is ignored.
     */
    abstract fun couldSelect(item: Any?):Boolean

    abstract fun getData(position:Int): T?

    private fun selectItem(position: Int) {
        // The toggle runs later on the main thread, so state read right after this call has not
        // changed yet. Exceptions inside are swallowed.
        mHandler.post {
            try {
                var item = getData(position)?:return@post
                if(!couldSelect(item)) return@post
                // Membership follows T's equals and hashCode. Removing the last item also notifies
                // RecentContactsTFragment and leaves select mode.
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item)
                    // 如果没有选中项了，退出多选模式
                    if (selectedItems.isEmpty()) {
                        RecentContactsTFragment.postExitSelect()
                        exitSelectMode()
                    }
                } else {
                    selectedItems.add(item)
                }
                notifyItemChanged(position)
                onSelectedItemsChanged?.invoke(selectedItems)
            } catch (e: Exception) { }
        }
    }

    protected open fun onNormalItemClick(position: Int){

    }

    /**
     * Also posted. Clears all selection and drag state, redraws every row and reports the
     * now-empty set.
     */
    fun exitSelectMode(){
        mHandler.post {
            try {
                selectMode = false
                isDragging = false
                selectedItems.clear()
                dragStartPosition = -1
                lastDragPosition = -1
                notifyDataSetChanged()
                onSelectedItemsChanged?.invoke(selectedItems)
            } catch (e: Exception) { }
        }
    }

    /**
     * A null recyclerView leaves the click listener unset.
     */
    fun setupMultiSelect(recyclerView: MultiSelectRecyclerView?) {
        recyclerView ?: return
        this.recyclerView = recyclerView
        setOnItemClickListener { _, _, position ->
            if (selectMode) selectItem(position)
            else onNormalItemClick(position)
        }
    }

    fun startDragSelection(position: Int) {
        if (!selectMode) {
            selectMode = true
            // The fragment is told only when select mode starts, not on each drag.
            RecentContactsTFragment.isOnSelectMode().postValue(true)
        }
        isDragging = true
        dragStartPosition = position
        lastDragPosition = position
        selectItem(position)
        // Runs before the posted toggle, so selectItem redraws the row again once the toggle takes
        // effect.
        notifyItemChanged(position)
        // 震动反馈
        vibrate()
    }

    private fun vibrate() {
        VibrateUtils.vibrate(100)
    }

    fun handleDragSelection(position: Int) {
        // Example: a drag starts at 3; moving to 4 toggles 4, moving back to 3 toggles nothing,
        // and moving to 4 again toggles 4 back.
        if (isDragging && position != lastDragPosition) {
            if (position != dragStartPosition) {
                // 如果位置变化了且不是起始位置，才处理选中
                selectItem(position)
            }
            lastDragPosition = position
        }
    }

    fun endDragSelection() {
        isDragging = false
        dragStartPosition = -1
        lastDragPosition = -1
    }

    /**
     * Only flips the flag. Selections and drag state are left as they are, unlike in
     * exitSelectMode.
     */
    fun setSelectMode(isSelectMode: Boolean) {
        this.selectMode = isSelectMode
    }

    fun isSelectMode(): Boolean = selectMode

    fun isInSelectMode(): Boolean = selectMode

    protected open fun dealItemSelected(holder: BaseViewHolder, item: T){

    }

    protected open fun dealItemUnselected(holder: BaseViewHolder, item: T){

    }

    /**
     * Decides for each row in convert whether its item counts as selected; a null set means not
     * selected.
     */
    open fun containsRule(set: Set<out T>?, item: T): Boolean = set?.contains(item) ?: false

    /**
     * Returns a copy, so later toggles do not change it.
     */
    fun getSelectedIndex(): Set<T> = selectedItems.toSet()

    override fun convert(holder: BaseViewHolder, item: T) {
        if(containsRule(selectedItems, item)) dealItemSelected(holder, item)
        else dealItemUnselected(holder, item)
    }
}
