/*
 * Hosts the recent-conversations list in a one-tab pager and switches the header between a normal
 * mode and a multi-select mode. onFindViews builds the tab indicator and pager, keeps a reference
 * to the single RecentContactsTFragment and then calls bindActions. bindActions observes the
 * isOnSelectMode and selectItems values held on RecentContactsTFragment to swap visible views,
 * icons and the action button's behaviour. The pin button and back arrow act on that shared
 * selection, and item clicks reach this fragment through the OnRecentContactsCallback it registers
 * in initiate.
 */
package message.recent

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.MagicPagerBindingBase
import app.indicator2.ViewPagerBinder
import com.ayome.sg.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.recent.OnRecentContactsCallback
import com.xiaofeng.msgChat.recent.RecentContactsTFragment
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.load
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment
import com.xiaofeng.xchat_core.home.CoreTabInfo
import com.xiaofeng.xchat_core.im.message.IIMMessageCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import home.TabNavigatorAdapter

class RecentMessageFragment : AbsBaseFragment(), OnRecentContactsCallback {

    /**
     * Assigned in onFindViews; initiate and the click handlers read it, so onFindViews has to run
     * before any of them.
     */
    private lateinit var recentContactsFragment: RecentContactsTFragment

    private lateinit var viewPager: ViewPager

    private lateinit var selectCountView: TextView
    private lateinit var backView: ImageView
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var fastReadView: ImageView
    /**
     * Null until bindRootView inflates the layout, so the header views are reached through safe
     * calls.
     */
    private var binding: MagicPagerBindingBase? = null

    private fun bindActions() {
        // Observed with this fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed. In select mode the title is hidden and the count, back arrow and pin button
        // are shown; leaving select mode reverses this.
        RecentContactsTFragment.isOnSelectMode.observe(this) {
            binding?.title.toShow(!it)
            selectCountView.toShow(it)
            backView.toShow(it)
            binding?.ivPin.toShow(it)
            if (it) {
                // The same button is reassigned on each mode change: it deletes the selected
                // conversations in select mode and marks everything read otherwise.
                fastReadView.setOnClickListener {
                    recentContactsFragment.deleteByIdSet()
                }
                fastReadView.setImageResource(R.drawable.ic_clear_red)
                binding?.ivBg?.setBackgroundColor(Color.WHITE)
            } else {
                fastReadView.setOnClickListener {
                    markAllRead()
                }
                fastReadView.setImageResource(R.drawable.sy_ic_msg_fg_read)
                binding?.ivBg?.setBackgroundResource(R.drawable.bg_contacts)
            }
        }
        LocaleUtils.flipViewForRtl(binding?.ivBg)
        RecentContactsTFragment.selectItems.observe(this) {
            selectCountView.text = "${it.size}"
            // The result picks the pin icon: -1 shows the cancel-pin icon, 1 shows the pin icon,
            // and 0 hides the button. For example, a result of 1 in select mode shows the pin
            // icon.
            val res = MsgHistoryFactory.shouldShowPin(it)
            // Shows the button only in select mode, so a selection change that arrives after
            // leaving select mode hides it.
            if (res != 0 && RecentContactsTFragment.isOnSelectMode.value!!) {
                binding?.ivPin?.apply {
                    if (res == -1) {
                        load(R.drawable.ic_cancle_pin)
                    } else if (res == 1) {
                        load(R.drawable.ic_pin_contact)
                    }
                    show()
                }
            } else {
                binding?.ivPin?.hide()
            }
        }
        binding?.ivPin?.setOnClickListener {
            // Ignores taps within 1000 ms of the previous one so a pin request is not sent twice.
            if (ThrottleUtils.checkThrottle(1000L)) return@setOnClickListener
            MsgHistoryFactory.pinContact(RecentContactsTFragment.selectItems.value) {
                // Reloads the conversation list after pinning so the new order and pin state
                // appear.
                recentContactsFragment.requestMessages(true, false)
            }
        }
        backView.setOnClickListener {
            RecentContactsTFragment.postExitSelect()
        }
        LocaleUtils.flipViewForRtl(backView)
    }


    override fun bindRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<MagicPagerBindingBase>(
            inflater,
            R.layout.fragment_kk_msg_mediator,
            container,
            false
        )
        // The root is returned non-null; inflation that yields no binding throws here.
        return binding?.root!!
    }

    override fun getRootLayoutId() = R.layout.fragment_kk_msg_mediator

    override fun initiate() {
        // Registers this fragment to receive the list's item-click and load callbacks.
        recentContactsFragment.setCallback(this)
    }

    override fun onFindViews() {
        viewPager = mView.findViewById(R.id.view_pager)
        magicIndicator = mView.findViewById(R.id.magic_indicator)
        fastReadView = mView.findViewById(R.id.tv_fast_read)
        selectCountView = mView.findViewById(R.id.tvSelectNum)
        backView = mView.findViewById(R.id.ivBack)

        val channelTabs = listOf(CoreTabInfo(1, getString(R.string.message)))

        val commonNavigator = CommonNavigator(context)
        val navigatorAdapter = TabNavigatorAdapter(context, channelTabs)
        navigatorAdapter.setClickListener { pos: Int -> selectPage(pos) }
        commonNavigator.adapter = navigatorAdapter
        commonNavigator.isAdjustMode = false
        magicIndicator.navigator = commonNavigator

        // Reuses a RecentContactsTFragment the child manager already holds, for example after the
        // fragment is recreated, and creates one only if none exists. This avoids a second list
        // instance next to the restored one.
        val fragments = listOf((childFragmentManager.fragments
            .filterIsInstance<RecentContactsTFragment>().firstOrNull()
            ?: RecentContactsTFragment()).also {
            recentContactsFragment = it
        })
        val fragmentPagerAdapter = ContactsPagerAdapter(fragments, childFragmentManager)
        viewPager.adapter = fragmentPagerAdapter
        // With one tab this is 1, so the list page is never released while off screen.
        viewPager.offscreenPageLimit = channelTabs.size
        ViewPagerBinder.bind(magicIndicator, viewPager)

        bindActions()
    }

    private fun selectPage(pos: Int) {
        viewPager.currentItem = pos
    }



    override fun onItemClick(recent: RecentContact?) {
        // A null contact is ignored instead of opening a chat.
        if (recent == null) return
        NimUIKitManager.start(context, recent);
    }

    override fun onRecentContactsLoaded() {

    }

    override fun showCard(): Boolean {
        return true
    }

    private fun markAllRead() {
        // The toast is shown before the clear call, so it appears whether or not clearing
        // succeeds.
        AppUtil.showToastRes(R.string.all_ready_read)
        CoreImplManager.getCore(IIMMessageCore::class.java).clearAllUnreadMsg()
    }


    /**
     * Serves pages straight from the given list, so the page count always equals the list size,
     * here one.
     */
    private class ContactsPagerAdapter(
        private val fragments: List<RecentContactsTFragment>,
        fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    companion object
}
