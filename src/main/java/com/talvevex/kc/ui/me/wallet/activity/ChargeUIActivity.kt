/*
 * Recharge screen: a toolbar whose back button finishes the activity, placed above a
 * WalletRechargeFragment hosted in fr_content.
 */
package com.talvevex.kc.ui.me.wallet.activity

import android.os.Bundle
import android.view.View
import com.ayome.sg.R
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_framework.widget.AppToolBar
import recharge.WalletRechargeFragment

/**
 * 充值页面
 *
 */
class ChargeUIActivity : AbsBaseActivity() {

    private lateinit var toolBar: AppToolBar

    private fun onBackClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_charge)

        toolBar = findViewById<View>(R.id.toolbar) as AppToolBar
        toolBar.setOnBackBtnListener { onBackClick(it) }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one it already holds, so adding again would show a second copy.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.fr_content, WalletRechargeFragment()).commit()
        }

    }
}
