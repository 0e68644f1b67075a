/*
 * Shows a room's members in three tabs (all users, new users, users on mic) with a search box,
 * pull-to-refresh and load-more, and passes picked members to a listener. Tab clicks, searches,
 * refreshes and chat room events set tabMode and searchKeyword and then go through requestMembers,
 * which resets the presenter page on a refresh and picks the presenter call. The presenter answers
 * through onRequestChatMemberByPageSuccess or onRequestChatMemberByPageFail, which fill the
 * adapter and stop the spinners. userType is fixed at construction and selects the adapter mode,
 * the request type, whether the on-mic tab is shown and what an item click does.
 */
package room.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ayome.sg.R
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.kc.room.avroom.adapter.OnlineUserQuickAdapter
import com.talvevex.kc.utils.ClientUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xiaofeng.msgChat.common.util.sys.NetworkUtils
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.isOneOf
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment
import com.xiaofeng.xchat_core.bean.ListDataDismissEvent
import com.xiaofeng.xchat_core.bean.OnLineMember
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.IMNetEaseManager
import com.xiaofeng.xchat_core.manager.RoomEvent
import com.xiaofeng.xchat_core.room.presenter.CoreHomePartyUserListPresenter
import com.xiaofeng.xchat_core.room.view.ICoreHomePartyUserListView
import com.xiaofeng.xchat_core.utils.DebounceClickListener
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ClickUtils
import com.xiaofeng.xchat_framework.utils.ListUtils
import com.xiaofeng.xchat_framework.widget.EmptyDataView
import mvp.PresenterBinding
import app.databinding.AbstractUserSearchBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus

/**
 * 房间在线用户列表
 */
