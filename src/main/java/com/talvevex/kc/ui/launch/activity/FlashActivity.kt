/*
 * Shows a splash image for about three seconds, then closes itself. onCreate styles the system
 * bars, reads the current image from FlashManager.nowFlash, binds the two views and calls
 * initView. initView finishes at once when there is no image or no picture URL. Otherwise it loads
 * the picture, saves its id under "LAST_TIME_FLASH_ID" and starts a countdown whose ticks update
 * the label and whose end finishes the activity. Tapping the label finishes early, while tapping
 * the image may first open a room or a web page; Launcher.launch starts the activity only when
 * FlashManager.haveFlash() is true.
 */
package com.talvevex.kc.ui.launch.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.WindowInsetsCompat

import com.ayome.sg.R
import com.gyf.immersionbar.ImmersionBar
import com.talvevex.kc.XChatApplication
import com.talvevex.kc.presenter.LaunchPresenter
import com.talvevex.kc.ui.web.WebViewActivity
import com.talvevex.kc.utils.ImageLoader2
import com.talvevex.kc.utils.PageNavigator
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.bean.FlashImage
import com.xiaofeng.xchat_core.manager.FlashManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.PreferenceUtils

import app.gift.LoadListener

import java.text.NumberFormat
import java.util.Locale

/**
 * 闪屏页面
 */
class FlashActivity : AbsCommonMvpActivity<LoadListener, LaunchPresenter>(), LoadListener {

    private var flashBg: ImageView? = null
    private var countDown: TextView? = null

    private var flashImage: FlashImage? = null

    /** Both the base activity and MvpView declare getContext: the activity's one answers. */
    override fun getContext(): Context = super<AbsCommonMvpActivity>.getContext()

    override fun applyWindowInsets(rootView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 闪屏页面通常不需要处理系统栏 insets，直接返回原始 insets
        return insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash)

        // Any exception from the system bar setup is swallowed, so a styling failure does not stop
        // the splash from showing.
        try {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .transparentStatusBar()
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init()
        } catch (ignored: Exception) {
        }

        // Read once here; initView and the image click handler use this field rather than asking
        // FlashManager again.
        flashImage = FlashManager.nowFlash


        // Both views must be bound before initView, which attaches listeners to them and writes to
        // them.
        flashBg = findViewById<View>(R.id.ivFlashBg) as ImageView
        countDown = findViewById<View>(R.id.tvCountDown) as TextView

        initView()
    }

    override fun onError(e: Exception) {

    }

    override fun onComplete() {

    }


    private fun initView() {
        countDown?.setOnClickListener(View.OnClickListener { v: View? ->
            this@FlashActivity.finish()
        })

        if (flashImage == null) {
            finish()
            return
        }

        // A null pic becomes an empty string, so the single isEmpty check below covers both null
        // and empty.
        val pic = if (flashImage!!.pic == null) "" else flashImage!!.pic
        if (TextUtils.isEmpty(pic)) {
            finish()
            return
        }

        // With skipType 1, skipUrl is parsed as a numeric room id; with skipType 2, it opens as a
        // web page, but only when FlashManager.couldSkipWeb is set. If skipUrl is not numeric,
        // toLong throws, the catch swallows it and the splash stays open. Any other skipType does
        // nothing on tap.
        flashBg?.setOnClickListener(View.OnClickListener { v: View? ->
            try {
                val skipUrl = flashImage?.skipUrl ?: ""
                if (flashImage != null && flashImage!!.skipType == 1) {
                    if (!TextUtils.isEmpty(flashImage?.skipUrl)) {
                        PageNavigator.joinAvRoom(this@FlashActivity, skipUrl.toLong(), 1000)
                        this@FlashActivity.finish()
                        return@OnClickListener
                    }
                }
                if (FlashManager.couldSkipWeb) {
                    if (flashImage != null && flashImage!!.skipType == 2) {
                        if (!TextUtils.isEmpty(flashImage!!.skipUrl)) {
                            WebViewActivity.startWebView(this@FlashActivity, skipUrl)
                            this@FlashActivity.finish()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        })

        ImageLoader2.loadUrlNoPlaceholder(
            XChatApplication.appContext,
            flashImage?.pic ?: "",
            flashBg
        )

        // The non-null assertion holds because initView has already returned when flashImage was
        // null.
        PreferenceUtils.saveInt("LAST_TIME_FLASH_ID", flashImage!!.id)

        // Runs for 3000 ms in total and ticks about once per second.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding 1000 before the integer division rounds up to whole seconds, so 2999 ms
                // left shows 3 and 1999 ms shows 2.
                val leftTime = (millisUntilFinished + 1000) / 1000
                // A Locale.US formatter keeps the digits Western whatever the device language is.
                val instance = NumberFormat.getInstance(
                    Locale.US
                )

                if (countDown != null) {
                    countDown!!.text = AppUtil.getAppStringFormatted(
                        R.string.pass,
                        instance.format(leftTime)
                    )
                }
            }

            override fun onFinish() {
                this@FlashActivity.finish()
            }
        }.start()
    }

    companion object Launcher {
        /**
         * Lets Java callers write FlashActivity.launch(context) without going through the
         * companion object.
         */
        @JvmStatic
        fun launch(context: Context) {
            if (FlashManager.haveFlash()) {
                context.startActivity(
                    Intent(
                        context,
                        FlashActivity::class.java
                    )
                )
            }
        }
    }
}
