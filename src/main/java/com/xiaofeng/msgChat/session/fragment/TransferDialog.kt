/*
 * Shows a coin transfer form for one target user. It loads the sender's agency balance and the
 * target's profile, copies the profile into a TransferInfo, and asks for the amount twice. Each
 * edit of either field runs checkNum, which flags amounts above the balance and styles the confirm
 * button, while dealTips owns the warning labels. Pressing confirm checks that both entries match
 * and fit the agency gold, then passes info, the amount, the balance and this dialog to
 * TransferConfirmDialog along with the caller's callback. The balance is fetched again on every
 * resume.
 */
package com.xiaofeng.msgChat.session.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.databinding.DataBindingUtil

import app.proxy.PageTurnerProxy
import page.PageTarget

import com.xiaofeng.msgChat.session.module.ChattingInfoManager
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.number3Split
import com.xiaofeng.msgChat.utils.setNick
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.base.fragment.BaseDialogFragment
import com.xiaofeng.xchat_core.bean.AgencyInfo
import com.xiaofeng.xchat_core.databinding.DialogTransferBinding
import com.xiaofeng.xchat_core.user.bean.UserInfo

class TransferDialog() : BaseDialogFragment() {
    /**
     * When the system recreates a fragment it uses the no-argument constructor, so after
     * recreation account stays empty, mActivity is null and mConfirm is the no-op default.
     */
    constructor(activity: Activity, uId: String, confirm: (TransferInfo) -> Unit) : this() {
        mActivity = activity
        mConfirm = confirm
        account = uId
    }

    var binding: DialogTransferBinding? = null
    var buddyInfo: UserInfo? = null
    var mErbanNo = ""
    var account = ""
    /**
     * Filled from the target's profile in initView. It is never set to null in this class, which
     * the info!! at confirm relies on.
     */
    var info: TransferInfo? = TransferInfo()
    var mAgencyInfo = AgencyInfo(0)
    var time = ""
    /**
     * Whole-coin balance from gold.toInt(). checkNum compares inputs against this, while the
     * confirm press compares against mAgencyInfo.gold.
     */
    var balance = 0
    private var mConfirm: (TransferInfo) -> Unit = { _ -> }
    var mActivity: Activity? = null

