/*
 * Shows a paged, pull-to-refresh list of dynamic posts backed by DynamicListPresenter. onAttach
 * reads the feed type, query uid, topic id and refresh flag from the arguments that create writes.
 * On lazy load, initData asks the presenter for the current page. The presenter answers through
 * onDynamicListLoaded, onLoadError or updateLikeState, and each path ends in updateEmptyState so
 * the refresh and load-more indicators stop. Taps on a row's children open the user page or the
 * detail screen, or request a like toggle. Methods marked @CoreClient take core events: a praise
 * marks a row as followed, and a find event reloads the list while it is visible.
 */
package app.dynamic

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.kc.room.gift.GiftBottomDialog
import com.talvevex.kc.ui.dynamic.activity.DynamicDetailMvpActivity
import com.talvevex.kc.ui.dynamic.adapter.DynamicListQuickAdapter
import com.talvevex.kc.utils.FastClickChecker
import com.talvevex.kc.utils.PageNavigator
import com.xiaofeng.xchat_core.find.ICoreFindCoreClient
import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew
import com.xiaofeng.xchat_core.gift.CoreGiftInfo
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient
import com.xiaofeng.xchat_core.praise.ICorePraiseClient
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.utils.ListUtils
import mvp.PresenterBinding
import app.base.BaseListMvpFragment
import app.community.DynamicListPresenter
import app.community.DynamicListView

