/*
 * Binds dress-up shop and backpack items of several kinds into one multi-type list. `convert`
 * first runs the shared card binding and the expand-icon click, then either the pageType 6
 * rainbow-nick binding or a type-specific step chosen by `realType`. Selection lives in two
 * places: `selectedPosition` and each bean's `isSelectStatus`. A row click keeps them in step and
 * reports the item to `clickListener`. The expand icon either hands cars and gifts to that
 * listener or opens preview dialogs on `mFragmentManager`. `updatePurseState` and `setNewData`
 * change the data from outside and reset or refresh the rows.
 */
package com.talvevex.kc.ui.me.shopping.adapter

import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.ayome.sg.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.ui.widget.UserHeadView
import com.talvevex.kc.utils.ImageLoader2
import com.opensource.svgaplayer.SVGAImageView
import com.xiaofeng.msgChat.utils.isOneOf
import com.xiaofeng.msgChat.utils.loadNinePatchPic
import com.xiaofeng.msgChat.utils.setWidMatch
import com.xiaofeng.msgChat.utils.setWidthWrap
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.gift.CoreGiftInfo
import com.xiaofeng.xchat_core.gift.ICoreGiftCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager
import com.xiaofeng.xchat_core.resources.ResourceManager
import com.xiaofeng.xchat_core.richtext.utils.WebpLoadUtils
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.user.bean.CarBean
import com.xiaofeng.xchat_core.user.bean.SyviNexBean
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_core.widget.MarqueeTextView
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.ListUtils
import syvinex.DressProfileCardDialog
import syvinex.DressShowDialog

/**
 * 装扮商城适配器
 * 支持多装扮类型
 *
 */
