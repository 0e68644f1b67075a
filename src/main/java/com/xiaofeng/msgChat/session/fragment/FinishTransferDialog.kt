/*
 * Shows the receipt of a finished gold transfer. onCreateView inflates the binding, runs initView
 * to copy the TransferInfo into the views and makes the confirm button dismiss the dialog. The
 * info arrives only through the secondary constructor and lives in a plain field.
 */
package com.xiaofeng.msgChat.session.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.xiaofeng.msgChat.utils.convertStampToDate
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.number3Split
import com.xiaofeng.msgChat.utils.setNick
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.base.fragment.BaseDialogFragment
import com.xiaofeng.xchat_core.databinding.DialogTransferFinishBinding
import com.xiaofeng.xchat_framework.utils.LocaleUtils

class FinishTransferDialog() : BaseDialogFragment() {
    var binding: DialogTransferFinishBinding? = null

    var erbanNo: Long = 0

    var mInfo: TransferInfo? = null

    /**
     * Sets mInfo; it is not kept in arguments, so an instance the system rebuilds with the no-arg
     * constructor has null mInfo.
     */
    constructor(info: TransferInfo) : this() {
        mInfo = info
    }

    override fun getLayout(): Int {
        return R.layout.dialog_transfer_finish
    }

    override fun initView(view: View) {
        // With no info nothing is bound, and the outside-touch setting on the next line is skipped
        // too.
        if (mInfo == null) return
        dialog?.setCanceledOnTouchOutside(false)
        binding?.apply {
            tvDate.text = convertStampToDate(mInfo!!.time.toLong(), true)
            tvGold.text = (mInfo!!.num.toString()).number3Split()
            tvAyomeId.text = mInfo!!.ayomeId
            // A niceId that is zero, negative or null hides the nice-number view.
            if ((mInfo?.niceId ?: 0) > 0) {
                niceIdView?.setNum(mInfo?.niceId?.toLong() ?: 0L, true)
                niceIdView.show()
            } else {
                niceIdView.hide()
            }
            tvName.setNick(mInfo!!.name)
            tvOrderId.text = mInfo!!.orderId
            if (LocaleUtils.isArabic()) {
                tvDate.gravity = Gravity.END
            } else {
                tvDate.gravity = Gravity.START
            }
        }
    }

    override fun couldClose(): Boolean {
        return true
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_transfer_finish, container, false)
        // Must follow the inflate, as initView binds nothing while binding is null.
        initView(binding!!.root)
        binding?.btnConfirm?.setOnClickListener {
            dismiss()
        }
        return binding!!.root
    }

}
