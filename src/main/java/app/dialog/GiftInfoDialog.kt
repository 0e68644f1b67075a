/*
 * A bottom-anchored dialog that pages through room gift records from GiftRecordModel and shows
 * them in a RecyclerView inside a pull-to-refresh layout. The integer type read from the arguments
 * is passed with every request and also picks the title, the adapter's flag and whether a room-id
 * tip is shown. pageIndex is shared by refresh, load-more and the response handler: a refresh
 * resets it to 1, and only a full page of 20 advances it. onCreateView binds the lateinit views
 * before onViewCreated uses them, and onViewCreated builds the adapter before the first load.
 */
package app.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2
import app.net.gift.GiftRecordModel
import com.ayome.sg.R
import com.talvevex.kc.room.avroom.adapter.RoomGiftInfoQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.gift.CoreRoomGiftInfoBean
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil

class GiftInfoDialog : BaseDialogFragment2() {

    private lateinit var titleView: TextView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var giftTipView: TextView
    /**
     * Page number sent with each request; at 1 the response replaces the list, and above 1 it is
     * appended.
     */
    private var pageIndex = 1
    private val requestHelper = GiftRecordModel()
    /**
     * Set in onCreate. A value of 2 selects the gift-record title and the room tip, 1 sets the
     * adapter flag, and any other value gets the room-gift title with no tip.
     */
    private var type = 0
    /**
     * Assigned in onViewCreated, so loadGiftList must not run before that point.
     */
    private lateinit var adapter: RoomGiftInfoQuickAdapter

    private fun loadGiftList() {
        requestHelper.requestRoomGiftInfo(
            pageIndex.toString(), type,
            object : RxNetClient.ResponseCallback<ServiceResult<List<CoreRoomGiftInfoBean>>>() {
                // pageIndex is left unchanged on failure, so the next load-more asks for the same
                // page again.
                override fun onError(e: Exception?) {
                    AppUtil.showToastText(e?.message)
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }

                override fun onResponse(response: ServiceResult<List<CoreRoomGiftInfoBean>>?) {
                    // A null response, null data or an empty list on the first page replaces the
                    // list with the empty view.
                    if (null == response || null == response.data || response.data.isEmpty()) {
                        if (pageIndex == 1) {
                            emptyView.show()
                            refreshLayout.hide()
                        }
                    } else {
                        if (pageIndex == 1) {
                            // On the first page, for example after a pull-to-refresh, the old rows
                            // are discarded rather than merged.
                            adapter.setNewData(response.data)
                        } else {
                            adapter.addData(response.data)
                        }

                        // a full page of 20 means there may be more to load
                        if (response.data.size == 20) {
                            // For example, page 1 returning 20 rows moves pageIndex to 2. A page
                            // with 13 rows turns load-more off and leaves the index as it is.
                            pageIndex++
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                        }
                    }
                    // Both indicators are finished whichever gesture started the load, so no
                    // spinner is left running.
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            }
        )
    }

    /**
     * Pads the bottom by the system-bar inset so the list clears the navigation bar, then returns
     * the insets unchanged.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat) : WindowInsetsCompat {
        v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        return insets
    }

    /**
     * The argument is ignored; a refresh reloads from the first page.
     */
    private fun onRefreshLoad(it: Any) {
        pageIndex = 1
        loadGiftList()
    }

    /**
     * Must run before any other method touches the lateinit views, which onCreateView guarantees.
     */
    private fun initView(v: View) {
        titleView = v.findViewById(R.id.tvTitle)
        refreshLayout = v.findViewById(R.id.srl_layout)
        emptyView = v.findViewById(R.id.emptyView)
        recyclerView = v.findViewById(R.id.rec_layout)
        giftTipView = v.findViewById(R.id.tv_git_tip)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.dialog)
        arguments?.let {
            // Bundle.getInt yields 0 when the key is absent, which falls into the default
            // room-gift case.
            type = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        // The content view is passed only to supply layout params; attachToRoot is false, so the
        // returned view is attached by the fragment.
        val inflateView = inflater.inflate(
            R.layout.dialog_kk_room_gift_info, window?.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT), false
        )
        initView(inflateView)
        setCancelable(true)
        // Throws if the dialog has no window. A color of 0 makes the window background
        // transparent.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // Full width with wrapped height, anchored to the bottom by the gravity set next.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        ViewCompat.setOnApplyWindowInsetsListener(inflateView) { v, insets -> applyWindowInsets(v, insets) }
        return inflateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleView.text = getString(if (type == 2) R.string.room_function_menu_gift_record else R.string.room_function_menu_room_gift)
        refreshLayout.setOnRefreshListener { onRefreshLoad(it) }
        refreshLayout.setOnLoadMoreListener { loadGiftList() }
        // Starts empty, and the list is filled by the first response.
        adapter = RoomGiftInfoQuickAdapter(ArrayList(), type == 1)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        if (type == 2) {
            // When uniqueRoomId is positive it is shown, otherwise roomId is used. For example, 0
            // and 5001 gives a tip with 5001. With no room info, pretty is 0 and actual is null.
            val pretty = AvRoomDataManager.get()?.roomInfo?.uniqueRoomId ?: 0
            val actual = AvRoomDataManager.get()?.roomInfo?.roomId
            val tip = AppUtil.formatResString(R.string.gift_record_room_tip, if (pretty > 0) pretty else actual)
            giftTipView.text = tip
            giftTipView.visibility = View.VISIBLE
        } else {
            giftTipView.visibility = View.GONE
        }
        // First load, with pageIndex still at 1.
        loadGiftList()
    }

    companion object {
        /**
         * Stores type in the arguments so that onCreate can read it back.
         */
        fun newInstance(type: Int): GiftInfoDialog = GiftInfoDialog().apply {
            arguments = Bundle().apply { putSerializable("type", type) }
        }
    }
}
