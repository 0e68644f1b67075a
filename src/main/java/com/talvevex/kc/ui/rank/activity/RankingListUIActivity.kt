/*
 * Shows five ranking boards (Wealth, Charm, Room, Lucky CpGift, Game) as ViewPager2 pages under a
 * scrolling title strip. The activity is opened through start or startWithDateType, which turn a
 * type name into an index carried in the intent. onCreate reads the extras before initView,
 * because initView uses them to give the chosen page its date type and to open on it. Two
 * companion LiveData values are shared with other code: wealth receives the selected page index,
 * and charm is decremented each second by a Timer. A per-user rewards guide overlay can cover the
 * window and is dismissed by a tap or by back.
 */
package com.talvevex.kc.ui.rank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import app.databinding.IndicatorPagerBinding2
import app.pager.FragmentListPagerAdapter
import app.pager.RankingPagerAdapter
import com.ayome.sg.R
import app.rank2.RankFragment
import com.talvevex.kc.ui.rank.view.RewardsGuideOverlay
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.home.CoreTabInfo
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_framework.utils.AppEnvUtils
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.PreferenceUtils
import home.RankTypeListener
import tabs.RankingTitleAdapter
import java.util.Timer
import java.util.TimerTask
import listener.PageSelectListener

/**
 * 排行榜列表界面 UI
 *
 */
class RankingListUIActivity : AbsBaseActivity(), RankTypeListener, PageSelectListener {

    /**
     * Pager index of the board to open, 0 to 4, taken from the TYPE extra.
     */
    private var selectedType = 0
    /**
     * Date type given only to the board at selectedType; the other boards get 0.
     */
    private var selectedDateType = 0

    private var fragments: MutableList<Fragment>? = null
    lateinit var binding: IndicatorPagerBinding2
    private lateinit var mTabAdapter: RankingPagerAdapter
    private lateinit var fragmentAdapter: FragmentListPagerAdapter
    /**
     * Set on the first qualifying call to showRewardsGuide, even when the preference then
     * suppresses the overlay, so each activity instance tries at most once.
     */
    private var guideShown = false  // 标记引导是否已显示
    /**
     * Drives CountdownTask and is cancelled in onDestroy.
     */
    private val timer = Timer()

    companion object {
        private var wealthLiveData: MutableLiveData<Int>? = null

        // Lazily creates the shared wealth value starting at 0. onCreate later replaces it with
        // one starting at 1, and onDestroy sets it back to null, so the next call makes a new one.
        fun getWealthLiveData(): MutableLiveData<Int> {
            if (wealthLiveData == null) {
                wealthLiveData = MutableLiveData(0)
            }
            return wealthLiveData ?: MutableLiveData(0)
        }

        private var charmLiveData: MutableLiveData<Int>? = null

        @JvmStatic
        fun getCharmLiveData(): MutableLiveData<Int> {
            // Starts at -99 and counts down from there; after onDestroy clears it, the next call
            // starts again at -99.
            if (charmLiveData == null) {
                charmLiveData = MutableLiveData(-99)
            }
            return charmLiveData ?: MutableLiveData(-99)
        }

        /**
         * @param type Wealth: 0 ;
         * Charm: 1 ;
         * Room:  2 ;
         * Lucky CpGift: 3 ;
         * Game: 4 ;
         */
        @JvmStatic
        fun start(context: Context, type: String) {
            startWithDateType(context, type, 0)
        }

        /**
         * @param type Wealth: 0 ;
         * Charm: 1 ;
         * Room:  2 ;
         * Lucky CpGift: 3 ;
         * Game: 4 ;
         */
        fun startWithDateType(context: Context, type: String, dateType: Int) {
            // Unknown names fall back to 0 (Wealth). Example: "Room" with dateType 2 puts TYPE=2
            // and DATE_TYPE=2 in the intent.
            val selectedType = when (type) {
                "Wealth" -> 0
                "Charm" -> 1
                "Room" -> 2
                "Lucky CpGift" -> 3
                "Game" -> 4
                else -> 0
            }
            val intent = Intent(context, RankingListUIActivity::class.java)
            intent.putExtra("TYPE", selectedType)
            intent.putExtra("DATE_TYPE", dateType)
            context.startActivity(intent)
        }
    }

    private class CountdownTask : TimerTask() {
        override fun run() {
            // Runs on the Timer's own thread, so the new value goes through postValue to reach
            // observers on the main thread; starting from -99, the first run posts -100.
            getCharmLiveData().postValue(getCharmLiveData().value!! - 1)
        }
    }

    /**
     * Setup the back button to handle RTL (Arabic) layout
     */
    private fun setupBackButton() {
        if (LocaleUtils.isArabicLanguage()) {
            // Flip the arrow in Arabic
            binding.arrowBack.scaleX = -1f
        }

        // The arrow is mirrored before the listener is attached, so the same tap handler serves
        // both layout directions.
        binding.arrowBack.setOnClickListener {
            onBackClick(it)
        }
    }

    /**
     * Handle back button click
     */
    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Handle overlay click event
     */
    private fun onGuideOverlayClick(decor: ViewGroup, overlay: RewardsGuideOverlay, view: View) {
        // Removes the overlay from the decor view it was added to in showRewardsGuide.
        decor.removeView(overlay)
    }

    /**
     * Start the countdown timer
     */
    private fun startCountdown() {
        // The first decrement runs at once, then every 1000 ms at a fixed rate until the timer is
        // cancelled.
        timer?.scheduleAtFixedRate(CountdownTask(), 0, 1000)
    }

