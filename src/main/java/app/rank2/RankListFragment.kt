/*
 * Shows the top five entries of one ranking list, each slot with an animated SVGA dress frame,
 * plus a countdown and the rules text. The type and dateType arguments set in newInstance choose
 * the list passed to loadRank and whether slots show users or rooms. showRankData fills the slot
 * views and restarts the countdown. Countdown ticks come from
 * RankingListUIActivity.getCharmLiveData() rather than a timer, and when the count runs out the
 * same list is requested again. The shared click LiveData lets the host replay the dress
 * animations on the matching page.
 */
package app.rank2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.AppEnvironment
import app.databinding.UserRankBinding2
import com.ayome.sg.R
import com.talvevex.kc.ui.rank.activity.RankingListUIActivity
import com.talvevex.kc.utils.HomeRankUtil
import com.talvevex.kc.utils.PageNavigator
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.xiaofeng.msgChat.utils.logD
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.msgChat.utils.toTime
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment
import com.xiaofeng.xchat_core.home.RankData
import com.xiaofeng.xchat_core.home.RankUser
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_core.widget.MarqueeTextView
import com.xiaofeng.xchat_core.widget.UserHeaderLayout
import com.xiaofeng.xchat_framework.base.GlideHelper
import com.xiaofeng.xchat_framework.base.SvgaCallbackDrawable
import mvp.PresenterBinding
import rank.RankListView
import rank.RankPresenter

