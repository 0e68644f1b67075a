/*
 * Shows the signed-in user's own profile page: it inflates a data-binding layout, finds its views,
 * sends taps to other screens and fills the views from a UserInfo. Each time the fragment becomes
 * visible (resumed while not hidden, or un-hidden), it loads the badge map, requests the current
 * user's info, calls the presenter's onResume and loads visitor counts. User info comes back
 * through CoreClient callbacks, and each one feeds bindUserInfo. The h5Menus list is shared with
 * the RecyclerView adapter and is rebuilt from the VersionsCore user config. Tapping the friends
 * entry sets mIsNavigating, which blocks binding until the fragment is resumed or shown again.
 */
package app.me

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentKkMeBinding
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.kc.ui.family.activity.FamilyRankActivity
import com.talvevex.kc.ui.me.adapter.MeAdapter
import com.talvevex.kc.ui.me.badge.MedalGalleryActivity
import com.talvevex.kc.ui.me.shopping.activity.MyDressMvpActivity
import com.talvevex.kc.ui.me.shopping.activity.StoreMvpActivity
import com.talvevex.kc.ui.message.activity.FriendListUIActivity
import com.talvevex.kc.ui.web.WebViewActivity
import com.talvevex.kc.ui.widget.UserHeadView
import com.talvevex.kc.utils.ClientUtils
import com.talvevex.kc.utils.FastClickChecker
import com.talvevex.kc.utils.ImageLoader2
import com.talvevex.kc.utils.PageNavigator
import com.xiaofeng.msgChat.utils.setMarginTopDp
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.WebUrl
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.praise.ICorePraiseClient
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.user.bean.H5MenuBean
import com.xiaofeng.xchat_core.user.bean.UserConfigBean
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.FunctionUtils
import com.xiaofeng.xchat_core.utils.WebAppUtils
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_core.widget.LTRTextView
import com.xiaofeng.xchat_core.widget.MarqueeTextView
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView
import com.xiaofeng.xchat_core.widget.badge.UserTagView
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.EmptyUtils
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.NumberUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import contract.MeView
import mvp.PresenterBinding
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Pairs the fragment with MePresenter, which getBaseMvpPresenter() then returns for onResume and
 * buildUserBadge.
 */
@PresenterBinding(MePresenter::class)
class MeFragment : AbsCommonMvpFragment<MeView, MePresenter>(), View.OnClickListener, MeView {
    /**
     * The lateinit views are assigned in onFindViews; reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nickView: MarqueeTextView
    private lateinit var attentionsNumView: TextView
    private lateinit var friendsNumView: TextView
    private lateinit var fansNumView: TextView
    private lateinit var levelView: LTRTextView
    private lateinit var vipView: TextView
    private lateinit var balanceView: TextView
    private lateinit var copyView: TextView
    /**
     * Holds the last non-null UserInfo passed to bindUserInfo; a null bind does not clear it, so
     * the info, copy and level click handlers keep using the previous value.
     */
    private var userInfo: UserInfo? = null
    private var headView: UserHeadView? = null
    /**
     * Set once in bindRootView; most callers reach it through ?. and skip their work while it is
     * null.
     */
    private var binding: FragmentKkMeBinding? = null
    private lateinit var badgeTagView: UserTagView
    private lateinit var kgwView: TextView

    override fun bindRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflater must be non-null here; the binding's root becomes the fragment view, and the
        // same layout id is reported by getRootLayoutId.
        val view: FragmentKkMeBinding? = DataBindingUtil.inflate(inflater!!, R.layout.fragment_kk_me, container, false)
        binding = view
        return view!!.getRoot()
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_kk_me

