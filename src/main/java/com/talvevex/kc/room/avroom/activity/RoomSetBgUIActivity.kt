/*
 * Lets the user pick a room background from two tabbed lists and apply it. On create it clears the
 * shared selection in RoomBgManger and seeds the applied id from the current room's backPic. It
 * then builds two RoomBgFragment pages inside a ViewPager2 with a MagicIndicator. A tap in either
 * list goes through selectBg, which stores the id in RoomBgManger.selectBeanId, toggles the Done
 * button and refreshes both lists. Done hands that id to the presenter, whose answer comes back in
 * onUpdateBg.
 */
package com.talvevex.kc.room.avroom.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.indicator.IndicatorBinder
import app.indicator.IndicatorStyle
import app.pager.FragmentListPagerAdapter
import app.pager.RankingPagerAdapter
import com.ayome.sg.R
import com.talvevex.kc.ui.web.WebViewActivity
import com.xiaofeng.msgChat.utils.anyNumToInt
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.room.bean.CoreChatSelectBgBean
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingBgPresenter
import com.xiaofeng.xchat_core.room.view.ICoreRoomSettingBgView
import com.xiaofeng.xchat_core.utils.H5UrlManager
import com.xiaofeng.xchat_core.utils.RoomBgManger
import com.xiaofeng.xchat_core.utils.WebAppUtils
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.widget.AppToolBar
import mvp.PresenterBinding
import net.lucode.hackware.magicindicator.MagicIndicator
import room.ui.RoomBgFragment

@PresenterBinding(CoreRoomSettingBgPresenter::class)
class RoomSetBgUIActivity : AbsCommonMvpActivity<ICoreRoomSettingBgView, CoreRoomSettingBgPresenter>(), ICoreRoomSettingBgView {

    lateinit var viewPager2: ViewPager2
    private lateinit var indicator: MagicIndicator
    private lateinit var btnUpload: View
    private lateinit var btnDone: TextView
    private lateinit var toolbar: AppToolBar

    private lateinit var fragments: MutableList<Fragment>
    private lateinit var pagerAdapter: RankingPagerAdapter
    private lateinit var fragmentAdapter: FragmentListPagerAdapter

    /**
     * Both pages are kept so that one selection can refresh both lists, since they read the same
     * shared ids.
     */
    private var themeFragment: RoomBgFragment? = null
    private var myFragment: RoomBgFragment? = null

    override fun blackStatusBar(): Boolean = true

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ids start at -1 so a choice from an earlier visit does not carry over; -1 means
        // nothing selected and keeps Done disabled.
        RoomBgManger.doneBeanId = -1
        RoomBgManger.selectBeanId = -1
        if (AvRoomDataManager.get() != null && AvRoomDataManager.get().getRoomInfo() != null) {
            // Only a non-negative result replaces the -1 set above, so a negative backPic leaves
            // doneBeanId at -1.
            val doneBeanId = AvRoomDataManager.get().getRoomInfo().getBackPic().anyNumToInt()
            if (doneBeanId >= 0) RoomBgManger.doneBeanId = doneBeanId
        }
        setContentView(R.layout.ac_room_set_bg)
        viewPager2 = findViewById(R.id.vpContent)
        indicator = findViewById(R.id.indicator)
        btnDone = findViewById(R.id.tvDone)
        btnUpload = findViewById(R.id.ivUpload)
        fragments = mutableListOf()
        // Page 1 becomes the first tab and page 2 the second; both listeners end in selectBg.
        themeFragment = RoomBgFragment(1).apply {
            setBgSelectListener { onThemeBgSelected(it) }
            fragments.add(this)
        }
        myFragment = RoomBgFragment(2).apply {
            setBgSelectListener { onMyBgSelected(it) }
            fragments.add(this)
        }

