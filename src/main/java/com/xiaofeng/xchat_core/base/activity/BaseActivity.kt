/*
 * Base screen for activities that bind their layout through data binding and may hold a presenter.
 * onCreate keeps the screen on, inflates the layout from getLayout, then calls initPresenter and
 * initView in that order, so initView can use both dataBinding and mPresenter. The status bar is
 * styled last with the white color resource. The dialog manager is created on first request and
 * reused after that.
 */
package com.xiaofeng.xchat_core.base.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.base.presenter.BasePresenter
import com.xiaofeng.xchat_core.widget.DialogManager
import com.xiaofeng.xchat_framework.utils.AppUtil

abstract class BaseActivity<BD : ViewDataBinding, PS : BasePresenter> : AppCompatActivity() {
    lateinit var dataBinding: BD
    var mPresenter: PS? = null
    private var mDialogManager: DialogManager? = null

    /**
     * Builds the manager on the first call, with taps outside it not closing it, and returns that
     * same instance on every later call.
     */
    open fun getDialogManager(): DialogManager {
        if (mDialogManager == null) {
            mDialogManager = DialogManager(this)
            mDialogManager?.setCanceledOnClickOutside(false)
        }
        return mDialogManager!!
    }

    abstract fun getLayout(): Int

    abstract fun initPresenter(): PS?

    abstract fun initView()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This must run before initPresenter and initView, because dataBinding is lateinit and
        // reading it earlier throws.
        dataBinding = DataBindingUtil.setContentView(this, getLayout())
        mPresenter = initPresenter()
        initView()
        setStatusBarColor(R.color.white)
    }


    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Asks for dark status bar icons both through the utility and through the light-status-bar
     * flag, then turns off translucency so the window paints the bar itself, and finally applies
     * the color.
     */
    fun setStatusBarColor(@ColorRes colorResId: Int) {
        com.xiaofeng.xchat_framework.utils.StatusBarUtils.setLightStatusBarMode(this)
        // Assigning systemUiVisibility replaces every UI flag that was set on the decor view
        // before.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColor(colorResId)
    }

    /**
     * 土司
     */
    fun toast(msg: String) {
        AppUtil.showToastText(msg)
    }


}
