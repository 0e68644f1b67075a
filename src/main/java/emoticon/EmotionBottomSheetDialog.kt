/*
 * A bottom-sheet dialog that lets the user pick and send emoji faces in a voice room. onCreate
 * sizes the sheet and window, then builds a title strip and a ViewPager2 whose pages follow the
 * same order as titleItems. Attaching to the window installs a fresh shared
 * EmotionUtils.shouldRefresh LiveData; observing it triggers loadFaceList, which fills the pager
 * from the server. Tapping a face passes it to sendFaceMessage, which checks the send gates and
 * sends it over the reused socket. The allMicSelected flag is reset on every attach and is copied
 * into every face that is sent.
 */
package emoticon

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ayome.sg.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.talvevex.kc.room.avroom.activity.EditEmotionActivity
import com.talvevex.kc.room.face.adapter.EmotionPagerAdapter
import com.talvevex.kc.room.face.adapter.TitlePicAdapter
import com.xiaofeng.msgChat.utils.getDataFromJson
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.dynamic.ExpressionData
import com.xiaofeng.xchat_core.dynamic.FaceItem
import com.xiaofeng.xchat_core.dynamic.TitleItem
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.DebounceClickListener
import com.xiaofeng.xchat_core.utils.EmotionUtils
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.im.IMProCallBack
import com.xiaofeng.xchat_framework.im.IMReportBean
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.ScreenUtils
import com.xiaofeng.xchat_framework.utils.util.ChatBanChecker
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import com.xiaofeng.xchat_framework.widget.EmptyDataView
import app.config.AppEnvironment

class EmotionBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.BottomSheetLight) {

    private var titleRecycler: RecyclerView? = null
    private var allMicTextView: TextView? = null
    /**
     * Toggled by the tvCheckAllMics view; it sets isAllMic on every face sent and decides whether
     * a successful send closes the dialog.
     */
    private var allMicSelected = false
    private var viewPager: ViewPager2? = null

    private lateinit var pagerAdapter: EmotionPagerAdapter
    private lateinit var titleAdapter: BaseQuickAdapter<TitleItem, BaseViewHolder>

    /**
     * Replaced wholesale by each successful loadFaceList response and then handed to pagerAdapter,
     * so both always point at the same instance.
     */
    var expressionData = ExpressionData()


    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setContentView(R.layout.dialog_kk_bottom_face)
        CoreManager.register(this)

        val dialog = this

