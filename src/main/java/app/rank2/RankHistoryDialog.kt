/*
 * Shows a bottom sheet of past rankings for one type in three RankListFragment pages (3, 4 and 5),
 * under a tab strip for yesterday, last week and last month. selectedTab is shared with all three
 * pages and is updated both from tab clicks and from page swipes. onCreate sets up the sheet and
 * then builds the indicator before the pager, because the pager's page callbacks forward every
 * scroll and selection to the indicator. Here type 0 to 3 each have their own background, and any
 * other type shares one.
 */
package app.rank2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import app.pager.RankingPagerAdapter
import com.ayome.sg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.xiaofeng.xchat_core.dynamic.ExpressionData
import com.xiaofeng.xchat_core.home.CoreTabInfo
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ColorResUtils
import com.xiaofeng.xchat_framework.utils.ScreenUtils
import listener.OnTabClickListener
import tabs.RankingTitleAdapter

class RankHistoryDialog(
    private val activity: FragmentActivity,
    private val type: Int,
) :
    BottomSheetDialog(
        activity,
        R.style.TransparentBottomSheet
    ), OnTabClickListener {
    /**
     * Starts at 0 and is handed to every page; postValue delivers each value on the main thread at
     * a later point, not at once.
     */
    val selectedTab = MutableLiveData(0)

    private var expressionData: ExpressionData = ExpressionData()
    private lateinit var fragments: MutableList<Fragment>
    private var viewPager: ViewPager2? = null
    var indicator: MagicIndicator? = null
        private set
    private var boxIndicator: LinearLayout? = null

    /**
     * A tab click moves the pager and publishes the new position to selectedTab.
     */
    override fun onTabClick(position: Int) {
        this.viewPager?.setCurrentItem(position)
        selectedTab.postValue(position)
    }


    private fun setupPager() {
        this.fragments = mutableListOf()
        this.fragments.apply {
            // Page order 3, 4, 5 must match the tab order yesterday, last week, last month in
            // setupIndicator.
            add(RankListFragment.newInstance(type, 3, selectedTab))
            add(RankListFragment.newInstance(type, 4, selectedTab))
            add(RankListFragment.newInstance(type, 5, selectedTab))
        }

        this.viewPager = findViewById(R.id.viewPager2)
        this.viewPager?.setBackgroundResource(when (this.type) {
            0 -> R.drawable.bg_rank_his_wealth
            1 -> R.drawable.bg_rank_his_charm
            2 -> R.drawable.bg_rank_his_room
            3 -> R.drawable.bg_rank_his_gift
            else -> R.drawable.bg_rank_his_game
        })
        viewPager?.apply {
            val adapter = RankingPagerAdapter(activity, fragments)
            // Forwards the pager's scroll state, offset and selection to the indicator so the tab
            // strip follows swipes, and publishes each selected page to selectedTab.
            adapter.registerPageCallback(
                    this,
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageScrollStateChanged(state: Int) {
                            indicator?.onPageScrollStateChanged(state)
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int,
                        ) {
                            indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        }

                        override fun onPageSelected(position: Int) {
                            indicator?.onPageSelected(position)
                            selectedTab.postValue(position)
                        }
                    })

            this.adapter = adapter
        }
    }

    private fun setupIndicator() {
        // Three tabs, in the same order as the pages built in setupPager.
        val rankTabs = mutableListOf(CoreTabInfo(1, AppUtil.getAppString(R.string.yesterday)),
            CoreTabInfo(2, AppUtil.getAppString(R.string.rank_select_last_week)),
            CoreTabInfo(3, AppUtil.getAppString(R.string.rank_select_last_month))
            )

        val tabAdapter = RankingTitleAdapter(context, rankTabs, 0).apply {
            setUnselectedColor(R.color.rank_history_unselect)
            setSelectedColor(R.color.rank_history_select)
            setOnTabClickListener(this@RankHistoryDialog)
            setTitleGravity(Gravity.CENTER)
        }
        val navigator = CommonNavigator(context)
        navigator.adapter = tabAdapter
        // With adjust mode off, the navigator does not stretch the tabs to fill the width.
        navigator.isAdjustMode = false
        indicator = findViewById(R.id.indicator)
        boxIndicator = findViewById(R.id.boxIndicator)
        indicator?.navigator = navigator
        // The strip colour follows the same type mapping as the pager background.
        boxIndicator?.setBackgroundColor(
            ColorResUtils.getColor(when (this.type) {
                0 -> R.color.c5c3b1b
                1 -> R.color.c830a53
                2 -> R.color.c1c7b32
                3 -> R.color.c671b92
                else -> R.color.c2e52ae
            }))

    }


    private fun setupViews() {
        // The indicator must exist before the pager starts, so that the forwarded page callbacks
        // reach it.
        setupIndicator()
        setupPager()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_rank_history)
        CoreManager.addClient(this)
        // design_bottom_sheet is the Material bottom sheet container; when it is present, the
        // sheet cannot be dragged and is opened expanded (state 3 is STATE_EXPANDED).
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setDraggable(false)
            BottomSheetBehavior.from(bottomSheet).setState(3)
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false)
            // Peek height is two thirds of the screen height; for example, a 2400 px screen gives
            // 1600.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtils.getScreenHeightPx(context) * 2 / 3)

        }
        // Sets the window's attributes to match the parent in both width and height before the
        // views are built.
        val window = window!!
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        setupViews()
    }
}