    override fun getLayout(): Int {
        return R.layout.dialog_transfer
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_transfer, container, false)
        initView(binding!!.root)
        return binding!!.root
    }

    override fun initView(view: View) {

        dialog?.setCanceledOnTouchOutside(false)
        time = (System.currentTimeMillis() / 1000).toString()
        ChattingInfoManager.checkMyAgencyInfo {

            mAgencyInfo = it.coinAgency
            balance = mAgencyInfo.gold.toInt()
            binding?.tvBalance?.text = it.coinAgency.gold.toString().number3Split()
        }
        ChattingInfoManager.requestOtherInfo(account, true) {
            buddyInfo = it
            binding?.apply {
                mErbanNo = it.erbanNo.toString()

                if (it.uniqueUserId > 0) {
                    tvAyomeId.text = it.erbanNo.toString()
                    niceIdView.setNum(it.uniqueUserId.toLong(), true)
                } else {
                    niceIdView.hide()
                    tvAyomeId.text = "Sample ID:${it.erbanNo}"
                }

                info?.ayomeId = it.erbanNo.toString()
                info?.name = it.nick
                info?.niceId = it.uniqueUserId
                uhlHead.loadImage(it.avatar)
                tvNick.setNick(it.nick)
                // The confirm listener is attached only inside the profile callback, after info
                // and mErbanNo have been filled from the profile.
                btnConfirm.setOnClickListener { v ->
                    var num = etCoins.text.toString().splitToLong()
                    var number2 = etCoins2.text.toString().splitToLong()
                    // Empty fields parse as 0, so two empty entries count as equal, and nothing
                    // happens because the amount is not positive.
                    if (num != number2) {
                        dealTips(Situation.DIFFERENT_INPUT) //提示两次输入不一致
                    } else {
                        // Example: with gold 100 and both fields at 150, the not-enough text
                        // appears under both fields and no confirm dialog opens.
                        if (num > mAgencyInfo.gold) {
                            dealTips(Situation.NOT_ENOUGH)
                            return@setOnClickListener
                        }
                        if (num > 0) {
                            hideKeyboard()
                            tvNotEnough.hide()
                            tvNotEnough2.hide()
                            // Hands over the balance from the last refresh, this dialog itself and
                            // mConfirm, so the confirm step gets the caller's callback unchanged.
                            TransferConfirmDialog(info!!, num, balance.toLong(), mErbanNo, this@TransferDialog, mConfirm).show(childFragmentManager, "")
                        }
                    }

                }
            }
        }
        binding?.apply {
            etCoins.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    checkNum()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
            etCoins2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    checkNum()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

            })
            // Opens the agency's recharge page. onResume fetches the balance again when this
            // dialog returns to the front.
            tvCharge.setOnClickListener {
                PageTurnerProxy.getInstance()
                        .turnPageDefault(PageTarget("webView").apply { setParams(mapOf(Pair("url", mAgencyInfo.url), Pair("backType", 1))) }, requireActivity())
            }

            btnCancel.setOnClickListener {
                dismiss()
            }
            btnConfirm.isClickable = false

            // The limit of fourteen characters includes commas. Any value above Int.MAX_VALUE is
            // capped by splitToLong anyway.
            etCoins.filters = arrayOf(InputFilter.LengthFilter(14))
            etCoins2.filters = arrayOf(InputFilter.LengthFilter(14))

            etCoins.setOnFocusChangeListener { _, hasFocus ->
                vLine.setBackgroundColor(Color.parseColor(if (hasFocus) "#FD9215" else "#99E6E7E8"))
            }
            etCoins2.setOnFocusChangeListener { _, hasFocus ->
                vLine2.setBackgroundColor(Color.parseColor(if (hasFocus) "#FD9215" else "#99E6E7E8"))
            }
        }
    }

    /**
     * Checks each field against balance separately, then styles the button by positivity alone.
     * Example: with balance 500, entries 600 and 300 show the warning under the first field only,
     * hide the second warning, and still enable confirm because both are above 0. The confirm
     * press then catches the mismatch.
     */
    fun checkNum() {
        binding?.apply {
            val number1 = etCoins.text.toString().splitToLong()
            if (number1 > balance) {
                dealTips(Situation.NO_ENOUGH_1)
            } else {
                tvNotEnough.hide()
            }
            val number2 = etCoins2.text.toString().splitToLong()
            if (number2 > balance) {
                dealTips(Situation.NO_ENOUGH_2)
            } else {
                tvNotEnough2.hide()
            }
            if (number1 > 0 && number2 > 0) {
                btnConfirm.getShapeDrawableBuilder()
                        .setSolidGradientColors(Color.parseColor("#FEDAB1"), Color.parseColor("#ECBB8F"))
                        .intoBackground()
                btnConfirm.setTextColor(Color.parseColor("#684A26"))
                btnConfirm.isClickable = true
            } else {
                btnConfirm.getShapeDrawableBuilder()
                        .setSolidGradientColors(Color.parseColor("#E4E4E4"), Color.parseColor("#CECECE"))
                        .intoBackground()
                btnConfirm.setTextColor(Color.parseColor("#B0AFAD"))
                btnConfirm.isClickable = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the balance fetch from initView, so a balance that changed while the dialog was
        // in the background, such as after recharging, is shown and used for the checks.
        ChattingInfoManager.checkMyAgencyInfo {
            mAgencyInfo = it.coinAgency
            balance = mAgencyInfo.gold.toInt()
            binding?.tvBalance?.text = it.coinAgency.gold.toString().number3Split()
        }
    }

    override fun couldClose(): Boolean {
        // 提示不关闭
        return false
    }

    /**
     * NOT_ENOUGH and DIFFERENT_INPUT write the same text under both fields. NO_ENOUGH_1 and
     * NO_ENOUGH_2 touch only their own label, so checkNum can clear one label without affecting
     * the other.
     */
    fun dealTips(situation: Situation) {
        binding?.apply {
            if (situation == Situation.NOT_ENOUGH) {
                val tips = R.string.money_not_enough
                tvNotEnough.text = getString(tips)
                tvNotEnough2.text = getString(tips)
                tvNotEnough.show()
                tvNotEnough2.show()
            } else if (situation == Situation.DIFFERENT_INPUT) {
                val tips = R.string.transfer_different_input
                tvNotEnough.text = getString(tips)
                tvNotEnough2.text = getString(tips)
                tvNotEnough.show()
                tvNotEnough2.show()
            } else if (situation == Situation.NO_ENOUGH_1) {
                tvNotEnough.text = getString(R.string.money_not_enough)
                tvNotEnough.show()
            } else if (situation == Situation.NO_ENOUGH_2) {
                tvNotEnough2.text = getString(R.string.money_not_enough)
                tvNotEnough2.show()
            }
        }
    }


    fun hideKeyboard() {
        // Either field's window token works, since both fields are in this dialog's window.
        // Nothing happens when mActivity is null, as after recreation or destruction.
        val imm = mActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding!!.etCoins2.windowToken, 0)
    }

    // Strips thousands separators and caps the amount at Int.MAX_VALUE
    fun String?.splitToLong(): Long {
        // Example: "1,234" becomes 1234 and "5,000,000,000" becomes 2147483647. Null or empty
        // input returns 0, and other non-digit characters make toLong throw NumberFormatException.
        if (!isNullOrEmpty()) {
            val parseLong = replace(",", "").toLong()
            if (parseLong > Int.MAX_VALUE) {
                return Int.MAX_VALUE.toLong()
            }
            return parseLong
        }
        return 0L
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the Activity reference held since construction, so the destroyed dialog no longer
        // keeps it reachable.
        mActivity = null
    }
}