class SyviNexAdapter(
    private val pageType: Int,
    private val canBuy: Boolean,
    private val isMySelf: Boolean,  // 是否是个人背包
    private var mFragmentManager: FragmentManager,
    data: List<SyviNexBean>
) :
    BaseMultiItemQuickAdapter<SyviNexBean, SyviNexAdapter.DressViewHolder>(data) {
    /**
     * Only the expand icon raises `onCarSelected` and `onGiftSelected`, for realType 1 and 4. A
     * row click raises `onDressSelected`.
     */
    interface OnSyviNexClickListener {
        fun onCarSelected(carBean: CarBean)
        fun onGiftSelected(gift: CoreGiftInfo)
        fun onDressSelected(syviNexBean: SyviNexBean)
    }

    /**
     * Adapter index of the last clicked row, or -1 when nothing is selected. `setNewData` resets
     * it.
     */
    private var selectedPosition = -1
    /**
     * Holds the latest preview dialog opened from the expand icon's default branch. Each click
     * replaces it.
     */
    private var previewDialog: DressShowDialog? = null
    /**
     * `setNewData` sizes this to the new list with every entry false.
     */
    private var selectedFlags: BooleanArray? = null
    private var clickListener: OnSyviNexClickListener? = null
    /**
     * Both head images are hidden first, so a recycled row does not keep the visibility of its
     * previous item. They are shown again only for a non-empty ext URL.
     */
    private fun bindBubble(helper: DressViewHolder, item: SyviNexBean?) {
        val img = helper.getView<ImageView>(R.id.ivBubbleHead)
        val hello = helper.getView<TextView>(R.id.helloAyome)
        helper.setVisible(R.id.ivBubbleHead, false)
        helper.setVisible(R.id.ivBubbleCPHead, false)
        // `item` and its `dressBubbleFloat` must be non-null here, or the `!!` throws.
        loadNinePatchPic(mContext, item!!.dressBubbleFloat!!.animaUrl, hello)
        item.dressBubbleFloat?.animationExtUrl?.let { extUrl ->
            if (extUrl.isNotEmpty()) {
                ImageLoader2.loadUrlNoPlaceholder(mContext, extUrl, img)
                helper.setVisible(R.id.ivBubbleHead, true)
                helper.setVisible(R.id.ivBubbleCPHead, true)
            }
            // Runs only when `animationExtUrl` is non-null. Type 1 sets the head image to its
            // first-seen width and height plus 8.
            if (item.dressBubbleFloat?.type == 1) {
                // The first-seen size is cached in the view tag so repeated binds do not compound.
                // For example, 40×40 is stored once, and every later bind sets 48×48 instead of
                // growing to 56, then 64.
                val layoutParams = img.layoutParams
                val base = img.getTag(R.id.ivBubbleHead) as? IntArray
                    ?: intArrayOf(layoutParams.width, layoutParams.height).also { img.setTag(R.id.ivBubbleHead, it) }
                layoutParams.width = base[0] + 8
                layoutParams.height = base[1] + 8
                img.layoutParams = layoutParams
            }
        }
    }

    private fun loadWebpImage(iv: ImageView, item: SyviNexBean?) {
        if (item == null){
            return
        }
        WebpLoadUtils.playWebpAuto(mContext,iv,item.picUrl)
    }

    /**
     * A new listener replaces the old one on every bind and captures this item. `realType` picks
     * the action when the icon is tapped.
     */
    private fun bindExpandClick(helper: DressViewHolder, item: SyviNexBean?) {
        if (item == null) return
        helper.getView<View>(R.id.ivExpand).setOnClickListener {
            when (item.realType) {
                1 -> { // 座驾
                    // If no car matches `carId`, the tap does nothing.
                    val carBean =
                        CoreImplManager.getCore(VersionsCore::class.java).getCar(item.carId)
                    carBean?.let {
                        clickListener?.onCarSelected(it)
                    }
                }

                4 -> { // 礼物
                    val giftInfo = CoreImplManager.getCore(ICoreGiftCore::class.java)
                        .findGiftInfoById(item.giftId)
                    clickListener?.also { listener ->
                        giftInfo?.let {
                            // Before the gift reaches the listener, its animation type is forced
                            // to 2 and the item's vgg flag is copied onto it. Nothing happens if
                            // there is no listener or no gift.
                            giftInfo.animationType = 2
                            giftInfo.isHasVggPic = item.isHasVggPic
                            listener.onGiftSelected(it)
                        }
                    }
                }

                8 -> {
                    // The dialog gets the same tint as the card. For example, position 7 gives
                    // index 7 % 6 = 1, which is `ceafff3`.
                    val dialog = DressProfileCardDialog(item, bgColors[helper.position % 6])
                    dialog.show(mFragmentManager, "")
                }

                else -> {
                    previewDialog = DressShowDialog(item, bgColors[helper.position % 6])
                    previewDialog!!.show(mFragmentManager, "")
                }
            }
        }
    }

    /**
     * Type 8 plays a webp. Every other type loads `staticCover` first, then may replace it.
     * Headwear (type 0) shows `realUrl` as a still image when the headwear's type is 2, or plays
     * it as SVGA when it is 1. Type 10 loads `effectUrl`.
     */
    private fun loadHeadImage(head: ImageView?, item: SyviNexBean?) {
        if (item == null) return
        head?.also {
            if (isOneOf(item.realType, 8)) {
                loadWebpImage(it, item)
            } else {
                ImageLoader2.loadUrlDefault(mContext, it, item.staticCover)
                if (item.realType == 0) { // 头饰
                    HeadWearConfigManager.getInstance().getHeadWearBean(item.headwearId)?.apply {
                        when (realType) {
                            2 -> {
                                // A running SVGA animation is stopped before a static image goes
                                // into the same view, so a recycled view does not keep animating.
                                if (it is SVGAImageView) {
                                    it.stopAnimation()
                                }
                                ImageLoader2.loadUrlDefault(mContext, it, realUrl)
                            }

                            1 -> {
                                if (it is SVGAImageView) {
                                    ResourceManager.getInstance().playHeadSvga(realUrl, it)
                                }
                            }

                            else -> {}
                        }
                    }
                } else if (item.realType == 10) {
                    if (it is SVGAImageView) {
                        it.stopAnimation()
                    }
                    ImageLoader2.loadUrlDefault(mContext, it, item.effectUrl)
                }
            }
        }
    }

    /**
     * Shows the "... is coming" label, stretches the picture to full width and mirrors it for
     * right-to-left layouts. `item` is not used.
     */
    private fun bindComingSoon(helper: DressViewHolder, item: SyviNexBean?) {
        val imageView = helper.getView<SVGAImageView>(R.id.ivDressPic)
        helper.getView<TextView>(R.id.tvCPCome)?.also {
            it.show()
            val string = AppUtil.formatResString(R.string.is_coming)
            it.text = "... $string"
        }
        imageView.setWidMatch()
        LocaleUtils.flipViewForRtl(imageView)
    }

    /**
     * The item is stored on the holder so `onViewAttachedToWindow` can reload its image later.
     */
    private fun bindDressItem(helper: DressViewHolder, item: SyviNexBean?) {
        if (item == null) {
            return
        }
        helper.item = item
        // The cover background is tinted with one of six colors picked by `position % 6`. `SRC_IN`
        // keeps the drawable's shape and replaces its color.
        helper.getView<View>(R.id.flt_cover)
            .background
            .setColorFilter(ContextCompat.getColor(mContext, bgColors[helper.position % 6]), PorterDuff.Mode.SRC_IN)
        helper.setGone(R.id.iv_dress_days, item.realType == 4 && item.num != 0L)
        // With BRVAH's `setGone` (true means visible), the personal bag shows the days badge for
        // gifts with a count and for items whose remaining time does not contain "-1". Outside the
        // personal bag the badge is hidden.
        if (isMySelf) {
            if (item.realType == 4 && item.num != 0L) {
                helper.setGone(R.id.iv_dress_days, true)
            } else if (item.getRemainingUsefulTime() != null && item.getRemainingUsefulTime().contains("-1")) {
                helper.setGone(R.id.iv_dress_days, false)
            } else {
                helper.setGone(R.id.iv_dress_days, true)
            }
        } else {
            helper.setGone(R.id.iv_dress_days, false)
        }
        // pageType 5 hides the in-use badge, the owned badge and the expand icon. The owned badge
        // and the level lock appear only outside the personal bag. The lock appears when
        // `getLeftLevel()` is above 0.
        helper.setGone(R.id.iv_dress_up_using, item.isPurse() == 2 && pageType != 5)
            .setGone(R.id.iv_dress_up_owned, item.isPurse() == 1 && !isMySelf && pageType != 5)
            .setGone(R.id.ivExpand, pageType != 5 && item.realType != 6)
            .setGone(R.id.tv_level_lock, item.getLeftLevel() > 0 && !isMySelf)
        if (!isMySelf) {
            // For example, levelType 1 with 3 levels left shows "LV.3", and any other levelType
            // shows "CP.3".
            helper.setText(R.id.tv_level_lock, (if (item.levelType == 1) "LV." else "CP.") + item.getLeftLevel())
        }
        // When the item can't really be bought, the price, per-day suffix and gold icon give way
        // to `tvNotSale`. Gifts (type 4) never show the per-day suffix.
        val couldReallyBuy = item.couldReallyBuy()
        //需要金币 设置需要金币相关信息
        helper.setText(R.id.tv_dress_name, item.realName)
            .setText(
                R.id.tv_dress_gold,
                if (isOneOf(
                        item.realType,
                        0,
                        1,
                        10
                    )
                ) item.dailyGoldPrice.toString() else item.goldPrice.toString()
            )
            .setGone(R.id.tv_dress_gold, couldReallyBuy)
            .setGone(R.id.tv_dress_time, couldReallyBuy && item.realType != 4)
            .setGone(R.id.iv_gold_type, couldReallyBuy)
            .setGone(R.id.tvNotSale, !couldReallyBuy)
            .setText(R.id.iv_dress_days, if (item.realType == 4) item.num.toString() else item.getRemainingUsefulTime())
            .setVisible(R.id.iv_select_state, item.isSelectStatus)
        // Arabic layouts use a backslash before the day unit instead of a slash.
        if (LocaleUtils.isArabic()) {
            helper.setText(R.id.tv_dress_time, "\\" + mContext.getString(R.string.day))
        } else {
            helper.setText(R.id.tv_dress_time, "/" + mContext.getString(R.string.day))
        }
        val img = helper.getView<ImageView>(R.id.ivDressPic)
        loadHeadImage(img, item)
        // The position is read when the click happens, not at bind time. The old row's flag is
        // cleared only if its index still fits `mData`, and only then is that row refreshed.
        // Clicking the already selected row clears it and sets it again, so it stays selected.
        helper.getView<View>(R.id.ll_dress_up_item).setOnClickListener {
            val selectPosition = helper.getPosition()
            if (selectedPosition != -1 && mData.size > selectedPosition) {
                val selectMen = mData[selectedPosition]
                selectMen.isSelectStatus = false
                notifyItemChanged(selectedPosition)
            }
            val curMen = mData[selectPosition]
            curMen.isSelectStatus = true
            notifyItemChanged(selectPosition)
            selectedPosition = selectPosition
            clickListener?.apply {
                onDressSelected(item)
            }
        }
        // Shows the uploader block only for cars (type 1) with an uploader nick. It displays the
        // VIP-styled nick and avatar. Otherwise the block is hidden, so recycled rows don't keep
        // it.
        if (isOneOf(item.realType, 1) && !TextUtils.isEmpty(item.getUploaderNick())) {
            val tvCustomName = helper.getView<MarqueeTextView>(R.id.tv_item_dress_up_custom_car_user_name)
            val nameplateId: Int = item.getUploaderColorNameId()
            val name: SpannableString = VipManagerV2.getInstance().getVipName(item.getUploaderNick(), item.getUploaderNobleId(), R.color.c262626)
            tvCustomName.setNickAuto(nameplateId, item.getUploaderNick(), name)
            helper.getView<UserHeadView>(R.id.uhv_item_dress_up_custom_car_head).loadImage("", false, item.getUploaderAvatar())
            helper.setGone(R.id.ll_item_dress_up_custom_car, true) // 定制座驾
        } else {
            helper.setGone(R.id.ll_item_dress_up_custom_car, false)
        }
    }

    /**
     * Shows the logged-in user's cached nick, not the item's name, drawn with the item's rainbow
     * style. It returns early when there is no color config or no nick. Nicks under 12 characters
     * wrap their width, and longer ones fill the row.
     */
    private fun bindRainbowNick(helper: DressViewHolder, item: SyviNexBean){
        val rainbowNick = helper.getView<MarqueeTextView>(R.id.tvRainbow22)
        val colorConfDtoList = item.colorConfDTOList
        if (colorConfDtoList == null || colorConfDtoList.isEmpty()) return
        val info = CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo
        val nick = info?.nick
        if (nick == null || nick.isEmpty()) return
        if (nick.length < 12) rainbowNick.setWidthWrap() else rainbowNick.setWidMatch()
        rainbowNick.setRainbowNick(nick, item.rainbowBean)
    }

    /**
     * The shared card binding always runs first. pageType 6 needs a non-null item and skips the
     * type-specific step. Other pages then add the bubble, coming-soon or webp binding by
     * `realType`.
     */
    override fun convert(helper: DressViewHolder, item: SyviNexBean?) {
        bindDressItem(helper, item)
        bindExpandClick(helper, item)
        if (pageType == 6){// 我的昵称
            bindRainbowNick(helper,item!!)
            return
        }
        when (item?.realType) {
            2 -> { // 气泡
                bindBubble(helper, item)
            }

            3 -> {// CP专属

                bindComingSoon(helper, item)
            }

            8 -> {// 主页k音背景
                val img = helper.getView<ImageView>(R.id.ivDressPic)
                loadWebpImage(img, item)
            }

            else -> {}
        }

    }

    /**
     * Returns null for -1 and for an index past the end after the list has shrunk.
     */
    val selectedItem: SyviNexBean?
        get() =  if (selectedPosition < itemCount && selectedPosition >= 0) {
            getItem(selectedPosition)
        } else null

    /**
     * Reloads the image whenever a row is attached, so animations restart for `holder.item`. A
     * holder with no item is left unchanged.
     */
    override fun onViewAttachedToWindow(holder: DressViewHolder) {
        super.onViewAttachedToWindow(holder)
        val view = holder.getView<SVGAImageView>(R.id.ivDressPic)
        view?.also {
            loadHeadImage(it, holder.item)
        }
    }

    fun setClickListener(onSyviNexClickListener: OnSyviNexClickListener?) {
        clickListener = onSyviNexClickListener
    }

    /**
     * 修改开启状态
     *
     * @param action 使用情况,2-取消使用 其他-使用
     */
    fun updatePurseState(syviNexId: Int, action: Int, addDay: Int) {
        val data = data
        if (!ListUtils.isEmpty(data)) {
            for (userCar in data) {
                if (userCar.realId == syviNexId) {
                    if (action == 2) {
                        userCar.setPurse(1)
                        break
                    } else {
                        userCar.setPurse(2)
                    }
                } else {
                    if (userCar.isPurse() == 2 && action != 2) {
                        userCar.setPurse(1)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Six card tints, indexed by `position % 6` for both the card background and the preview
     * dialogs.
     */
    private var bgColors = intArrayOf(
        R.color.cfffee9,
        R.color.ceafff3,
        R.color.cffefe9,
        R.color.cf0e6ff,
        R.color.ce9f9ff,
        R.color.cebffe8
    )

    /**
     * The selection is cleared after the data is replaced. `data` must be non-null, or the `!!`
     * throws.
     */
    override fun setNewData(data: MutableList<SyviNexBean>?) {
        super.setNewData(data)
        selectedPosition = -1
        selectedFlags = BooleanArray(data!!.size)
        java.util.Arrays.fill(selectedFlags, false)
    }

    /**
     * Carries the bound item so that images can be reloaded when the view is attached.
     */
    inner class DressViewHolder(view: View) :
        BaseViewHolder(view) {
        var item: SyviNexBean? = null
    }

    /**
     * Maps each bean's item type to a layout: 2 for bubbles, 0 for the generic card, 6 for rainbow
     * nicks and 8 for the svip background.
     */
    init {
        addItemType(2, R.layout.item_dress_bubble)
        addItemType(0, R.layout.item_kk_rv_dress_up)
        addItemType(6,R.layout.item_rainbow_nick)
        addItemType(8,R.layout.item_svip_bg)
    }
}
