/*
 * Shows a full-screen preview of a room background image taken from the "picture" intent extra,
 * with the current room's header shown over it. onCreate sets the layout, then initView loads the
 * image and fills the header from AvRoomDataManager's room info, then RoomBgManger.shouldRefresh
 * is set to false. The header view fields are filled and used only inside initView.
 */
package com.talvevex.kc.room.avroom.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ayome.sg.R
import com.gyf.immersionbar.ImmersionBar
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingBgPresenter
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingBgView
import com.xiaofeng.xchat_core.utils.RoomBgManger
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3
import com.xiaofeng.xchat_core.widget.RoomHeadView
import com.xiaofeng.xchat_core.widget.RoomLevelMarkView
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ScreenUtils
import com.xiaofeng.xchat_framework.utils.StatusBarUtils

/**
 * <p> 房间背景详情 </p>
 *
 */
class BgBrowserActivity : AbsCommonMvpActivity<ICoreRoomSettingBgView, CoreRoomSettingBgPresenter>(), ICoreRoomSettingBgView {

    private var headView: RoomHeadView? = null
    private var titleView: MarqueeTextViewV3? = null
    private var roomIdView: TextView? = null
    private var levelMarkView: RoomLevelMarkView? = null


    @SuppressLint("SetTextI18n")
    fun initView() {
        val imgUrl = intent.getStringExtra("picture")

        (findViewById<ImageView>(R.id.ivBackground)).run {
            layoutParams?.let {
                // The image is made as tall as the screen plus the status bar, for example 1920 +
                // 72 = 1992 px, so it reaches under the transparent status bar set up below.
                it.height = ScreenUtils.getScreenHeightPx(this@BgBrowserActivity) + StatusBarUtils.getStatusBarHeight(this@BgBrowserActivity)
                layoutParams = it
            }

            // With a null or empty extra nothing is loaded, and the image view keeps whatever its
            // layout gives it.
            if (!imgUrl.isNullOrEmpty()) {
                ImageLoader2.loadSizedUrl(this@BgBrowserActivity, imgUrl, this, R.drawable.sy_ic_room_act_back, R.drawable.sy_ic_room_act_back)
            }
        }

        // Any exception from the status bar setup is swallowed, so the page still opens with the
        // default bars.
        try {
            ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar()
                    .navigationBarDarkIcon(true).statusBarDarkFont(true).init()
        } catch (e: Exception) {
        }


        findViewById<View>(R.id.iv_room_share).hide()
        findViewById<View>(R.id.iv_go_back).hide()
        findViewById<View>(R.id.imgv_attend).show()
        headView = findViewById<RoomHeadView>(R.id.rhvAvatar)
        titleView = findViewById<MarqueeTextViewV3>(R.id.tv_fragment_chatroom_game_main_name)
        roomIdView = findViewById<TextView>(R.id.room_id)
        levelMarkView = findViewById<RoomLevelMarkView>(R.id.rlmLevel)

        val roomInfo = AvRoomDataManager.get().roomInfo
        // Without room info, none of the header views is filled and they keep their layout
        // defaults.
        if (roomInfo != null) {
            roomIdView?.run{
                // The text is the localized label, a space, then the id, for example "<label>
                // 12345".
                text = "${AppUtil.getAppString(R.string.room_room_id)} ${roomInfo.roomId}"
            }

            levelMarkView?.run {
                setLevel(roomInfo.level)
            }

            headView?.run {
                setHead( roomInfo.avatar, roomInfo.roomHeadWearId)
            }

            titleView?.run {
                setContent(roomInfo.title)
            }
        }

        //点击关闭按钮关闭页面
        findViewById<View>(R.id.boxFinish).setOnClickListener(View.OnClickListener { this@BgBrowserActivity.finish() })
    }


    /**
     * activity Create
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every findViewById in it depends on
        // these views, and hide() would fail on a missing view.
        setContentView(R.layout.activity_bg_browser)
        initView()

        // The flag is cleared only after the view has been built.
        RoomBgManger.shouldRefresh = false

    }

}