    override fun onClick(view: View) {
        // Rapid repeated taps are dropped before any branch runs.
        if (FastClickChecker.isFastClick()) return
        when (view.getId()) {
            // Opens the noble page of the cached login user only when both the user core and its
            // cached info exist; the second null check exists because getCacheLoginUserInfo is
            // called twice.
            R.id.llt_fragment_kk_me_vip -> {
                val userInfo = CoreImplManager.getCore(IUserCore::class.java)
                if (userInfo != null && userInfo.getCacheLoginUserInfo() != null) {
                    val userInfos = userInfo.getCacheLoginUserInfo()
                    WebViewActivity.startWebView(context, if (userInfos != null) userInfos.nobleUrl else null)
                }
            }

            R.id.ll_headwear_center -> StoreMvpActivity.start(context)
            R.id.llt_wallet -> PageNavigator.openPayMain(context)
            // Does nothing until some user info has been bound; the source value 10013 is passed
            // unchanged.
            R.id.ll_info -> if (userInfo != null) {
                PageNavigator.openUserInfoWithSource(mContext, userInfo!!.getUid(), 10013)
            }

            R.id.ll_attentions -> PageNavigator.openFollowList(context)
            R.id.ll_fans -> PageNavigator.openMyFansList(context)
            R.id.ll_badge_gallery -> MedalGalleryActivity.start(context)
            R.id.ll_set -> PageNavigator.openSettings(context)
            R.id.ll_my_authentication -> WebViewActivity.startWebView(context, WebUrl.getVerifiedRealName())
            R.id.ll_fragment_me_vistors -> PageNavigator.openVisitors(context)
            R.id.ll_kefu -> WebViewActivity.startWebView(mContext, WebUrl.getKefuH5())
            // Copies the unique user id when it is positive, otherwise the erban number; for
            // example, uniqueUserId 0 with erbanNo 123456 copies "123456".
            R.id.iv_copy -> if (userInfo != null) {
                if (userInfo!!.getUniqueUserId() > 0) {
                    AppUtil.copyToClipboard("Id", userInfo!!.getUniqueUserId()
                        .toString())
                } else {
                    AppUtil.copyToClipboard("Id", userInfo!!.getErbanNo()
                        .toString())
                }
            }

            // Before any user info is bound, null is passed to WebAppUtils.getUrl.
            R.id.ll_fragment_kk_me_level -> WebViewActivity.startWebView(context,
                WebAppUtils.getUrl(if (userInfo != null) userInfo!!.getLevelUrl() else null))

            // The flag is set before starting the activity so that user-info callbacks arriving
            // while leaving are ignored by bindUserInfo; ll_haoyou opens the same screen without
            // setting it.
            R.id.ll_friends -> {
                mIsNavigating = true
                val finalFriendIntent: Intent = Intent(context, FriendListUIActivity::class.java)
                startActivity(finalFriendIntent)
            }

            R.id.ll_haoyou -> startActivity(Intent(context, FriendListUIActivity::class.java))

            R.id.ll_my_room -> showOpenRoomDialog()
            R.id.ll_my_privacy_set -> WebViewActivity.startWebView(mContext,
                WebUrl.getPrivacySetting_MH())

            R.id.ll_myDress -> MyDressMvpActivity.start(context, 0)
            // Feedback receives the host activity from getActivityExp rather than the plain
            // context.
            R.id.ll_feedback -> PageNavigator.openFeedback(getActivityExp())

            R.id.ll_family -> startActivity(Intent(context, FamilyRankActivity::class.java))
        }
    }

    /**
     * True only after the friends entry is tapped; onResume and onHiddenChanged clear it before
     * they refresh anything.
     */
    private var mIsNavigating = false

    /**
     * Must run before bindUserInfo, because it assigns every lateinit view that bindUserInfo
     * writes to, including medalView, which is declared further down.
     */
    override fun onFindViews() {
        headView = mView.findViewById<UserHeadView>(R.id.uv_head)
        nickView = mView.findViewById<MarqueeTextView>(R.id.tv_nick)
        // This font is replaced by the default bold typeface each time bindUserInfo receives
        // non-null info.
        nickView.setTypeface(ResourcesCompat.getFont(mContext, R.font.sf_ui_display_bold))
        attentionsNumView = mView.findViewById<TextView>(R.id.tv_attentions_num)
        friendsNumView = mView.findViewById<TextView>(R.id.tv_friends)
        fansNumView = mView.findViewById<TextView>(R.id.tv_fans_num)
        levelView = mView.findViewById<LTRTextView>(R.id.tv_fragment_kk_me_level)
        vipView = mView.findViewById(R.id.tv_fragment_kk_me_vip)
        kgwView = mView.findViewById<TextView>(R.id.tv_kgw)
        copyView = mView.findViewById(R.id.iv_copy)
        balanceView = mView.findViewById(R.id.tv_fragment_kk_me_balance)
        badgeTagView = mView.findViewById(R.id.ubv_badge)
        medalView = mView.findViewById<UserAchievementBadgeView>(R.id.uab_fragment_me_medal)
        LocaleUtils.setViewTextDirectionRtl(nickView)
        // Arabic layout: hide one view and mirror another
        if (LocaleUtils.isArabic()) {
            binding?.rtlHiddenView?.setVisibility(View.GONE)
            binding?.ivArrow?.setScaleX(-1f)
        }
    }

