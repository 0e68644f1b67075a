/*
 * Shows one ranking type as three pages (day, week, month) in a view pager, kept in step with a
 * day/week/month radio group. The arguments "type" and "date_type" are read in onInitArguments.
 * onLazyLoadData then builds the pages, colours the screen by type and checks the starting radio
 * button. Pager swipes and radio checks both go through selectPage, which records currentPosition,
 * moves the pager and reports the change to the host's RankPageCallback. Between onViewCreated and
 * onDestroyView the fragment listens on EventBus for RankRewardEvent to show a reward icon; the
 * history icon opens RankHistoryDialog.
 */
package app.rank2

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding.RankingBinding
import app.pager.FragmentListPagerAdapter
import app.pager.RankingPagerAdapter
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment
import callback.RankPageCallback
import com.ayome.sg.R
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.talvevex.kc.ui.rank.activity.RankingListUIActivity
import com.talvevex.kc.utils.HomeRankUtil
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.utils.DebounceClickListener
import events.RankRewardEvent
import org.greenrobot.eventbus.ThreadMode

class RankFragment : AbsBaseFragment(),
    RadioGroup.OnCheckedChangeListener {
    /**
     * Holds the three inside pages, where the page at index i was built with date type i, so
     * indexes line up with selectPage positions.
     */
    private lateinit var fragments: MutableList<Fragment>
    private var listener: RankPageCallback? =
        null

    private var radioGroup: RadioGroup? = null
    /**
     * Page index last applied by selectPage; onCheckedChanged compares against it so a radio check
     * for the page already shown does nothing.
     */
    private var currentPosition: Int = 0
    private lateinit var tabAdapter: FragmentListPagerAdapter
    private lateinit var pagerAdapter: RankingPagerAdapter
    private var dateType: Int = 0
    private var type: Int = 0
    /**
     * Assigned in bindRootView; reading it before the view is inflated throws.
     */
    lateinit var binding: RankingBinding

    /**
     * 切换选中item
     */
    private fun selectTabFromPager(position: Int) {
        selectPage(position)
    }

    private fun selectPage(position: Int) {
        // Posts the wealth LiveData's own current value back to it, so its observers receive it
        // again on every page change.
        RankingListUIActivity.getWealthLiveData().postValue(RankingListUIActivity.getWealthLiveData().value)
        // Maps 0 to day and 1 to week; any other position, such as 2 or an out-of-range value,
        // checks month.
        radioGroup!!.check(
            when (position) {
                0 -> R.id.rbDay
                1 -> R.id.rbWeek
                else -> R.id.rbMonth
            }
        )
        currentPosition = position
        binding.viewPager.currentItem = position
        listener?.onRankPageChanged(type, position)
    }

    companion object {
        /**
         * The bundle keys must match those read in onInitArguments; a missing key falls back to 0
         * there.
         */
        fun newInstance(type: Int, dateType: Int): Fragment {
            val bundle = Bundle()
            val fragment = RankFragment()
            bundle.putInt("type", type)
            bundle.putInt("date_type", dateType)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun bindRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_rank_outside, container, false)
        return binding.root
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_rank_outside

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is kept only when the host implements RankPageCallback; otherwise page
        // changes are not reported.
        if (context is RankPageCallback) {
            this.listener = context
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val binding = this.binding
        // The checked button gets the bold font and the other two are reset to a null typeface, so
        // only one label is bold at a time.
        val uiDisplayBold = ResourcesCompat.getFont(mContext, R.font.sf_ui_display_bold)
        binding.rbDay.typeface = if (checkedId == R.id.rbDay) uiDisplayBold else null
        binding.rbWeek.typeface = if (checkedId == R.id.rbWeek) uiDisplayBold else null
        binding.rbMonth.typeface = if (checkedId == R.id.rbMonth) uiDisplayBold else null
        // A check calls selectPage only when it points to a different page; for example, with
        // currentPosition 2, checking rbDay calls selectPage(0).
        when (checkedId) {
            R.id.rbDay -> {
                if (currentPosition != 0) {
                    selectPage(0)
                }
            }

            R.id.rbWeek -> {
                if (currentPosition != 1) {
                    selectPage(1)
                }
            }

            R.id.rbMonth -> {
                if (currentPosition != 2) {
                    selectPage(2)
                }
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each recreated view registers once and
        // does not keep receiving events after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onFindViews() {
        radioGroup = mView.findViewById(R.id.radioGroup)
    }

    override fun onInitArguments(bundle: Bundle) {
        type = bundle.getInt("type", 0)
        this.dateType = bundle.getInt("date_type", 0)
    }

    override fun onLazyLoadData() {
        fragments = mutableListOf()
        fragments.add(RankInsideFragment.newInstance(type, 0))
        fragments.add(RankInsideFragment.newInstance(type, 1))
        fragments.add(RankInsideFragment.newInstance(type, 2))
        // The pager uses pagerAdapter; the swipe callback passes the page index to
        // selectTabFromPager, where it is cast to Int.
        tabAdapter = FragmentListPagerAdapter(childFragmentManager, fragments)
        pagerAdapter =
            RankingPagerAdapter(requireActivity(), fragments).apply {
                bindViewPager(binding.viewPager) { selectTabFromPager(it as Int) }
            }
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.setNestedScrollingEnabled(false)
        // Types 1 to 4 each have their own background colour and image; type 0 and any other value
        // use the else branch.
        binding.rootLayout.setBackgroundColor(
            Color.parseColor(
                when (this.type) {
                    1 -> "#FF270D0F"
                    2 -> "#FF11261A"
                    3 -> "#FF2A012D"
                    4 -> "#FF05004C"
                    else -> "#FF291A09"
                }
            )
        )
        binding.ivRankingBg.setImageResource(
            when (this.type) {
                1 -> R.drawable.bg_rankin_charm
                2 -> R.drawable.bg_rankin_room
                3 -> R.drawable.bg_rankin_gift
                4 -> R.drawable.bg_rankin_game
                else -> R.drawable.bg_rankin_wealth
            }
        )
        // Uses the same position-to-button mapping as selectPage, so dateType 0, 1 and 2 open on
        // day, week and month.
        radioGroup!!.check(
            when (this.dateType) {
                0 -> R.id.rbDay
                1 -> R.id.rbWeek
                else -> R.id.rbMonth
            }
        )
        // Sets the history icon for this type and makes it open the history dialog.
        setupRankIcon()
    }

    override fun onSetListener() {
        radioGroup!!.setOnCheckedChangeListener(this)
        // Starts rbDay bold to match the default check; onCheckedChanged resets the fonts on every
        // later check.
        mView.findViewById<RadioButton>(R.id.rbDay)
            .typeface = ResourcesCompat.getFont(mContext, R.font.sf_ui_display_bold)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowRewardIconEvent(event: RankRewardEvent) {
        // Acts only while the fragment is attached and has a view, and only for events of this
        // fragment's own type.
        if (isAdded && view != null && event.type == type) {
            binding.ivGameReward.show()
            activityExp.let { act ->
                if (act is RankingListUIActivity) {
                    // post delays the guide until ivGameReward has been laid out, so the guide can
                    // be placed against it.
                    binding.ivGameReward.post { showRewardIcon(act) }
                    binding.ivGameReward.setOnClickListener(DebounceClickListener { v ->
                        showRewardHistory(event, act, v)
                    })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /** 游戏礼物弹窗提示 */
    private fun showRewardIcon(act: RankingListUIActivity) {
        // Skips the guide if the activity is already destroyed.
        if (!ActivityCompatHelper.isDestroy(act)) {
            act.showRewardsGuide(binding.ivGameReward, type)
        }
    }

    private fun showRewardHistory(event: RankRewardEvent, act: RankingListUIActivity, v: View?) {
        // Opens the event's url in a WebViewDialog for this type.
        WebViewDialog(event.url, type, act).show()
    }

    private fun setupRankIcon() {
        binding.ivHistory.setImageDrawable(
            HomeRankUtil.getRankIcon(
                this.type,
                this.mContext
            )
        )
        binding.ivHistory.setOnClickListener(DebounceClickListener { v ->
            showHistoryDialog(v)
        })
    }

    private fun showHistoryDialog(v: View?) {
        // The cast throws if activityExp is not a FragmentActivity.
        RankHistoryDialog(activityExp as FragmentActivity, this.type).show()
    }
}
