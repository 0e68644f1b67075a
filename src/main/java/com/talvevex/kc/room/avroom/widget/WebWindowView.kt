/*
 * Hosts a swipeable window of festival pages with a dot indicator, a close button and a touch
 * cover, and advances the pages on its own. showFestivals keeps only entries with canZoom == 1,
 * installs the adapter, positions the pager and starts the timer. The timer is a loop on the main
 * looper: autoScrollTask sends message 0, and handleMessage moves one page forward and calls
 * scheduleAutoScroll, which posts the task again after interval. release, also run by the close
 * button, removes the pending task and message and swaps in an empty adapter.
 */
package com.talvevex.kc.room.avroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pager.RankingPagerAdapter
import com.ayome.sg.R
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.bean.FestivalEntry
import com.xiaofeng.xchat_core.utils.LiveSubscriber
import room.ui.FestivalItem

class WebWindowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var viewPager: ViewPager2? = null
    private var bannerAdapter: RankingPagerAdapter? = null

    private var indicator: Indicator4ViewPager2? = null
    private var closeButton: ImageView? = null
    private var coverView: View? = null

    /**
     * Delay in ms between automatic advances: 3000 after showFestivals, and 5000 once the cover is
     * touched.
     */
    private var interval: Long = 3000L

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_room_web_window, this, true)

        indicator = findViewById(R.id.tabs2)
        coverView = findViewById(R.id.vCover)
        viewPager = findViewById(R.id.vpWeb)
        closeButton = findViewById(R.id.ivClose)
        closeButton?.setOnClickListener {
            hide()
            release()
        }


    }


    private val autoScrollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            viewPager?.let { pager ->
                val nextItem = (pager.currentItem + 1) % (pager.adapter?.itemCount ?: 1)
                scrollToPageSmoothly(pager, nextItem)
            }
            // Rescheduling here keeps the loop running, and only release stops it.
            scheduleAutoScroll()
        }
    }
    // 自动轮播任务
    private val autoScrollTask = Runnable { autoScrollHandler.sendEmptyMessage(0) }

    private class SlowSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateTimeForScrolling(dx: Int): Int {
            return 90 // 固定滚动耗时（毫秒），与距离无关
        }
    }

    // 通过反射取得 ViewPager2 内部的 RecyclerView，用自定义速度平滑滚动；失败时退回 setCurrentItem
    private fun scrollToPageSmoothly(viewPager2: ViewPager2, position: Int) {
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager2) as RecyclerView

            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null) {
                val smoothScroller = SlowSmoothScroller(context)
                smoothScroller.targetPosition = position
                layoutManager.startSmoothScroll(smoothScroller)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewPager2.setCurrentItem(position, true)
        }
    }

    /**
     * Removing first keeps only one pending task, so repeated calls reset the countdown instead of
     * stacking timers.
     */
    private fun scheduleAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollTask)
        autoScrollHandler.postDelayed(autoScrollTask, interval)
    }

    private fun setAutoScrollInterval(newTime: Long) {
        interval = newTime
        scheduleAutoScroll()
    }

    fun release() {
        autoScrollHandler.removeCallbacks(autoScrollTask)
        autoScrollHandler.removeMessages(0)
        bannerAdapter?.release()
        // An empty adapter lets the pager drop the previous pages. The cast assumes a
        // FragmentActivity context.
        viewPager?.adapter = RankingPagerAdapter(context as androidx.fragment.app.FragmentActivity, emptyList())
        bannerAdapter = null
        LiveSubscriber.clear("ROOM_H5_WINDOW_REFRESH")
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showFestivals(festivalList: List<FestivalEntry>, checkFestivalIndex: Int) {

        viewPager ?: return

        val listData = festivalList.filter {
            it.canZoom == 1
        }.map {
            FestivalItem(it)
        }

        // With nothing zoomable, the window keeps its previous content and no timer starts.
        if (listData.isEmpty()) {
            return
        }

        (context as? androidx.fragment.app.FragmentActivity)?.let { activity ->

            bannerAdapter = RankingPagerAdapter(activity, listData)

            viewPager?.apply {
                adapter = bannerAdapter
                // The index is checked against the unfiltered list size and mapped to the page it
                // has among the shown entries.
                if (checkFestivalIndex < festivalList.size) {
                    // For example, canZoom values [1, 0, 1, 1] with index 3: the first three
                    // entries hold two zoomable ones, so page 2 is shown, which is entry 3 in the
                    // filtered list.
                    currentItem = festivalList.take(checkFestivalIndex.coerceAtLeast(0)).count { it.canZoom == 1 }
                }
                offscreenPageLimit = 1
            }

            indicator?.run {
                toShow(listData.size > 1)
            }
            if (listData.size > 1) {
                indicator?.setViewPager(viewPager)
            }

            // scheduleAutoScroll runs again just below through setAutoScrollInterval, whatever the
            // page count. Because it removes the pending task first, the second call replaces the
            // first.
            if ((viewPager?.adapter?.itemCount ?: 1) > 1) {
                scheduleAutoScroll()
            }

            setAutoScrollInterval(3000L)
        }

        // A press or release on the cover slows the automatic advance to 5000 ms and restarts its
        // countdown. The slower rate holds until the next showFestivals.
        coverView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
                setAutoScrollInterval(5000L)
            }
            // Returning false leaves the event unconsumed by this listener.
            false
        }
    }

}