@PresenterBinding(RankPresenter::class)
class RankListFragment(private val click: LiveData<Int> = MutableLiveData()) : AbsCommonMvpFragment<RankListView, RankPresenter>(),
    RankListView {
    /**
     * List kind from the arguments. The value 2 fills slots with room title and avatar and opens
     * the room on tap, and any other value uses nick and avatar and opens the profile. It also
     * picks the code returned by getRequestType.
     */
    private var type: Int = 1
    /**
     * Period selector passed with type to loadRank, and compared with click values in initiate.
     */
    private var dateType = 0

    companion object {
        /**
         * type and dateType travel in the arguments bundle that onInitArguments reads back, while
         * click goes straight to the constructor and is not stored in the bundle.
         */
        fun newInstance(type: Int, dateType: Int, click: LiveData<Int>): Fragment {
            val fragment = RankListFragment(click)
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("dateType", dateType)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var dressView1: SVGAImageView? = null
    private var dressView2: SVGAImageView? = null
    private var dressView3: SVGAImageView? = null
    private var dressView4: SVGAImageView? = null
    private var dressView5: SVGAImageView? = null
    private var countDownView: TextView? = null


    override fun onInitArguments(bundle: Bundle) {
        // Bundle.getInt gives 0 for a missing key, so the initial value 1 only holds until this
        // runs.
        type = bundle.getInt("type")
        dateType = bundle.getInt("dateType")
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_rank_yesterday
    }

    lateinit var binding: UserRankBinding2
    /**
     * Inflates through data binding so that binding is set before initiate and showRankData read
     * it. getRootLayoutId names the same layout.
     */
    override fun bindRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rank_yesterday

            , container, false)
        return binding.getRoot()
    }

    override fun onFindViews() {
    }

    /**
     * The slot lists are index-aligned: ranking entry i goes to position i of nicks, ids and
     * heads, for at most five entries.
     */
    lateinit var nicks: List<MarqueeTextView>
    lateinit var ids: List<TextView>
    lateinit var heads: List<UserHeaderLayout>

    lateinit var svgaDresses: List<SVGAImageView>
    override fun initiate() {
        dressView1 = binding.dressView1
        dressView2 = binding.dressView2
        dressView3 = binding.dressView3
        dressView4 = binding.dressView4
        dressView5 = binding.dressView5
        countDownView = binding.tvCountDown

        nicks = listOf(
            binding.tvNick1,
            binding.tvNick2,
            binding.tvNick3,
            binding.tvNick4,
            binding.tvNick5,
        )
        ids = listOf(
            binding.tvId1,
            binding.tvId2,
            binding.tvId3,
            binding.tvId4,
            binding.tvId5,
        )
        heads = listOf(
            binding.headView1,
            binding.headView2,
            binding.headView3,
            binding.headView4,
            binding.headView5,
        )

        // Holds the same five views as dressView1 to dressView5, as a list for
        // startDressAnimations.
        svgaDresses = listOf(
            binding.dressView1,
            binding.dressView2,
            binding.dressView3,
            binding.dressView4,
            binding.dressView5,
        )

        // Each dress view gets its own asset, and once parsed, playDress binds and starts it. A
        // failed parse leaves that view without a video item, because onError does nothing.
        loadSvga(dressView1!!, "rank_his_1.svga") {
            playDress(dressView1, it)
        }
        loadSvga(dressView2!!, "rank_his_2.svga") {
            playDress(dressView2, it)
        }
        loadSvga(dressView3!!, "rank_his_3.svga") {
            playDress(dressView3, it)
        }
        loadSvga(dressView4!!, "rank_his_4.svga") {
            playDress(dressView4, it)
        }
        loadSvga(dressView5!!, "rank_his_5.svga") {
            playDress(dressView5, it)
        }
        // Replays all five dress animations when the emitted value plus 3 equals dateType. For
        // example, with dateType 4 only the value 1 triggers it.
        click.observe(this) {
            if (it + 3 == dateType) {
                startDressAnimations()
            }
        }
    }

    private fun loadSvga(svgaImave: SVGAImageView, name: String, finish: (SVGAVideoEntity) -> Unit) {
        if (AppEnvironment.useGlideForSvga()) {
            checkNotNull(GlideHelper.with(svgaImave.getContext()).asSvga().load("file:///android_asset/" + name).into(SvgaCallbackDrawable(svgaImave, object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    finish(videoItem)
                }
            })))
        } else {
            SVGAParser.shareParser()
                .decodeFromAssets(
                    name,
                    object : SVGAParser.ParseCompletion {
                        override fun onError() {
                        }

                        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                            finish(svgaVideoEntity)
                        }
                    }, null
                )
        }
    }

    override fun onSetListener() {
    }

    private fun playDress(iv: SVGAImageView?, entity: SVGAVideoEntity?) {
        // Returns quietly when either the parsed entity or the view is missing.
        entity ?: return
        iv ?: return
        iv.setVideoItem(entity)
        iv.startAnimation()
    }

    fun startDressAnimations() {
        for (dress in svgaDresses) {
            dress.startAnimation()
        }
    }

    /**
     * Remaining count as last set by updateCountDown. It drops by one per charm LiveData emission,
     * not per clock second.
     */
    private var countDown = 0
    /**
     * One instance, so onDestroyView can remove the same observer that updateCountDown adds.
     */
    private val observer = androidx.lifecycle.Observer<Int> { onCountDownTick(this, it) }

    /**
     * Both parameters are ignored. Starting from 2, one tick shows 1 and the next tick requests
     * the list again, and the new data resets countDown.
     */
    private fun onCountDownTick(fragment: RankListFragment, i: Int) {

        if (countDown > 1) {
            countDown--
            countDownView?.text = countDown.toTime()
        } else {
            getBaseMvpPresenter()?.loadRank(type, dateType)
        }
    }

    private fun updateCountDown(time: Int) {
        countDown = time
        // Shown only for values 0 through 86399. A value of -1 or 86400 hides the three countdown
        // views and starts no observation.
        val isShow = time < 86400 && time > -1
        binding.countDownLayout.toShow(isShow)
        binding.tvCountDown.toShow(isShow)
        binding.vCountDownLine.toShow(isShow)
        if (isShow) {
            // Observing with viewLifecycleOwner ties the ticks to the view, and each call reuses
            // the same observer instance.
            RankingListUIActivity.getCharmLiveData().observe(viewLifecycleOwner, observer)
        }
    }

    override fun onLazyLoadData() {
        // First request for this fragment's list; the countdown repeats the same call later.
        getBaseMvpPresenter()!!.loadRank(
            type, dateType
        )

    }

    override fun showRankData(data: RankData) {
        // The countdown is reset before the slots are filled. Slots beyond the ranking's size keep
        // whatever earlier data put there.
        updateCountDown(data.countDown)
        data.toString().logD()
        binding.tvRules.setText(data.rules)
        if (type == 2) {
            var i = 0
            for (user in data.ranking) {
                // Caps the loop at five, the size of each slot list, so a longer ranking is cut
                // off.
                if (i > 4) break

                nicks[i].setContent(VipManagerV2.getInstance().getVipName(user.roomTitle, 0, R.color.color_FFFFFF))
                ids[i].setText("ID:" + user.erbanNo)
                heads[i].loadImage(user.roomAvatar)
                heads[i].setOnClickListener {
                    onHistoryItemClick(user, this, it)
                }
                i++
            }
        } else {
            var i = 0
            for (user in data.ranking) {
                if (i > 4) break
                nicks[i].setContent(VipManagerV2.getInstance().getVipName(user.nick, 0, R.color.color_FFFFFF))
                ids[i].setText("ID:" + user.erbanNo)
                heads[i].loadImage(user.avatar)
                heads[i].setOnClickListener {
                    onTodayItemClick(user, this, it)
                }
                i++
            }
        }

    }

    private fun onTodayItemClick(
        user: RankUser,
        fragment: RankListFragment,
        view: View
    ) {
        // Opens the profile only if checkViewPermission allows this uid; otherwise the tap does
        // nothing.
        if (HomeRankUtil.checkViewPermission(user.uid.toString())) {
            PageNavigator.openUserInfoWithSource(
                fragment.context,
                user.uid,
                fragment.getRequestType()
            )

        }
    }

    private fun onHistoryItemClick(
        user: RankUser,
        fragment: RankListFragment,
        view: View
    ) {
        // Same permission gate as the profile tap, here in front of joining the room.
        if (!HomeRankUtil.checkViewPermission(user.uid.toString())) {
            return
        }
        PageNavigator.joinAvRoom(
            fragment.context,
            user.uid,
            fragment.getRequestType()
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the countdown observer from the activity-level LiveData when the view goes
        // away.
        RankingListUIActivity.getCharmLiveData().removeObserver(observer)
    }


    /**
     * Errors are ignored, so the slots keep their previous content.
     */
    override fun showError(message: String) {
    }

    private fun getRequestType(): Int {
        // Maps type to the source code passed to PageNavigator. For example, type 3 gives 10003,
        // and any type outside 0 to 4 gives 20000.
        return when (type) {
            1 -> {
                10002
            }

            3 -> {
                10003
            }

            2 -> {
                20003
            }

            0 -> {
                10001
            }

            4 -> {
                10004
            }

            else -> {
                20000
            }
        }
    }

}
