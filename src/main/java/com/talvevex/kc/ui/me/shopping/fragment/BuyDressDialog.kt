/*
 * Binds a purchase dialog for one shop item. It picks the default duration, previews the item as a
 * head frame, an effect or a static cover by realType, and shows either a two-column duration grid
 * or a VIP description. Tapping a grid cell moves the single selection, and the check icon and its
 * label flip the autoUse flag. The buy button hands the chosen BuyTime to the buy callback and
 * then dismisses the dialog. onBind registers the object with CoreManager so wallet updates
 * refresh the gold count, and the dismiss callback unregisters by class.
 */
package com.talvevex.kc.ui.me.shopping.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.ayome.sg.R
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import app.databinding.DialogBuyDressBinding
import com.talvevex.kc.base.adapter.BaseQuickerAdapter
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.setHeightDp
import com.xiaofeng.msgChat.utils.setWidthDp
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.pay.IPayCoreClient
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.bean.BuyTime
import com.xiaofeng.xchat_core.user.bean.SyviNexBean
import com.xiaofeng.xchat_framework.coremanager.CoreEvent
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ColorResUtils

class BuyDressDialog constructor(
    val context: Context,
    private val bean: SyviNexBean,
    private val color: Int,
    private val buy: (BuyTime) -> Unit
) :
    OnBindView<CustomDialog>(R.layout.dialog_buy_dress) {

    /**
     * binding and ivChecked are only set in onBind, and toggleChecked and onCoreWalletInfoUpdate
     * read them, so neither may run before onBind.
     */
    private lateinit var binding: DialogBuyDressBinding
    private lateinit var ivChecked: ImageView
    lateinit var mAdapter: BaseQuickerAdapter<BuyTime>
    /**
     * Not null once onBind runs. It starts as BuyTime(num = 1), is replaced by the last list item
     * with defaultSelect, and is then replaced by each tapped cell.
     */
    var selectedTime: BuyTime? = null
    /**
     * Starts true and flips on each tap of the check icon or its label. It is copied onto
     * selectedTime only when the buy button is pressed.
     */
    private var autoUse = true

    override fun onBind(dialog: CustomDialog?, v: View?) {
        // With no view there is nothing to bind, so the object is not registered with CoreManager
        // either.
        v ?: return
        CoreManager.register(this)

        val realType = bean.realType

        // realType 4 is the VIP case. The grid, check icon and auto-use label are hidden, and the
        // description is shown instead.
        val isVip: Boolean = realType == 4

        binding = DialogBuyDressBinding.bind(v)

        ivChecked = binding.ivChecked

        // Fallback for a null list or one with no default. For example, a list whose items 1 and 3
        // are both marked default ends on item 3.
        selectedTime = BuyTime(num = 1)
        bean.buyDayList?.let { list ->
            list.forEach {
                if (it.defaultSelect) {
                    selectedTime = it
                }
            }
        }
        // realType 0 previews the bean's headwear on the user's avatar, 10 previews the user's own
        // headwear plus the effect image, and any other value shows only staticCover.
        when (realType) {
            0 -> {

                val userInfo = CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo
                binding.headView.setHeadWear(
                    bean.headwearId,
                    CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo?.avatar,
                    userInfo?.svgakvEntity
                )
                binding.ivCover.hide()
            }
            10 -> {
                val userInfo = CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo
                // With no cached login user the head view keeps its layout size and no headwear is
                // set, but the effect image still loads.
                if (userInfo != null) {
                    binding.headView.setWidthDp(90);
                    binding.headView.setHeightDp(90);
                    binding.headView.updateSize(AppUtil.dpToPx(90f), AppUtil.dpToPx(90f))
                    binding.headView.setHeadWear(
                        userInfo.headwearId,
                        CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo?.avatar,
                        userInfo.svgakvEntity
                    )
                }
                binding.ivCover.hide()
                ImageLoader2.loadUrlNoPlaceholder(context, bean.effectUrl, binding.ivEffect)
            }
            else -> {
                //静态图片
                binding.ivCover.show()
                binding.headView.hide()
                ImageHelper.glideImg(context, binding.ivCover, bean.staticCover)
            }
        }

        //gold
        binding.tvBalanceLabel.text = context.getString(R.string.fragment_me_balance) + ":"
        binding.tvName.text = bean.realName
        val userInfo = CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo
        // Shows 0 when no user is cached. onCoreWalletInfoUpdate later replaces this with the
        // wallet value.
        binding.tvGoldNum.text = (userInfo?.goldNum ?: 0).toString()

        if (isVip) {
            binding.tvContent.text = bean.realContent
        }
        binding.ivChecked.toShow(!isVip)
        binding.rvBuyDay.toShow(!isVip)
        binding.tvAutoUse.toShow(!isVip)
        binding.tvContent.toShow(isVip)
        binding.contentLayout.toShow(isVip)

        // VIP descriptions shorter than 100 characters get a fixed 60dp box, and longer ones keep
        // the layout's height.
        if (isVip && bean.realContent.length < 100) {
            binding.contentLayout.setHeightDp(60)
        }

        binding.ivChecked.setOnClickListener { view -> this.onToggleLeftClick(view) }

        binding.tvAutoUse.setOnClickListener { view -> this.onToggleRightClick(view) }
        binding.tvBuy.setOnClickListener { view -> this.onConfirmClick(dialog, view) }
        binding.tvRecharge.setOnClickListener { view -> this.onRechargeClick(view) }

        binding.tvLevel.toShow(bean.leftLevel > 0)

        // levelType 1 uses the user-level text, and any other levelType uses the CP-level text.
        if (bean.leftLevel > 0) {
            if (bean.levelType == 1) {
                binding.tvLevel.text = AppUtil.formatResString(R.string.shop_user_level, bean.leftLevel)
            } else {
                binding.tvLevel.text = AppUtil.formatResString(R.string.shop_cp_level, bean.leftLevel)
            }
        }

        mAdapter = object : BaseQuickerAdapter<BuyTime>(R.layout.item_buy_day) {
            override fun convertItem(helper: ViewHolder2, item: BuyTime) {

                // Colours and background follow defaultSelect, so a row shows its new selection
                // state only after notifyDataSetChanged rebinds it.
                helper.setText(R.id.tvDay, item.days.toString() + " " + this@BuyDressDialog.context.getString(R.string.common_time_day))
                    .setText(R.id.tv_price, item.goldPrice.toString() + " " + this@BuyDressDialog.context.getString(R.string.golds))
                    .setTextColor(
                        R.id.tv_price,
                        ColorResUtils.getColor(if (item.defaultSelect) R.color.c3f4247 else R.color.cbcbcbc)
                    )
                    .setTextColor(
                        R.id.tvDay,
                        ColorResUtils.getColor(if (item.defaultSelect) R.color.c3f4247 else R.color.cbcbcbc)
                    )

                val clRoot = helper.getView<ViewGroup>(R.id.clRoot)
                clRoot.setBackgroundResource(if (item.defaultSelect) R.drawable.bg_buy_dress else R.drawable.shape_f6f7fb_8dp)

                // Clears defaultSelect on every item and sets it on the tapped one, leaving
                // exactly one selected even if several started marked. Then it rebinds all rows.
                clRoot.setOnClickListener { view ->
                    (mAdapter.data as List<BuyTime>).forEach {
                        it.defaultSelect = false
                    }
                    selectedTime = item
                    item.defaultSelect = true
                    notifyDataSetChanged()
                }
            }
        }

        // If buyDayList is null the grid stays empty, but selectedTime still holds the BuyTime(num
        // = 1) fallback.
        mAdapter.setNewData(bean.buyDayList)

        binding.rvBuyDay.apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(context, 2)
        }

        //set listener
        dialog?.setDialogLifecycleCallback(DismissListener())
    }

    private fun toggleChecked() {
        autoUse = !autoUse
        // The icon follows the new value, so true shows the selected drawable and false the normal
        // one.
        Glide.with(context).load(if (autoUse) R.drawable.ic_dialog_region_select else R.drawable.ic_dialog_region_normal)
            .into(ivChecked)
    }

    private fun onToggleLeftClick(view: View?) {
        toggleChecked()
    }

    private fun onToggleRightClick(view: View?) {
        toggleChecked()
    }

    /**
     * autoUse is written onto the chosen item first. realType 10 is always passed to buy; other
     * types only when bean.goldPrice is above 0. dismiss() runs on the dialog in both cases.
     */
    private fun onConfirmClick(dialog: CustomDialog?, v: View?) {
        selectedTime?.let {
            it.autoUse = autoUse
            if (bean.realType == 10) {
                buy.invoke(selectedTime!!)
            } else {
                if (bean.goldPrice > 0L) {
                    buy.invoke(selectedTime!!)
                }
            }
            dialog?.dismiss()
        }
    }

    private fun onRechargeClick(v: View?) {

        // Opens the payment screen from the dialog's context. The dialog itself stays open.
        val intent = Intent(context, PayMainMvpActivity::class.java)
        context.startActivity(intent)
    }

    class DismissListener : DialogLifecycleCallback<CustomDialog?>() {
        override fun onDismiss(dialog: CustomDialog?) {
            // Runs on every dismissal, including the one triggered by onConfirmClick.
            CoreManager.unregister(BuyDressDialog::class.java)
            super.onDismiss(dialog)
        }
    }

    /**
     * 钱包信息回调
     */
    @CoreEvent(coreClientClass = IPayCoreClient::class)

    fun onCoreWalletInfoUpdate(walletInfo: CoreWalletInfo?) {
        // Null updates are ignored. Otherwise the shown balance is replaced with the wallet's
        // goldNum.
        walletInfo?.let {
            binding.tvGoldNum.text = "" + it.goldNum
        }
    }
}