@PresenterBinding(CoreHomePartyUserListPresenter::class)
class OnlineUsersFragment : AbsCommonMvpFragment<ICoreHomePartyUserListView, CoreHomePartyUserListPresenter>,
    ICoreHomePartyUserListView {

    /**
     * Found by id in onFindViews; the result callbacks stop spinners through this reference, while
     * the refresh listener is attached through binding.refreshLayout.
     */
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var onlineUserAdapter: OnlineUserQuickAdapter? = null
    /**
     * Stays null until setMemberSelectListener is called; while null, member picks from the
     * adapter are dropped.
     */
    private var memberSelectListener: OnMemberSelectListener? = null

    private var binding: AbstractUserSearchBinding? = null

    /**
     * "ONLINE_USER" gives adapter mode 1, request type 1 and the member-dialog click; any other
     * value gives 2 and a click that only hides the keyboard.
     */
    private var userType: String = "ONLINE_USER"

    /**
     * 用户Tab类型:1，在线用户；2，新贵；3，上麦用户;
     */
    private var tabMode = 1

    /**
     * Sent with tabs 1 and 2 only; tab clicks copy the box text untrimmed, while the search button
     * trims it.
     */
    private var searchKeyword: String = ""

    constructor() : super()

    /**
     * A null type becomes "", which counts as not "ONLINE_USER" and hides the on-mic tab.
     */
    constructor(type: String?) : super() {
        this.userType = type ?: ""
    }

    /**
     * requireActivity throws if the fragment is detached, so this is read only from scroll
     * callbacks while the list is on screen.
     */
    private val isActivityValid: Boolean
        get() = ActivityUtils.isActivityAlive(requireActivity())

    /**
     * Returns null without an inflater; otherwise keeps the binding that most of the view access
     * goes through.
     */
    override fun bindRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (inflater == null) return null
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_users_in_room, container, false)
        return binding?.root
    }



    override fun getRootLayoutId(): Int {
        return R.layout.fragment_users_in_room
    }

    override fun onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view)
        refreshLayout = mView.findViewById(R.id.refresh_layout)

        // Chat room events go to onRoomEventReceived; the subscription belongs to
        // mCompositeDisposable, and nothing subscribes if that is null.
        mCompositeDisposable?.add(
            IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe { event -> onRoomEventReceived(event) }
        )
    }

    override fun initiate() {
        // The first load runs with tabMode 1 and an empty keyword, before any click listener
        // exists.
        refreshMembers()

        // Marks the All tab selected so the styling matches the initial tabMode of 1.
        updateTabStyles(binding?.tvAllUsers)

        // Each tab click takes the current search text, switches tabMode, restyles the tabs and
        // reloads from page 1.
        binding?.tvAllUsers?.setOnClickListener(DebounceClickListener { v ->
            searchKeyword = binding?.etSearch?.text?.toString() ?: ""
            tabMode = 1
            updateTabStyles(v)
            requestMembers(true)
        })

        binding?.tvNewUsers?.setOnClickListener(DebounceClickListener { v ->
            searchKeyword = binding?.etSearch?.text?.toString() ?: ""
            tabMode = 2
            updateTabStyles(v)
            requestMembers(true)
        })

        binding?.tvOnMic?.setOnClickListener(DebounceClickListener { v ->
            searchKeyword = binding?.etSearch?.text?.toString() ?: ""
            tabMode = 3
            updateTabStyles(v)
            requestMembers(true)
        })

        // Only the room-invite list keeps the on-mic tab.
        if (userType != "ROOM_INVITE") {
            binding?.tvOnMic?.hide()
        }


        refreshLayout?.setEnableOverScrollDrag(false)
        refreshLayout?.setEnableOverScrollBounce(false)
        refreshLayout?.setEnableHeaderTranslationContent(false)

        recyclerView?.setLayoutManager(LinearLayoutManager(mContext))
        // The adapter's pick callback reaches the listener only when both the listener and the
        // member are non-null.
        onlineUserAdapter = OnlineUserQuickAdapter(if (userType == "ONLINE_USER") 1 else 2) { chatRoomMember ->
            if (memberSelectListener != null && chatRoomMember != null) {
                memberSelectListener?.onMemberSelected(chatRoomMember)
            }
        }
        var view = EmptyDataView(context)
        onlineUserAdapter?.setEmptyView(view)
        view.setEmptyIcon(R.drawable.bg_rank_empty)
        view.setEmptyTip(AppUtil.getAppString(R.string.there_is_nothing_here))
        recyclerView?.setAdapter(onlineUserAdapter)
        // Hides the keyboard, then opens the member dialog 500 ms later; ClickUtils drops rapid
        // repeat clicks.
        if (userType == "ONLINE_USER") {
            onlineUserAdapter?.setOnItemClickListener { _, view, position ->

                if (!ClickUtils.isRepeatedClick()) {
                    dismissPopup()
                    view?.postDelayed({
                        showMemberMenu(
                            position
                        )
                    }, 500)
                }
            }
        } else {
            onlineUserAdapter?.setOnItemClickListener { adapter, view, position ->

                dismissPopup()
            }
        }
        // Reloads page 1 with the trimmed keyword. In the on-mic tab updateTabStyles makes this
        // button unclickable, and requestOnMicUsers takes no keyword.
        binding?.tvSearch?.setOnClickListener(View.OnClickListener {
            val keyword = binding?.etSearch?.text?.toString()?.trim() ?: ""
            searchKeyword = keyword
            requestMembers(true)
            binding?.etSearch?.clearFocus()
        })


        // The focused state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches any state, so it must come last.
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), resources.getDrawable(R.drawable.bg_et_searching))
        stateListDrawable.addState(intArrayOf(), resources.getDrawable(R.drawable.bg_et_search))

        binding?.etSearch?.setBackground(stateListDrawable)

    }

    override fun onDestroyView() {
        onlineUserAdapter?.release()
        super.onDestroyView()
    }

    override fun onSetListener() {
        // Load-more stops the spinner without a request when offline or when the list is empty;
        // otherwise it asks for the presenter's next page.
        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (!NetworkUtils.isNetAvailable(mContext)) {
                    refreshLayout.finishLoadMore()
                } else {

                    if (onlineUserAdapter?.data.isNullOrEmpty()) {
                        refreshLayout.finishLoadMore()
                        return
                    }
                    requestMembers(false)
                }
            }
            // When offline the spinner just stops; otherwise it reloads from page 1.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (!NetworkUtils.isNetAvailable(mContext)) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshMembers()
                }
            }
        })
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // AbsListView's touch-scroll constant and RecyclerView's dragging state share the
                // value 1, so the keyboard hides when the user starts dragging the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && isActivityValid) {
                    dismissPopup()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * Page 1 failures come from refreshes and stop the refresh spinner; other pages stop the
     * load-more spinner.
     */
    override fun onRequestChatMemberByPageFail(errorStr: String, page: Int) {
        if (page == 1) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * Locks on the fragment so that two results cannot change the adapter at the same time.
     */
    @Synchronized
    override fun onRequestChatMemberByPageSuccess(chatRoomMemberList: List<OnLineMember>, page: Int) {
        // Results for page 3 and above are appended; results for pages 1 and 2 replace the whole
        // list. Both spinners stop either way.
        if (page > 2) {

            onlineUserAdapter?.addData(chatRoomMemberList)
        } else {

            onlineUserAdapter?.setNewData(chatRoomMemberList)
        }
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    private fun requestMembers(isRefresh: Boolean) {
        dismissPopup()
        if (isRefresh) {
            // Only refreshes reset the page; load-more leaves the presenter's page as it is.
            getBaseMvpPresenter()?.page = 1
        }
        val type = if (userType == "ONLINE_USER") 1 else 2
        // Tab 3 ignores the type and keyword; any tabMode other than 1, 2 or 3 sends nothing.
        when (tabMode) {
            1, 2 -> getBaseMvpPresenter()?.requestOnLineUsers(type, searchKeyword, tabMode)
            3 ->
                getBaseMvpPresenter()?.requestOnMicUsers()
        }
    }

    /**
     * 网易云的聊天室监听
     */
    private fun onRoomEventReceived(event: RoomEvent?) {
        if (event == null) {
            return
        }
        // Only the on-mic tab reloads, and only for mic-count, down-mic and up-mic events.
        if (tabMode == 3 && event.getEvent().isOneOf(RoomEvent.BASE_ROOM_INFO_MIC_COUNT, RoomEvent.BASE_DOWN_MIC, RoomEvent.BASE_UP_MIC)) {
            // A refresh also hides the keyboard through requestMembers.
            requestMembers(true)
        }
    }

    /**
     * Matches by reference against the binding's views: the on-mic tab greys out and disables the
     * search button, and only the matching tab gets the filled style.
     */
    private fun updateTabStyles(checkedTextView: View?) {

        if (checkedTextView == binding?.tvOnMic) {
            binding?.tvSearch?.setTextColor(Color.parseColor("#A4A4A4"))
            binding?.tvSearch?.setBackgroundResource(R.drawable.shape_grey_16dp)
            binding?.tvSearch?.isClickable = false
        } else {

            binding?.tvSearch?.setTextColor(Color.WHITE)
            binding?.tvSearch?.setBackgroundResource(R.drawable.shape_3169ee)
            binding?.tvSearch?.isClickable = true
        }
        val tabViews = listOf<TextView?>(binding?.tvNewUsers, binding?.tvAllUsers, binding?.tvOnMic)
        for (tabView in tabViews) {
            if (tabView == checkedTextView) {
                tabView?.setTextColor(Color.WHITE)
                tabView?.setBackgroundColor(Color.parseColor("#ff1d6fe9"))
            } else {
                tabView?.setTextColor(Color.parseColor("#ff1d6fe9"))
                tabView?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * 展示成员详情对话框
     */
    private fun showMemberMenu(position: Int) {
        // Without room info the member dialog is not shown.
        if (AvRoomDataManager.get().getRoomInfo() == null) {
            return
        }
        val chatRoomMembers = onlineUserAdapter?.data
        // The list can change during the 500 ms delay, so the position is checked again: with 3
        // members, position 3 returns, and a null list gives a size of -1, which stops any
        // position.
        if (ListUtils.isEmpty(chatRoomMembers) || (chatRoomMembers?.size ?: -1) <= position) {
            return
        }
        val member = chatRoomMembers?.get(position)
        if (member != null) {

            // When the dialog reports back, a ListDataDismissEvent is posted.
            ClientUtils.showUserInfoDialogFull(mContext, member.uid, member.isBanVoice, member.isMute, member.isSuperAdmin) {
                postListDismissEvent()
            }
        }
    }

    private fun postListDismissEvent() {

        // Any EventBus subscriber to ListDataDismissEvent receives it.
        EventBus.getDefault().post(ListDataDismissEvent())
    }


    @SuppressLint("ClickableViewAccessibility")
    fun refreshMembers() {

        // Public entry point: reloads page 1 with the current tab and keyword.
        requestMembers(true)
    }

    fun setMemberSelectListener(memberSelectListener: OnMemberSelectListener?) {
        this.memberSelectListener = memberSelectListener
    }

    /**
     * 成员选择事件
     */
    interface OnMemberSelectListener {
        fun onMemberSelected(chatRoomMember: OnLineMember?)
    }

    fun dismissPopup() {
        try {
            // Only hides the soft keyboard for the search box; any exception is printed and
            // ignored.
            com.lxj.xpopup.util.KeyboardUtils.hideSoftInput(binding?.etSearch)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