@PresenterBinding(DynamicListPresenter::class)
class DynamicListFragment : BaseListMvpFragment<DynamicListQuickAdapter, DynamicListView, DynamicListPresenter>(),
    DynamicListView, GiftBottomDialog.GiftSendListener {

    /**
     * Casts the tapped row to CoreDynamicInfoNew. The avatar opens the author's user page by uid.
     * The item body, description, nick and message views all open the detail screen with the row's
     * data. The like view asks the presenter to flip the like state. Any other view id is ignored.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val momentsInfo = adapter.data[position] as CoreDynamicInfoNew
        when (view.id) {
            R.id.iv_avatar -> {
                PageNavigator.openUserInfo(mContext, momentsInfo.uid)
            }
            R.id.ll_item -> {
                DynamicDetailMvpActivity.start(context, momentsInfo.dynamicId, momentsInfo)
            }
            R.id.tv_desc -> {
                DynamicDetailMvpActivity.start(context, momentsInfo.dynamicId, momentsInfo)
            }
            R.id.ll_nick -> {
                DynamicDetailMvpActivity.start(context, momentsInfo.dynamicId, momentsInfo)
            }
            R.id.tv_like -> {
                // Rapid repeated taps are dropped, so only one like request goes out per quick
                // burst.
                if (FastClickChecker.isFastClick()) {
                    return
                }
                val momentId: Long = momentsInfo.dynamicId
                // The requested state is the inverse of the current one, but the row is not
                // changed here; updateLikeState applies it when the presenter replies, and the
                // position is passed along so that reply can redraw the row.
                val isPraised = !momentsInfo.like
                baseMvpPresenter.likeDynamic(momentId, isPraised, position)
            }
            R.id.tv_msg -> {
                DynamicDetailMvpActivity.start(context, momentsInfo.dynamicId, momentsInfo)
            }
            else -> {
            }
        }
    }

    /**
     * 1, 2 and 3 load the general list, 7 loads a topic list, and any other value loads nothing in
     * initData; the value is also handed to the adapter.
     */
    private var feedType = 1
    /**
     * -1 is the default used when no topic or uid is given, the same as in create.
     */
    private var topicId = -1
    private var queryUid: Long = -1
    private var refreshEnable = true

    /**
     * Shows the no-data status when the adapter is empty and hides the status otherwise. It always
     * finishes both the refresh and load-more animations, which is why every load outcome calls
     * it.
     */
    private fun updateEmptyState() {
        if (listAdapter!!.data.size == 0) {
            showNoData()
        } else {
            hideStatus()
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun setupItemClickListener() {
        listAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemChildClick(adapter, view, position)
        }
    }

    override fun configureRecyclerView() {
        // Empty lists are shown through showNoData in updateEmptyState instead.
        emptyViewEnabled = false
        refreshLayout.setEnableRefresh(refreshEnable)
        refreshLayout.setEnableLoadMore(true)
        // Assumes the refresh layout sits in a RelativeLayout; any other parent makes this cast
        // throw.
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        refreshLayout.layoutParams = params
        (recyclerView.getItemAnimator() as DefaultItemAnimator?)!!.setSupportsChangeAnimations(false)
    }

    override fun onLoadError(e: Exception?) {
        updateEmptyState()
        toast(e?.message)
    }

    /**
     * Checks every row whose dynamicId matches, sets its like flag and moves its count by one; for
     * example, 5 likes with like=true becomes 6. It then redraws the row at the position given by
     * the caller.
     */
    override fun updateLikeState(momentId: Long, like: Boolean, position: Int) {
        if (listAdapter!!.data.size > 0) {
            for (dynamicInfo in listAdapter!!.data) {
                if (dynamicInfo.dynamicId == momentId) {
                    dynamicInfo.like = like
                    if (like) {
                        dynamicInfo.likeCount = dynamicInfo.likeCount + 1
                    } else {
                        dynamicInfo.likeCount = dynamicInfo.likeCount - 1
                    }
                    listAdapter!!.notifyItemChanged(position)
                }
            }
        }
    }

    override fun createAdapter(): DynamicListQuickAdapter {
        return DynamicListQuickAdapter(feedType)
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. An empty result keeps the
     * existing rows and only updates the status and indicators.
     */
    override fun onDynamicListLoaded(result: List<CoreDynamicInfoNew>) {
        hideStatus()
        if (!ListUtils.isEmpty(result)) {
            if (page == 1) {
                refreshLayout.setEnableLoadMore(true)
                listAdapter!!.setNewData(result)
            } else {
                listAdapter!!.addData(result)
            }
            // 20 is the page size requested in initData. A shorter page, such as 13 rows, is
            // treated as the last one and turns load-more off, while a full page of 20 keeps it
            // on.
            if (result.size != 20) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
            updateEmptyState()
        } else {
            updateEmptyState()
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.layout_kk_base_list2
    }

    override fun onTipMessage(message: String?) {
        // Calls the DynamicListView implementation of showToast explicitly.
        super<DynamicListView>.showToast(message)
    }

    override fun initData() {
        when (feedType) {
            // The general feed sends the type, uid, topic id, the base list's current page and a
            // page size of 20.
            1, 2, 3 -> baseMvpPresenter.loadDynamicList(
                feedType,
                queryUid,
                topicId,
                page,
                20
            )

            // The topic feed sends only the topic id and page, with no uid or explicit page size.
            7 -> baseMvpPresenter.loadTopicDynamicList(topicId, page)
            else -> {}
        }
    }

    override fun initiate() {}
    /**
     * With no arguments the field defaults stay. If arguments exist but a key is missing, Bundle
     * returns 0 or false for that key, not the field default.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            feedType = requireArguments().getInt(DYNAMIC_TYPE)
            topicId = requireArguments().getInt(KEY_TOPIC_ID)
            queryUid = requireArguments().getLong(DYNAMIC_QUERY_UID)
            refreshEnable = requireArguments().getBoolean(DYNAMIC_REFRESH_ENABLE)
        }
    }

    /**
     * Dismisses the dialog, shows the success toast and marks the row at the given position as
     * followed. The position must be a valid index in the adapter data.
     */
    @CoreClient(coreClientClass = ICorePraiseClient::class)
    fun onCorePraise(likedUid: Long, position: Int) {
        dialogManager.dismissDialog()
        toast(R.string.followed_on_success)
        val followBean = listAdapter!!.data[position] as CoreDynamicInfoNew
        followBean.setFollow(true)
        listAdapter!!.notifyItemChanged(position)
    }

    @CoreClient(coreClientClass = ICoreFindCoreClient::class)
    fun onCoreRefreshByFind() {
        // Reloads only while userVisibleHint is true, so pages that are not visible ignore the
        // event.
        if (userVisibleHint) {
            onRefresh(refreshLayout)
        }
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient::class)
    fun onCoreSendDynamicGiftSuccess(momentId: Long) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The first visible load runs the same request as initData.
     */
    override fun onLazyLoadData() {
        initData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSendGiftBtnClick(giftInfo: CoreGiftInfo?, uid: Long, number: Int) {
    }

    companion object {
        /**
         * These keys are shared by create, which writes them, and onAttach, which reads them back.
         */
        const val DYNAMIC_TYPE = "type"
        const val DYNAMIC_REFRESH_ENABLE = "refreshEnable"
        const val DYNAMIC_QUERY_UID = "queryUid"
        const val KEY_TOPIC_ID = "topicId"

        /**
         * The defaults match the field defaults, so a fragment built with no arguments given
         * behaves like one that was never configured.
         */
        fun create(
            type: Int = 1,
            queryUid: Long = -1,
            topicId: Int = -1,
            refreshEnable: Boolean = true
        ): DynamicListFragment {
            val fragment =
                DynamicListFragment()
            val bundle = Bundle()
            bundle.putInt(DYNAMIC_TYPE, type)
            bundle.putLong(DYNAMIC_QUERY_UID, queryUid)
            bundle.putInt(KEY_TOPIC_ID, topicId)
            bundle.putBoolean(DYNAMIC_REFRESH_ENABLE, refreshEnable)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
