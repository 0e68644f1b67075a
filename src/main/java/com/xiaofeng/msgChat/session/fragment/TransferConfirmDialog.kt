/*
 * Confirms and sends a gold transfer. onAttach takes the parent TransferDialog, and onCreateView
 * inflates the layout and runs initView, which shows the amounts and wires the buttons. OK reaches
 * requestTransfer, which posts the transfer and, on code 200, closes both dialogs and passes the
 * updated info to confirm. All transfer values are reread from the arguments, while confirm and
 * transferDialog live only in fields.
 */
package com.xiaofeng.msgChat.session.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.number3Split
import com.xiaofeng.msgChat.utils.setNick
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.fragment.BaseDialogFragment
import com.xiaofeng.xchat_core.databinding.DialogTransferConfirmBinding
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.DebounceClickListener
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import org.json.JSONObject

/**
 * Asks the user to confirm sending transferNum gold. On success it closes both this dialog and
 * transferDialog (the TransferDialog it is shown from) and passes the updated mInfo to confirm.
 * The transfer's data travels in the arguments; confirm does not, so a dialog the system rebuilds
 * has a no-op confirm, as its rebuilt TransferDialog has.
 */
class TransferConfirmDialog() : BaseDialogFragment() {
    /**
     * Packs the transfer data into arguments, with mInfo as Gson JSON, so it survives the fragment
     * being rebuilt; confirm only goes in a field.
     */
    constructor(
        mInfo: TransferInfo,
        transferNum: Long,
        totalGold: Long,
        erbanNo: String,
        transferDialog: TransferDialog,
        confirm: (info: TransferInfo) -> Unit
    ) : this() {
        arguments = Bundle().apply {
            putString("info", Gson().toJson(mInfo))
            putLong("transferNum", transferNum)
            putLong("totalGold", totalGold)
            putString("erbanNo", erbanNo)
        }
        this.confirm = confirm
    }

    /**
     * Parsed once on first use, so every later read, including the writes in onResponse, touches
     * the same object.
     */
    private val mInfo by lazy { Gson().fromJson(requireArguments().getString("info"), TransferInfo::class.java) }
    /**
     * These getters reread the arguments on each access; requireArguments throws if the fragment
     * has none.
     */
    private val transferNum get() = requireArguments().getLong("transferNum")
    private val totalGold get() = requireArguments().getLong("totalGold")
    private val erbanNo get() = requireArguments().getString("erbanNo")
    private lateinit var transferDialog: TransferDialog
    private var confirm: (info: TransferInfo) -> Unit = {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Shown from TransferDialog's child fragment manager, a rebuilt one too.
        transferDialog = parentFragment as TransferDialog
    }


    override fun getLayout(): Int {
        return R.layout.dialog_transfer_confirm
    }

    var binding: DialogTransferConfirmBinding? = null


    override fun initView(view: View) {
        dialog?.setCanceledOnTouchOutside(false)
        val binding = binding ?: return
        binding.run {
            // Shows the balance left after sending: totalGold 10000 and transferNum 2500 give
            // 7500, passed through number3Split.
            tvAfterRechargeGold.text = ((totalGold - transferNum).toString()).number3Split()
            tvTopUpGold.text = (transferNum.toString()).number3Split()
            tvAyomeId.text = mInfo.ayomeId
            if (mInfo.niceId > 0) {
                niceIdView.setNum(mInfo.niceId.toLong(), true)
                niceIdView.show()
            } else {
                niceIdView.hide()
            }
            tvName.setNick(mInfo.name)
            // The tip is an asterisk followed by the localized transfer text.
            tvTip.text = "*"
            tvTip.append(getString(R.string.transfer_gold_tip))
            btnCancel.setOnClickListener { dismiss() }
            btnOk.setOnClickListener {
                DebounceClickListener {
                    requestTransfer()
                }.onClick(it)
            }
        }
    }

    override fun couldClose(): Boolean {
        return false
    }


    var lastTimClick: Long = 0
    private fun requestTransfer() {
        val nowTime = System.currentTimeMillis()
        // Drops a request within two seconds of the last accepted one: clicks at 1000 and 2500 ms
        // differ by 1500, so the second is ignored. lastTimClick starts at 0, so the first click
        // passes.
        if (nowTime - lastTimClick < 2000) {
            return
        }
        lastTimClick = nowTime
        // The shared base parameters must be non-null here; the user's uid and ticket, the target
        // erbanNo and the gold amount are added to them.
        val defaultParam = CoreParamUtil.getDefaultParam()!!
        defaultParam["uid"] = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
        defaultParam["ticket"] = CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        defaultParam["sendErbanNo"] = erbanNo
        defaultParam["readyTime"] = "time"
        defaultParam["gold"] = transferNum.toString()
        RxNetClient.getInstance().request(
            UriProvider.chargeFor(),
            defaultParam,
            object : RxNetClient.ResponseCallback<JSONObject>() {
                // Network failures are only printed; both dialogs stay open and the user sees no
                // message.
                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                }

                override fun onResponse(response: JSONObject?) {
                    if (response == null) return
                    // Code 200 means success: both dialogs close even when data is absent, but
                    // confirm is only called when data is present.
                    if (response.optInt("code") == 200) {
                        val data = response.optJSONObject("data")
                        transferDialog.dismiss()
                        dismiss()
                        if (data != null) {
                            // mInfo, the copy read from the arguments, is changed in place and
                            // given to confirm.
                            mInfo.time = data.optInt("time")
                            mInfo.num = transferNum
                            // optString gives an empty orderId, as optInt gives time 0, when the
                            // server omits the field.
                            mInfo.orderId = data.optString("id")
                            confirm.invoke(mInfo)
                        }
                    } else {
                        // Any other code shows the server's message and keeps this dialog open, so
                        // the user can retry once two seconds have passed.
                        AppUtil.showToast(response.optString("message"))
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_transfer_confirm, container, false)
        initView(binding!!.root)

        return binding!!.root
    }

}
