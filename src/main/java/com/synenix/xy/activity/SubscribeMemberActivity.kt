/*
 * Companion helpers that start the member subscription screen. open and openWithRing both delegate
 * to launch with openDiscount false; open passes ring 0. launch puts the order type, anchor id,
 * ring and discount flag into the intent, and flags it as from chat when the context is a
 * ChatActivity.
 */
package com.synenix.xy.activity

import android.content.Context
import android.content.Intent

class SubscribeMemberActivity : BaseActivity() {
    companion object {
        fun open(context: Context?, orderType: Int, anchorId: Int?) {
            launch(context, orderType, anchorId, 0, false)
        }

        @JvmStatic
        fun openWithRing(context: Context?, orderType: Int, anchorId: Int?, ring: Int?) {
            launch(context, orderType, anchorId, ring, false)
        }

        fun launch(
            context: Context?, orderType: Int, anchorId: Int?, ring: Int?, openDiscount: Boolean
        ) {
            val intent = Intent(context, SubscribeMemberActivity::class.java)
            intent.putExtra("order_from_type", orderType)
            intent.putExtra("anchorId", anchorId)
            intent.putExtra("ring", ring)
            intent.putExtra("open_discount", openDiscount)
            if (context is ChatActivity) {
                intent.putExtra("isFromChat", true)
            }
            // With a null context nothing is started.
            context?.startActivity(intent)
        }
    }
}
