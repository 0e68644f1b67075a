/*
 * Handles the server reply to a pin or unpin request. On code 200 with a pinList, it rebuilds
 * MsgHistoryFactory.piningContacts and writes each given contact's pin sort into its tag before
 * saving it. It then shows a finish or cancel toast chosen by pinType and passes the new list to
 * refresh. Null or non-200 replies show the server message or a fallback text.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.msg.model.RecentContact
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class PinContactCallback(
    private val contactsPin: Set<RecentContact>,
    private val pinType: Ref.IntRef,
    private val refresh: (List<Pair<Long, Long>>) -> Unit,
) : RxNetClient.ResponseCallback<JSONObject>() {

    override fun onError(e: Exception) {
        e.printStackTrace()
        AppUtil.showToastRes(R.string.network_error)
    }

    override fun onResponse(response: JSONObject?) {
        if (response != null && response.optInt("code") == 200) {
            val jsonArray = response.optJSONObject("data")?.optJSONArray("pinList")
            // A 200 reply without data.pinList changes nothing and does not call refresh.
            if (jsonArray != null) {
                // The list is replaced, not merged, so a pin missing from pinList is dropped.
                MsgHistoryFactory.piningContacts = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    val item = jsonArray.optJSONObject(i)
                    val pinUid = item.optLong("pinUid")
                    val sort = item.optLong("sort")
                    MsgHistoryFactory.piningContacts.add(Pair(pinUid, sort))
                }
                contactsPin.forEach { contact ->
                    contact.tag = 0
                    MsgHistoryFactory.piningContacts.forEach {
                        if (it.first.toString() == contact.contactId) {
                            contact.tag = it.second.toLong()
                        }
                    }
                    MsgHistoryFactory.saveContact(contact)
                }
                AppUtil.showToastRes(if (pinType.element == 1) R.string.pin_finish else R.string.pin_cancle)
                refresh.invoke(MsgHistoryFactory.piningContacts)
            }
        } else {
            AppUtil.showToastText(response?.optString("message") ?: "pin failed!")
        }
    }
}
