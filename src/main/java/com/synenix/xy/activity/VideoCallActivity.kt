/*
 * Activity that holds private key names for price and receive count.
 */
package com.synenix.xy.activity

class VideoCallActivity : BaseActivity() {
    companion object {
        private const val PRICE_KEY = "PRICE"
        private const val RECEIVE_NUM_KEY = "receive_num"
    }
}