    /**
     * Initialize the view components
     */
    private fun initView() {
        // Initialize fragments
        fragments = ArrayList<Fragment>(5).apply {
            // Only the board matching selectedType gets the requested date type; for example,
            // TYPE=2 and DATE_TYPE=2 give boards 0, 1, 3 and 4 a date type of 0 and board 2 a date
            // type of 2.
            add(RankFragment.newInstance(0, if (selectedType == 0) selectedDateType else 0))
            add(RankFragment.newInstance(1, if (selectedType == 1) selectedDateType else 0))
            add(RankFragment.newInstance(2, if (selectedType == 2) selectedDateType else 0))
            add(RankFragment.newInstance(3, if (selectedType == 3) selectedDateType else 0))
            add(RankFragment.newInstance(4, if (selectedType == 4) selectedDateType else 0))
        }

        // Create tab list
        val coreTabInfoList = ArrayList<CoreTabInfo>().apply {
            // Titles are in the same order as the fragments above, so title i labels page i; the
            // ids here run from 1 to 5.
            add(CoreTabInfo(1, getString(R.string.ranking_list_for_tycoon)))
            add(CoreTabInfo(2, getString(R.string.ranking_list_for_charm)))
            add(CoreTabInfo(3, getString(R.string.fragment_me_room)))
            add(CoreTabInfo(4, getString(R.string.lucky_gift)))
            add(CoreTabInfo(5, getString(R.string.game)))
        }

        // 排行榜标题适配器
        val adapter = RankingTitleAdapter(this, coreTabInfoList, 0)
        adapter.setNormalColor(R.color.white_transparent_50)
        adapter.setSelectedColor(R.color.white)
        // Tab clicks come back to this activity through PageSelectListener.selectPage.
        adapter.setOnTabClickListener(this)
        adapter.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_medium))
        adapter.setTextSize(18)
        adapter.setTabPadding(24)
        adapter.setTabSpacing(4)

        // 排行榜标题导航器
        val titleNavigator = CommonNavigator(this)
        titleNavigator.adapter = adapter
        // With adjust mode off, the tabs keep their own width and the strip scrolls instead of
        // stretching them to fill it.
        titleNavigator.isAdjustMode = false

        // Set the custom navigator
        binding.indicator.setNavigator(titleNavigator)

        titleNavigator.titleContainer.showDividers = 2  // SHOW_DIVIDER_MIDDLE = 2

        fragmentAdapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
        mTabAdapter = RankingPagerAdapter(this, fragments!!)

        // Setup view pager with indicator
        val viewPager = binding.viewPager2
        // Forwards ViewPager2 scroll and selection events to the MagicIndicator so the title strip
        // follows swipes.
        mTabAdapter.registerPageCallback(viewPager, object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                binding.indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                binding.indicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                binding.indicator.onPageSelected(position)
                // Publishes the selected page index to the shared wealth value; nothing is posted
                // while it is null.
                wealthLiveData?.postValue(position)
            }
        })

        binding.viewPager2.adapter = mTabAdapter
        // Jumps straight to the requested board without a scroll animation.
        binding.viewPager2.setCurrentItem(selectedType, false)
        // Keeps one page on each side of the current one alive.
        binding.viewPager2.offscreenPageLimit = 1

        // The countdown starts once per creation, after the pager is set up.
        startCountdown()
    }

    /**
     * Handle rank type changes
     */
    override fun onTypeChanged(type: Int, datetype: Int) {

    }

    /**
     * Handle page selection events
     */
    override fun selectPage(position: Int) {
        // Uses the default smooth scroll, so a tab tap animates to the page.
        binding.viewPager2.setCurrentItem(position)
    }

    /**
     * Show rewards guide overlay
     */
    fun showRewardsGuide(target: ImageView, index: Int) {
        // Shows the guide only for the board currently on screen, and only once per activity
        // instance.
        if (binding.viewPager2.getCurrentItem() != index || guideShown) {
            return
        }

        guideShown = true

        // The key includes the current user's uid, so each account sees the guide once; a missing
        // key reads as true.
        val key = "rank_rewards_guide_overlay_show" +
                CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
        if (!PreferenceUtils.getBoolean(key, true)) {
            return  // No need to show the guide overlay
        }

        // Get the window root view via decorView
        val decor = window.decorView as ViewGroup

        // Create the overlay view and add it to the decor view's root view
        val overlay = RewardsGuideOverlay(this, target)
        // The tag lets onBackPressed find the overlay again.
        overlay.tag = "rewards_guide_overlay"
        // The overlay covers the whole window.
        decor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Set click listener to remove overlay when touched
        overlay.setOnClickListener { view: View -> onGuideOverlayClick(decor, overlay, view) }

        // Update preference to avoid showing the overlay again
        PreferenceUtils.saveBoolean(
            "rank_rewards_guide_overlay_show" +
                    CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid, false
        )
    }

    /**
     * Handle back press to remove overlay if displayed
     */
    override fun onBackPressed() {
        val decor = window.decorView as ViewGroup
        // A back press while the overlay is up only removes it; the next back press leaves the
        // page.
        val overlay: View? = decor.findViewWithTag("rewards_guide_overlay")
        if (overlay != null) {
            decor.removeView(overlay)
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppEnvUtils.checkLowMemory(applicationContext)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ranking)

        // Get the tab type from intent (0=Wealth, 1=Charm, 2=Room, 3=Lucky CpGift, 4=Game)
        selectedType = intent.getIntExtra("TYPE", 0)
        // Both extras must be read before initView, which builds the fragments and the initial
        // page from them.
        selectedDateType = intent.getIntExtra("DATE_TYPE", 0)

        initView()
        onTypeChanged(1, 0)
        setupBackButton()

        // Replaces any existing wealth value with a new one starting at 1.
        wealthLiveData = MutableLiveData(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared values makes the next getter calls create fresh ones, and cancelling
        // the timer stops the countdown.
        wealthLiveData = null
        charmLiveData = null
        timer?.cancel()
    }
}