        // The design_bottom_sheet frame is looked up after setContentView; if it is missing, the
        // sheet keeps its default behaviour.
        val bottomSheetInternal =
            findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheetInternal != null) {
            BottomSheetBehavior.from(bottomSheetInternal).setDraggable(false)
            BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED)
            BottomSheetBehavior.from(bottomSheetInternal).setSkipCollapsed(false)
            // Peek height is two thirds of the screen, e.g. 2400 px tall gives 1600 px, although
            // the sheet is opened expanded and cannot be dragged.
            BottomSheetBehavior.from(bottomSheetInternal)
                .setPeekHeight((ScreenUtils.getScreenHeightPx(context) * 2) / 3)
        }
        val window: Window? = dialog.window
        val layoutParams = window?.attributes
        // The window is stretched to fill the screen in both directions; if there are no
        // attributes, it keeps its default size.
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = layoutParams
        }

        initViews()
    }

    private fun initViews() {
        initTitleList()
        initViewPager()
    }

    /**
     * Index 0 is the official tab and index 1 the room tab; this order must match the two pages
     * built in loadFaceList. The select flags are changed in place by selectPage.
     */
    private val titleItems = listOf(
        TitleItem(
            false,
            "",
            R.drawable.ic_office_emoji_s,
            R.drawable.ic_office_emoji_us
        ),
        TitleItem(
            false,
            "",
            R.drawable.ic_room_emoji_s,
            R.drawable.ic_room_emoji_us
        )
    )

    private fun initTitleList() {
        titleRecycler = findViewById(R.id.rvTitle)
        // A title tap passes false so that selectPage moves the pager itself; the pager's own
        // callback then runs selectPage again with true.
        titleAdapter = TitlePicAdapter { i ->
            selectPage(i, false)
        }

        titleRecycler?.adapter = titleAdapter
        titleAdapter.setNewData(titleItems)
    }

    // Binds one face cell; uses the context passed to the constructor
    private val bindFace: (BaseViewHolder, FaceItem) -> Unit = { helper, face ->
        val iv = helper.getView<ImageView>(R.id.ivFace)
        iv.setOnClickListener(DebounceClickListener {
            // A face with this id is not sent; it opens EditEmotionActivity and is drawn with a
            // fixed drawable instead of a remote image.
            if (face.id == -1000012) {
                context.startActivity(Intent(context, EditEmotionActivity::class.java))
            } else {
                // The id is stored as recently used before the send gates run, so it is recorded
                // even if sending is refused.
                EmotionUtils.saveRecently(face.id)
                sendFaceMessage(face)
            }

        })

        if (face.id == -1000012) {
            Glide.with(context).load(R.drawable.ic_slice2).into(iv)
        } else {
            Glide.with(context)
                .load(face.picUrl)
                .placeholder(R.drawable.ic_emoji_default)
                .into(iv)
            // The image is mirrored only when the face has overturn set to 1 and the locale is
            // Arabic. scaleX is reset to 1 otherwise because cells may be reused.
            iv.scaleX = if (face.overturn == 1 && LocaleUtils.isArabic()) {
                -1f
            } else {
                1f
            }
        }

        if (AppEnvironment.isTestAppInstalled()) {
            helper.setText(R.id.tvType, face.typeName)
                .setVisible(R.id.tvType, true)

        }
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.viewpager)

        // The adapter gets the initial, empty ExpressionData; real pages arrive only after
        // loadFaceList sets new data.
        pagerAdapter = EmotionPagerAdapter(
            expressionData,
            bindFace
        )
        viewPager?.apply {
            adapter = pagerAdapter
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Called with true, so a swipe only updates the title highlight and does not
                    // set the pager's item again.
                    selectPage(position, true)
                }
            })
        }
    }

    /**
     * Marks exactly one title as selected. An index outside 0..1 leaves no title selected.
     */
    private fun selectPage(index: Int, isScroll: Boolean) {
        if (!isScroll) {
            viewPager?.setCurrentItem(index)
        }

        titleItems.forEachIndexed { i, item ->
            item.select = i == index
        }

        titleAdapter.notifyDataSetChanged()
    }

    /**
     * The emitted value is ignored; any change reloads the face list.
     */
    private val shouldRefreshObserver = Observer<Int> { i -> loadFaceList() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        allMicSelected = false
        allMicTextView?.setBackgroundResource(R.drawable.bg_unselected_all_mic)

        // A new LiveData is created on every attach. Because it already holds a value,
        // observeForever delivers it at once, so loadFaceList runs as soon as the dialog attaches.
        EmotionUtils.shouldRefresh = MutableLiveData(0)
        EmotionUtils.shouldRefresh?.observeForever(shouldRefreshObserver)

        allMicTextView = findViewById(R.id.tvCheckAllMics)
        // The all-mics toggle is visible only to a room agency owner or owner.
        allMicTextView.toShow(AvRoomDataManager.get().isRoomAgencyOwnerOrOwner)
        allMicTextView?.setOnClickListener {
            // Each tap flips the flag and swaps the background and text colour to match; the flag
            // is read when the next face is sent.
            allMicSelected = !allMicSelected

            if (allMicSelected) {
                it.setBackgroundResource(R.drawable.bg_select_all_mic_emoji)
                allMicTextView?.setTextColor(context.getColor(R.color.common_white))
            } else {
                it.setBackgroundResource(R.drawable.bg_unselected_all_mic)
                allMicTextView?.setTextColor(context.getColor(R.color.common_white_60))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The observer is removed and the shared field is cleared, so refreshes posted after
        // detach reach nothing.
        EmotionUtils.shouldRefresh?.removeObserver(shouldRefreshObserver)
        EmotionUtils.shouldRefresh = null
    }

    private fun sendFaceMessage(
        faceItem: FaceItem,
    ) {
        val isRoomOwner = AvRoomDataManager.get().isRoomOwner
        // Room owners send with server type 1; everyone else sends with 0.
        val serverType = if (isRoomOwner) 1 else 0

        // If EmotionUtils.couldSend() returns false, a wait toast is shown and nothing is sent.
        if (!EmotionUtils.couldSend()) {
            AppUtil.showToastRes(R.string.plz_wait_til_played)
            return
        }

        // A chat ban of type 1 drops the send without any message.
        if (ChatBanChecker.isChatBlockedByType1()) {
            return
        }

        // The timestamp is recorded only after both gates have passed.
        EmotionUtils.lastTimeSendClick = System.currentTimeMillis()

        // The sender uid and the all-mic flag are written onto the shared FaceItem, so they stay
        // on that item after the send.
        faceItem.senderUid =
            CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
        faceItem.isAllMic = if (allMicSelected) 1 else 0

        val sco = SafeJsonObject()
        sco.putInt("first", 20000)
        sco.putInt("second", 1)
        sco.putObject("data", faceItem.toJson())

        ReUsedSocketManager.get()
            .sendEmotionMessage(
                AvRoomDataManager.get().roomInfo.roomId.toString(),
                sco,
                serverType,
                object : IMProCallBack() {
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        AppUtil.showToastText("errmsg")
                    }

                    override fun onBaseSuccessPro(imReportBean: IMReportBean?) {
                        if (imReportBean != null) {
                            // A server toast is shown only when errno is 500 and errmsg is not
                            // empty. Other errno values are treated like success.
                            if (imReportBean.baseReportData != null && imReportBean.baseReportData.errno == 500) {
                                if (imReportBean.baseReportData != null &&
                                    !imReportBean.baseReportData.errmsg.isNullOrEmpty()
                                ) {
                                    AppUtil.showToastText(imReportBean.baseReportData.errmsg)
                                }
                            }
                        }

                        // With all-mics selected, the dialog closes after any success callback,
                        // including the errno 500 case.
                        if (allMicSelected) {
                            dismiss()
                        }
                    }


                })
    }

    @SuppressLint("SuspiciousIndentation")
    fun loadFaceList() {
        // The request is built from the current uid, the auth ticket and the current room id.
        val params = CoreParamUtil.getDefaultParam()
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket)
        params.put("roomId", AvRoomDataManager.get().roomInfo.roomId.toString())

        RxNetClient.getInstance()
            .request(UriProvider.getFaceList(), params, object :
                RxNetClient.ResponseCallback<SafeJsonObject>() {

                override fun onError(e: Exception) {

                }

                override fun onResponse(response: SafeJsonObject) {
                    val expressionType = object : TypeToken<ExpressionData>() {}.type

                    // If the response cannot be parsed and null is returned, the previous data and
                    // pages are kept.
                    val data = getDataFromJson<ExpressionData>(response, expressionType)
                    data?.let {
                        expressionData = it

                        // dealEmotionData is an extension declared inside EmotionUtils, so it
                        // needs that scope to be called.
                        with(EmotionUtils) { expressionData.dealEmotionData() }
                        pagerAdapter.expressionData = expressionData
                        // The page order matches titleItems. A null room list becomes empty so
                        // that there are still two pages for the two titles.
                        pagerAdapter.setNewData(
                            listOf(
                                expressionData.officialEmoticon,
                                expressionData.roomEmoticon ?: listOf()
                            )
                        )

                        // A new EmptyDataView is attached on every successful load.
                        pagerAdapter.setEmptyView(EmptyDataView(context))
                    }
                }
            })
    }
}