        // The indicator labels pages by position, so this order must match the order of fragments.
        val titles = listOf(getString(R.string.theme), getString(R.string.my))
        val poppins_medium = TypefaceCompat.createFromResourcesFontFile(this, this.resources, R.font.poppins_medium, "", 0)
        val poppins_semibold = TypefaceCompat.createFromResourcesFontFile(this, this.resources, R.font.poppins_semibold, "", 0)
        val style = IndicatorStyle.newBuilder()
            .setAdjustMode(true)
            .setMode(2)
            .setNormalColor(ContextCompat.getColor(this, R.color.cbcbcbc))
            .setSelectedColor(ContextCompat.getColor(this, R.color.c262626))
            .setSelectedBackground(ContextCompat.getColor(this, R.color.c29d2cb))
            .setNormalTextSize(16)
            .setSelectedTextSize(16)
            .setSelectedTypeface(poppins_semibold)
            .setNormalTypeface(poppins_medium)
            .build()
        IndicatorBinder.bind(
            this, indicator, viewPager2, titles, style
        )
        fragmentAdapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
        pagerAdapter = RankingPagerAdapter(this, fragments)
        viewPager2.adapter = pagerAdapter;
        // With only two pages, a limit of 1 keeps both pages created while either is shown.
        viewPager2.offscreenPageLimit = 1;
        setupListeners()
    }

    private fun setupListeners() {
        btnDone.setOnClickListener { saveBg(it) }
        // The toolbar is looked up here, so setupListeners must run after setContentView.
        toolbar = findViewById<View>(R.id.toolbar) as AppToolBar
        toolbar.setOnBackBtnListener { onBackClicked(it) }
        btnUpload.setOnClickListener { onUploadClicked(it) }
        // setOnClickListener makes btnDone clickable, so this call must come after it to disable
        // Done again when nothing is selected.
        updateDoneState()
    }

    /**
     * Done is enabled only when selectBeanId is 0 or more: -1 after onCreate gives grey,
     * unclickable Done, while an id of 5 gives white text and a click target.
     */
    private fun updateDoneState() {
        if (RoomBgManger.selectBeanId < 0) {
            btnDone.setTextColor(getColor(R.color.c969696))
            btnDone.setBackgroundResource(R.drawable.bg_grey)
            btnDone.isClickable = false
        } else {
            btnDone.setTextColor(getColor(R.color.color_FFFFFF))
            btnDone.setBackgroundResource(R.drawable.shape_r8_29e9e1_rect)
            btnDone.isClickable = true
        }
    }

    /**
     * Sends whatever id is currently shared; the presenter reports the outcome through onUpdateBg.
     */
    private fun saveBg(view: View) {
        val selectBeanId = RoomBgManger.selectBeanId
        baseMvpPresenter?.updateBg(selectBeanId)
    }

    private fun onBackClicked(view: View) {
        finishWithResult()
    }

    private fun onUploadClicked(view: View) {
        // The flag is set in RoomBgManger before the upload web page opens, with the room uid
        // appended as a roomUid parameter.
        RoomBgManger.shouldRefresh = true
        WebViewActivity.startWebView(
            this,
            WebAppUtils.appendParams(
                H5UrlManager.roomBackgroundUploadH5,
                "roomUid=" + AvRoomDataManager.get().getRoomInfo().getUid()
            )
        )
    }

    private fun onThemeBgSelected(coreChatSelectBgBean: CoreChatSelectBgBean?) {
        selectBg(coreChatSelectBgBean)
    }

    private fun onMyBgSelected(coreChatSelectBgBean: CoreChatSelectBgBean?) {
        selectBg(coreChatSelectBgBean)
    }

    private fun selectBg(id: CoreChatSelectBgBean?) {
        // A null bean maps to id 0, which counts as a selection and so enables Done. Both lists
        // are refreshed because they share the one selected id.
        RoomBgManger.selectBeanId = id?.id ?: 0
        updateDoneState()
        themeFragment?.refreshBgList()
        myFragment?.refreshBgList()
    }

    override fun onUpdateBg(state: Int, beanId: Int) {
        //房间视图设置
        if (state == 1 && AvRoomDataManager.get() != null && AvRoomDataManager.get().getRoomInfo() != null) {
            // backPic is written with beanId only when the state is 1.
            AvRoomDataManager.get().getRoomInfo().setBackPic("" + beanId)
        }
        // On state 1 the new id becomes doneBeanId and the room's backPic, for example 12 becomes
        // "12", before both lists are refreshed. Any other state only shows a generic error toast
        // and leaves doneBeanId unchanged.
        if (state == 1) {
            RoomBgManger.doneBeanId = beanId
            //房间视图设置
            if (AvRoomDataManager.get() != null && AvRoomDataManager.get().roomInfo != null) {
                AvRoomDataManager.get().getRoomInfo().setBackPic("" + beanId)
            }
            themeFragment?.refreshBgList()
            myFragment?.refreshBgList()
            AppUtil.showToastText(AppUtil.getAppString(R.string.bg_set_success))
        } else {
            AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong))
        }
    }

    private fun finishWithResult() {
        // Back always returns result code 2 with an empty Intent, whether or not a background was
        // saved.
        setResult(2, Intent())
        finish()
    }
}
