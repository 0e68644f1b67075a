/*
 * Inflates the test layout, looks up the multi-select list, and runs initView2 only when
 * AppEnvironment reports the test app as installed.
 */
package com.talvevex.kc.ui.me.shopping.adapter.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ayome.sg.R
import com.xiaofeng.xchat_core.widget.MultiSelectRecyclerView
import app.config.AppEnvironment

class TestSelectAty : AppCompatActivity() {

    private lateinit var rainbowView2: MultiSelectRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        rainbowView2 = findViewById(R.id.rvRainbow)
        // When this check fails, rainbowView2 is still bound but initView2 never runs.
        if (AppEnvironment.isTestAppInstalled()) {
            initView2()
        }
    }

    private fun initView2() {
    }
}