    /**
     * Repeats the onResume refresh for show and hide transactions, because a fragment that is only
     * un-hidden gets no onResume; keep the two sequences in step.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsNavigating = false
        if (!hidden) {
            val authCore = CoreImplManager.getCore(ICoreAuthCore::class.java)
            if (authCore != null) {
                val currentUid = authCore.currentUid
                val userCore = CoreImplManager.getCore(IUserCore::class.java)
                loadBadgeListMap(currentUid)
                // Throws if the IUserCore core is missing; the answer arrives later through
                // onCoreRequestUserInfo.
                userCore!!.requestUserInfo(currentUid)
            }
            getBaseMvpPresenter().onResume()
            loadVistors()
        }
    }

    /**
     * Both callers pass the current uid, so uid and myUid carry the same value. On code 200,
     * badgeList entries are merged first and then activityBadgeList entries into one map keyed by
     * badge id. Network errors are ignored and leave the stored map unchanged.
     */
    private fun loadBadgeListMap(uid: Long) {
        val params = CoreParamUtil.getDefaultParam()
        params!!.put("uid", "" + uid)
        params.put("myUid", "" + CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid)
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket)
        RxNetClient.getInstance().request(UriProvider.getBadgeList(), params, object : RxNetClient.ResponseCallback<SafeJsonObject?>() {
            override fun onResponse(response: SafeJsonObject?) {
                // The dialog is dismissed on every response, including non-200 codes and empty
                // bodies.
                dialogManager.dismissDialog()
                if (EmptyUtils.isNotEmpty(response)) {
                    if (response!!.optInt("code") == 200) {
                        val data: JSONObject? = response.optJSONObject("data")
                        if (EmptyUtils.isNotEmpty(data)) {
                            val badgeList: JSONArray? = data!!.optJSONArray("badgeList")
                            val activityBadgeList: JSONArray? = data.optJSONArray("activityBadgeList")
                            val badgeListMap: MutableMap<Long, BadgeListBean?> = HashMap<Long, BadgeListBean?>()
                            if (badgeList != null) {
                                var i: Int = 0
                                val n: Int = badgeList.length()
                                while (i < n) {
                                    val jsonObject: JSONObject? = badgeList.optJSONObject(i)
                                    val badgeListBean: BadgeListBean = BadgeListBean(jsonObject)
                                    // Duplicate ids overwrite earlier entries, so when both lists
                                    // hold id 5, the activityBadgeList entry is the one kept.
                                    badgeListMap.put(badgeListBean.getId(), badgeListBean)
                                    i++
                                }
                            }
                            if (activityBadgeList != null) {
                                var i: Int = 0
                                val n: Int = activityBadgeList.length()
                                while (i < n) {
                                    val jsonObject: JSONObject? = activityBadgeList.optJSONObject(i)
                                    val badgeListBean: BadgeListBean = BadgeListBean(jsonObject)
                                    badgeListMap.put(badgeListBean.getId(), badgeListBean)
                                    i++
                                }
                            }
                            // An empty result leaves the map previously stored in VersionsCore in
                            // place.
                            if (!badgeListMap.isEmpty()) {
                                CoreImplManager.getCore(VersionsCore::class.java).setBadgeListMap(badgeListMap)
                            }
                        }
                    }
                }
            }

            override fun onError(e: Exception) {
            }
        })
    }

    private fun loadBackground() {
        // Nothing is loaded when VersionsCore has no background URL, so the image view keeps
        // whatever it showed before.
        val bgUrl = CoreImplManager.getCore(VersionsCore::class.java).getMeBackGround()
        if (!TextUtils.isEmpty(bgUrl)) {
            val activity = getActivityExp()
            ImageLoader2.loadSizedUrl(activity, bgUrl, binding?.ivBackground, 0, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        mIsNavigating = false
        // onResume also fires for a hidden fragment; the refresh is skipped then and left to
        // onHiddenChanged when the fragment is shown.
        if (!isHidden()) {
            val authCore = CoreImplManager.getCore(ICoreAuthCore::class.java)
            if (authCore != null) {
                val currentUid = authCore.currentUid
                val userCore = CoreImplManager.getCore(IUserCore::class.java)
                loadBadgeListMap(currentUid)
                userCore!!.requestUserInfo(currentUid)
            }
            getBaseMvpPresenter().onResume()
            loadVistors()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindUserInfo(userInfo: UserInfo?) {
        // Ignores every update while the friends screen is being opened, null updates included.
        if (mIsNavigating) return

        if (userInfo != null) {
            this.userInfo = userInfo
            // Caching is switched off on the SVGA entity before it is handed to the head view.
            userInfo.getSvgakvEntity().setCachable(false)
            // Without headwear (id 0 or below) the head moves up 12dp; any positive headwear id
            // restores a zero top margin.
            if (userInfo.getHeadwearId() <= 0) {
                headView.setMarginTopDp(-12)
            } else {
                headView.setMarginTopDp(0)
            }
            headView?.setHeadWear(userInfo.getHeadwearId(), userInfo.getAvatar(), userInfo.getSvgakvEntity())
            nickView.setNickAuto(
                userInfo.getColorNameId(),
                VipManagerV2.getInstance().getVipName(
                    userInfo.getNick(),
                    if (ClientUtils.isChangeVipEnabled()) ClientUtils.getTestNobleId() else userInfo.getNobleId(),
                    R.color.common_black
                )
            )
            // Overrides the custom font set in onFindViews with the system bold face.
            nickView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            binding?.tvMeId?.setText(userInfo.getErbanNo().toString())
            FunctionUtils.setIdOrNiceGone(binding?.tvMeId, binding?.niceIdView, userInfo.getUniqueUserId(), true)
            attentionsNumView.setText(userInfo.getFollowNum().toString())
            fansNumView.setText(userInfo.getFansNum().toString())
            friendsNumView.setText(userInfo.getFriendsNum().toString())
            levelView.setText("Lv." + userInfo.getUserLevel())
            copyView.setVisibility(View.VISIBLE)
            // A positive gold count is formatted; zero or less shows the search_item_go string,
            // upper-cased with Locale.ROOT so the device locale cannot change the letters.
            balanceView.setText(
                if (userInfo.getGoldNum() > 0) NumberUtils.formatNumberString(
                    userInfo.getGoldNum().toString()
                ) else getString(
                    R.string.search_item_go
                ).uppercase(Locale.ROOT)
            )
            // The VIP label uses the real noble id, not the test id used for the nickname: a
            // positive id shows the expiry date, otherwise the same upper-cased string as the
            // balance.
            vipView.setText(
                if (userInfo.getNobleId() > 0) userInfo.getExpireDate() else getString(
                    R.string.search_item_go
                ).uppercase(Locale.ROOT)
            )
            // The menus are refreshed on every successful bind, so config changes stored in
            // VersionsCore show up together with new user info.
            refreshH5Menus()
            // buildUserBadge runs once for each of the two views, so it is computed twice for the
            // same user.
            badgeTagView.setData(getBaseMvpPresenter().buildUserBadge(userInfo))
            medalView.setData(getBaseMvpPresenter().buildUserBadge(userInfo))
        } else {
            // The null branch resets counters, avatar and nickname and hides the copy icon with
            // INVISIBLE, which keeps its space in the layout; level, balance and VIP text keep
            // their previous values.
            headView?.setDefaultImage(R.drawable.ic_default_empty_avatar)
            nickView.setContent(getString(R.string.user_info_nickname))
            attentionsNumView.setText("0")
            fansNumView.setText("0")
            friendsNumView.setText("0")
            kgwView.setText("0")
            copyView.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Any praise event re-requests the current user's info so the displayed counts update; both
     * parameters are ignored.
     */
    @CoreClient(coreClientClass = ICorePraiseClient::class)
    fun onCorePraise(uid: Long, isPreAttend: Boolean) {
        CoreImplManager.getCore(IUserCore::class.java)
            .requestUserInfo(CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid)
    }

    /**
     * Cancelling a praise triggers the same refresh as onCorePraise, and its parameters are
     * likewise unused.
     */
    @CoreClient(coreClientClass = ICorePraiseClient::class)
    fun onCoreCanceledPraise(likedUid: Long, showNotice: Boolean) {
        CoreImplManager.getCore(IUserCore::class.java)
            .requestUserInfo(CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid)
    }

    /**
     * Registers this fragment as the click handler for each bound entry, then builds the menu
     * adapter over the shared h5Menus list.
     */
    override fun onSetListener() {
        val binding = this.binding
        if (binding != null) {
            binding.llAttentions.setOnClickListener(this)
            binding.llFans.setOnClickListener(this)
            binding.llFriends.setOnClickListener(this)
            binding.llFragmentMeVistors.setOnClickListener(this)
            binding.lltWallet.setOnClickListener(this)
            binding.llMyAuthentication.setOnClickListener(this)
            binding.llSet.setOnClickListener(this)
            binding.llKefu.setOnClickListener(this)
            binding.llMyDress.setOnClickListener(this)
            binding.llFamily.setOnClickListener(this)
            binding.llHeadwearCenter.setOnClickListener(this)
            binding.ivCopy.setOnClickListener(this)
            binding.llFragmentKkMeLevel.setOnClickListener(this)
            binding.llMyRoom.setOnClickListener(this)
            binding.llMyPrivacySet.setOnClickListener(this)
            binding.llFeedback.setOnClickListener(this)
            binding.llInfo.setOnClickListener(this)
            binding.lltFragmentKkMeVip.setOnClickListener(this)
            binding.llBadgeGallery.setOnClickListener(this)
        }

        adapter = MeAdapter(R.layout.item_me, h5Menus)
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val bean = h5Menus[position]
            // Rows flagged with isShowBack open through the back-type overlap page; all other rows
            // use the plain overlap page.
            if (bean != null && bean.isShowBack()) {
                WebViewActivity.startWebViewWithBackTypeOverlap(
                    getActivityExp(),
                    h5Menus[position].getWebUrl(),
                    true
                )
            } else {
                WebViewActivity.startWebViewOverlap(
                    getActivityExp(),
                    h5Menus[position].getWebUrl(),
                    true
                )
            }
        }
        // Runs before the adapter is attached to the RecyclerView, but because the adapter already
        // wraps h5Menus, the filled list is shown once it is attached.
        refreshH5Menus()
        loadBackground()
        binding?.rvMenu?.layoutManager = LinearLayoutManager(context)
        binding?.rvMenu?.setAdapter(adapter)
    }

    /**
     * Only the current user's info is stored in VersionsCore and bound; info for any other uid is
     * ignored.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreRequestUserInfo(info: UserInfo) {
        val currentUid = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
        if (info.getUid() == currentUid) {
            // Stores the info only when VersionsCore exists; binding happens either way.
            if (CoreImplManager.getCore(VersionsCore::class.java) != null) {
                CoreImplManager.getCore(VersionsCore::class.java).setUserInfo(info)
            }
            bindUserInfo(info)
        }
    }

    /**
     * Binds without checking the uid or storing the info in VersionsCore, unlike
     * onCoreRequestUserInfo.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo) {
        bindUserInfo(userInfo)
    }

    /**
     * The adapter holds this exact list, so it must be changed in place (clear and addAll) and
     * never reassigned.
     */
    private val h5Menus: ArrayList<H5MenuBean> = ArrayList<H5MenuBean>()
    private var adapter: MeAdapter? = null
    /**
     * Copies the H5 menu from the user config; when the config or its menu is missing, the list is
     * cleared. Without a VersionsCore it returns early and leaves the list untouched. The adapter
     * is only notified after onSetListener has created it.
     */
    fun refreshH5Menus() {
        if (CoreImplManager.getCore(VersionsCore::class.java) == null) {
            return
        }
        val versionsCore = CoreImplManager.getCore(VersionsCore::class.java)
        val userConfig: UserConfigBean? =
            if (versionsCore != null) versionsCore.getUserConfig() else null
        if (userConfig != null && userConfig.getH5Menu() != null) {
            h5Menus.clear()
            h5Menus.addAll(userConfig.getH5Menu())
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        } else {
            h5Menus.clear()
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private lateinit var medalView: UserAchievementBadgeView

    /**
     * On code 200 the data object must be present, or the !! throws. For example, newNum 3 and
     * vistorsNum 40 show "+3" and "40"; when newNum is 0, the badge is made INVISIBLE but still
     * receives "+0". Errors are ignored.
     */
    private fun loadVistors() {
        val params = CoreParamUtil.getDefaultParam()
        params!!.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket)
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString())
        RxNetClient.getInstance().request(UriProvider.vistorsNum(), params, object : RxNetClient.ResponseCallback<SafeJsonObject?>() {
            override fun onResponse(response: SafeJsonObject?) {
                if (EmptyUtils.isNotEmpty(response)) {
                    if (response!!.optInt("code") == 200) {
                        val `object` = response.optJSONObject("data")!!
                        val vistorsNum: Int = `object`.optInt("vistorsNum")
                        val newNum: Int = `object`.optInt("newNum")
                        if (newNum > 0) {
                            binding!!.tvNewVistorsNum.setVisibility(View.VISIBLE)
                        } else {
                            binding!!.tvNewVistorsNum.setVisibility(View.INVISIBLE)
                        }
                        binding!!.tvNewVistorsNum.setText("+$newNum")
                        binding!!.tvVistorsNum.setText("$vistorsNum")
                    }
                }
            }

            override fun onError(e: Exception) {

            }
        })
    }

    /**
     * Gives the MeView contract the fragment's host activity through getActivityExp.
     */
    override fun getViewActivity(): Activity {
        return getActivityExp()
    }

    companion object {
    }
}
