/*
 * Shows the login method picker and drives each quick or third-party login through to the auth
 * core. onCreate binds the views, then init picks which buttons appear for the build flavor, wires
 * the click and checkbox listeners and builds the agreement links, and startGoogleLogin registers
 * the Google token callback. Most clicks in onClick first check the agreement flag, then start a
 * provider flow and report step "1" through reportLoginEvent, and provider tokens end up in
 * ICoreAuthCore.ThirdLogin. The core's outcome returns through the @CoreClient methods, which
 * close the progress dialog, clear pending timeouts, report step "2" and either open the profile
 * completion page or leave for FlashActivity.
 */
package com.talvevex.kc.ui.login.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.ayome.sg.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.gyf.immersionbar.ImmersionBar
import com.talvevex.kc.ui.launch.activity.FlashActivity
import com.talvevex.kc.ui.web.WebViewActivity
import com.talvevex.kc.utils.LoginLogUploader
import com.talvevex.kc.utils.PageNavigator
import com.belrorix.loginkit.exceptions.LoginException
import com.belrorix.loginkit.LoginCallback as SnapLoginCallback
import app.sdk.LoginCallback
import com.xiaofeng.xchat_core.DemoCache
import com.xiaofeng.xchat_core.WebUrl
import com.xiaofeng.xchat_core.auth.CoreAccountInfo
import com.xiaofeng.xchat_core.auth.ICoreAuthClient
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.manager.FlashManager
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ConfigPrefs
import com.xiaofeng.xchat_framework.utils.PreferenceUtils
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.widget.DrawableTextView
import app.config.AppEnvironment
import app.proxy.FlavorHandlerProxy
import retrofit2.Call
import okhttp3.ResponseBody

class LoginTypeSelectUIActivity : AbsBaseActivity() {

    /**
     * These lateinit views are bound in initView, and reading any of them before onCreate calls
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var quickLoginView: DrawableTextView
    private lateinit var snapchatLoginLayout: LinearLayoutCompat
    private lateinit var googleLoginLayout: LinearLayoutCompat
    private lateinit var loginWithLayout: View
    private lateinit var huaweiLoginButton: View
    private lateinit var smsLoginView: View
    private lateinit var snapchatLoginView: View
    private lateinit var protocolConfirmCheckBox: CheckBox
    private lateinit var agreementTextView: TextView
    /**
     * Mirrors the agreement checkbox and starts true, so the box first shows checked. Quick,
     * Google, Huawei and Snapchat logins stop with a toast while it is false, and SMS login does
     * not check it.
     */
    private var mProtocolCk = true
    /**
     * Blocks repeat quick-login requests while one is in flight. It is set on the quick login
     * click and cleared by onCoreLogin, onCoreRequestTicketFail and onCoreLoginFail.
     */
    private var isQuickLoggingIn = false
    private lateinit var mFacebookLoginManager: LoginManager
    private lateinit var mCallbackManager: CallbackManager
    /**
     * Holds the latest ThirdLogin call from the Snapchat, Google or Facebook success callbacks.
     * Each new call cancels the previous one first, and the 3-second timeout cancels it too, so at
     * most one of these requests is pending.
     */
    private var mRequestTickCall: Call<ResponseBody>? = null

    override fun blackStatusBar(): Boolean = false

    override fun needSteepStateBar(): Boolean = false

    /**
     * Activity results also go to the flavor handler proxy, which started the Google, Huawei and
     * Snapchat flows with this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FlavorHandlerProxy.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Every click clears the saved current account info before dispatch, even a click on a
        // view that none of the branches below handles.
        val currentAccountInfo = DemoCache.readCurrentAccountInfo()
        if (currentAccountInfo != null) {
            DemoCache.saveCurrentAccountInfo(null)
        }
        when (view?.id) {
            // Both the Snapchat text and its surrounding layout are click targets, and both go to
            // the same method.
            R.id.tv_ac_kk_login_type_select_snapchat_login -> startSnapchatLogin()
            R.id.ll_ac_kk_login_type_select_snapchat_login -> startSnapchatLogin()
            R.id.tv_ac_kk_login_type_select_quick_login -> {
                if (!mProtocolCk) {
                    toast(R.string.agree_user_agreement_tips)
                } else if (!isQuickLoggingIn) {
                    isQuickLoggingIn = true
                    dialogManager.showProgressDialog(this)
                    CoreImplManager.getCore(ICoreAuthCore::class.java).quickLogin()
                }
            }
            R.id.ll_ac_kk_login_type_select_goole_login -> {
                if (!mProtocolCk) {
                    toast(R.string.agree_user_agreement_tips)
                } else {
                    // No callback is passed here, so the Google tokens come back through the
                    // callback registered in startGoogleLogin.
                    FlavorHandlerProxy.getInstance().googleLogin(this)
                    reportLoginEvent("1", 9, 0, 0, 0)
                }
            }
            R.id.hwLoginBtn -> {
                if (!mProtocolCk) {
                    toast(R.string.agree_user_agreement_tips)
                } else if (!ThrottleUtils.checkThrottle(8000)) {
                    dialogManager.showProgressDialog(this)
                    FlavorHandlerProxy.getInstance().hwLogin(this, object : LoginCallback {
                        override fun onSuccess(unionId: String?, token: String?) {
                            CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin(unionId, token, 11)
                            // The dialog closes as soon as ThirdLogin is sent, not when the core
                            // answers, and this path posts no timeout.
                            dialogManager.dismissDialog()
                        }

                        override fun onFailure(msg: String) {
                            ThrottleUtils.resetThrottle()
                            toast(AppUtil.getAppString(R.string.huawei_login_fail))
                            dialogManager.dismissDialog()
                        }
                    })
                    reportLoginEvent("1", 11, 0, 0, 0)
                }
            }
            R.id.tv_ac_kk_login_type_select_sms_login -> {
                // SMS login opens PhoneLoginActivity without the agreement check.
                startActivity(Intent(this, PhoneLoginActivity::class.java))
                reportLoginEvent("1", 4, 0, 0, 0)
            }
        }
    }

    /**
     * Stops with a toast unless the agreement box is checked. Otherwise it hands the flow to the
     * proxy and reports step "1" with type 10, the same type the success callback passes to
     * ThirdLogin.
     */
    private fun startSnapchatLogin() {
        if (!mProtocolCk) {
            toast(R.string.agree_user_agreement_tips)
            return
        }
        FlavorHandlerProxy.getInstance().snapchatLogin(this, object : SnapLoginCallback {
            override fun onError(loginErrorResponse: LoginException) {
                toast(loginErrorResponse.message)
            }

            override fun onSuccess(s: String) {
                dialogManager.showProgressDialog(this@LoginTypeSelectUIActivity)
                // Give up on the login request if it has not finished after 3 seconds
                handler.postDelayed({
                    dialogManager.dismissDialog()
                    mRequestTickCall?.cancel()
                }, 3000)
                // Cancels any earlier request before storing the new one, so a repeated success
                // does not leave two logins running. An empty string goes as the first ThirdLogin
                // argument and the Snapchat value as the second.
                mRequestTickCall?.cancel()
                mRequestTickCall = CoreImplManager.getCore(ICoreAuthCore::class.java)
                    .ThirdLogin("", s, 10)
            }

            override fun onStart() {}
        })
        reportLoginEvent("1", 10, 0, 0, 0)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(coreAccountInfo: CoreAccountInfo) {
        // A successful core login clears the quick-login guard and removes every pending runnable
        // on handler, including the 3-second timeouts, so they cannot later cancel a newer call.
        // The dialog stays open until onCoreCurrentUserInfoUpdate or onCoreNeedCompleteInfo closes
        // it.
        isQuickLoggingIn = false
        handler.removeCallbacksAndMessages(null)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(error: String?) {
        // A ticket failure ends a quick-login attempt: the guard is cleared, the dialog closes and
        // the error is shown.
        isQuickLoggingIn = false
        dialogManager.dismissDialog()
        toast(error)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(error: String, platformType: Int) {
        // Undoes the same state as onCoreLogin and also closes the dialog and shows the error.
        isQuickLoggingIn = false
        handler.removeCallbacksAndMessages(null)
        dialogManager.dismissDialog()
        toast(error)
        // Type 9 is the value sent with the Google tokens in startGoogleLogin, so a failed Google
        // login also calls googleSignOut.
        if (platformType == 9) {
            FlavorHandlerProxy.getInstance().googleSignOut(this)
        }
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(userInfo: UserInfo?) {
        // Registration finishes this screen directly, without the FlashActivity launch done in
        // onCoreCurrentUserInfoUpdate.
        finish()
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        // Only the dialog closes before the profile page opens, and this activity is not finished
        // here.
        dialogManager.dismissDialog()
        PageNavigator.openAddUserInfo(this@LoginTypeSelectUIActivity)
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo?) {
        // Step "2" is reported only when both an account and the user info exist. costTime is now
        // minus the stored "app_start_time": a start stored at 1000 with now at 4500 gives 3500,
        // and a missing key defaults to 0, so costTime becomes the full current time.
        val currentAccount = CoreImplManager.getCore(ICoreAuthCore::class.java).currentAccount
        if (currentAccount != null && userInfo != null) {
            reportLoginEvent(
                "2",
                currentAccount.loginType,
                userInfo.uid,
                userInfo.erbanNo,
                System.currentTimeMillis() - PreferenceUtils.getLong("app_start_time", 0)
            )
        }
        dialogManager.dismissDialog()
        // init resets justFinished to false, so FlashActivity launches here unless the flag was
        // set back to true after this screen opened.
        if (!FlashManager.justFinished) {
            FlashActivity.launch(this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_login_type_select)
        ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar().navigationBarDarkIcon(true).init()
        setSwipeBackEnable(false)
        // initView must run before init, which reads every lateinit view. startGoogleLogin runs
        // last, so the Google callback is in place before any click reaches googleLogin.
        initView()
        init()
        startGoogleLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the proxy that the Google flow tied to this activity is over.
        FlavorHandlerProxy.getInstance().googleLoginFinish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back on the login screen sends the app to the background instead of closing it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Registers the callback that receives Google results, once per activity creation. A success
     * shows the dialog, posts the same 3-second timeout as the Snapchat path and sends ThirdLogin
     * with type 9, and a failure only shows a toast.
     */
    private fun startGoogleLogin() {
        FlavorHandlerProxy.getInstance().initGoogleLogin(this, object : LoginCallback {
            override fun onSuccess(id: String?, idToken: String?) {
                dialogManager.showProgressDialog(this@LoginTypeSelectUIActivity)
                handler.postDelayed({
                    dialogManager.dismissDialog()
                    mRequestTickCall?.cancel()
                }, 3000)
                mRequestTickCall?.cancel()
                mRequestTickCall = CoreImplManager.getCore(ICoreAuthCore::class.java)
                    .ThirdLogin(id, idToken, 9)
            }

            override fun onFailure(msg: String?) {
                toast(R.string.google_login_fail)
            }
        })
    }

    /**
     * logStep "1" marks a login attempt from a click, with zeros for uid, erbanNo and costTime.
     * "2" marks a completed login that carries the user's ids and the elapsed time.
     */
    private fun reportLoginEvent(
        logStep: String,
        loginType: Int,
        uid: Long,
        erbanNo: Long,
        costTime: Long
    ) {
        // Each upload gets a new LoginRecordCallback, whose reply can switch
        // LoginLogUploader.disabled on.
        LoginLogUploader.upload(logStep, loginType, uid, erbanNo, costTime, LoginRecordCallback())
    }

    private fun init() {
        FlashManager.justFinished = false
        window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
        // Quick login shows only when the test app is installed, but the quick-login-only branch
        // below overrides this and always shows it.
        quickLoginView.visibility = if (AppEnvironment.isTestAppInstalled()) View.VISIBLE else View.GONE
        val huaweiFlavor = AppEnvironment.isHuaweiFlavor()
        // Three layouts: the Huawei flavor shows Huawei, SMS and the "login with" group,
        // quick-login-only hides everything but quick login, and any other build shows Google and
        // Snapchat.
        if (huaweiFlavor) {
            googleLoginLayout.visibility = View.GONE
            snapchatLoginLayout.visibility = View.GONE
            huaweiLoginButton.visibility = View.VISIBLE
            smsLoginView.visibility = View.VISIBLE
            loginWithLayout.visibility = View.VISIBLE
        } else if (AppEnvironment.isQuickLoginOnly()) {
            googleLoginLayout.visibility = View.GONE
            snapchatLoginLayout.visibility = View.GONE
            huaweiLoginButton.visibility = View.GONE
            smsLoginView.visibility = View.GONE
            loginWithLayout.visibility = View.GONE
            quickLoginView.visibility = View.VISIBLE
        } else {
            googleLoginLayout.visibility = View.VISIBLE
            snapchatLoginLayout.visibility = View.VISIBLE
            huaweiLoginButton.visibility = View.GONE
            smsLoginView.visibility = View.GONE
            loginWithLayout.visibility = View.GONE
        }

        quickLoginView.setOnClickListener(this)
        snapchatLoginLayout.setOnClickListener(this)
        snapchatLoginView.setOnClickListener(this)
        googleLoginLayout.setOnClickListener(this)
        huaweiLoginButton.setOnClickListener(this)
        smsLoginView.setOnClickListener(this)
        // The box is set before its listener is attached, so this first state is not written to
        // ConfigPrefs under "isProtocolConfirm". Only later changes are saved.
        protocolConfirmCheckBox.isChecked = mProtocolCk
        protocolConfirmCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            mProtocolCk = isChecked
            ConfigPrefs.putBoolean2(this, "isProtocolConfirm", mProtocolCk)
        }
        mCallbackManager = CallbackManager.Factory.create()
        mFacebookLoginManager = LoginManager.getInstance()
        // A Facebook success shows the dialog, posts the 3-second timeout and sends ThirdLogin
        // with the token's user id and token under type 8. Errors and cancels only show a toast.
        mFacebookLoginManager.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onError(error: FacebookException) {
                toast(error.message)
            }

            override fun onSuccess(loginResult: LoginResult) {
                dialogManager.showProgressDialog(this@LoginTypeSelectUIActivity)
                val token = loginResult.accessToken
                handler.postDelayed({
                    dialogManager.dismissDialog()
                    mRequestTickCall?.cancel()
                }, 3000)
                mRequestTickCall?.cancel()
                mRequestTickCall = CoreImplManager.getCore(ICoreAuthCore::class.java)
                    .ThirdLogin(token.userId, token.token, 8)
            }

            override fun onCancel() {
                toast(R.string.cancel_facebook_login)
            }
        })
        val agreePrefix = getString(R.string.logging_in_agree)
        val userAgreementText = getString(R.string.forget_pwd_user_agreement)
        val andText = getString(R.string.forget_pwd_and)
        val privacyAgreementText = getString(R.string.forget_pwd_privacy_greement)
        // The span bounds come from the lengths of the string parts. With a 6-character prefix, a
        // 14-character user agreement, a 3-character "and" and a 14-character privacy text, the
        // whole text is 37 long: the first span covers 6 to 20 and the second 23 to 37, and the
        // joining text stays plain.
        val spannableString = SpannableString(agreePrefix + userAgreementText + andText + privacyAgreementText)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                WebViewActivity.startWebView(
                    this@LoginTypeSelectUIActivity,
                    WebUrl.getUserAgreement()
                )
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // Link colour depends on whether the build is the Huawei flavor, and the links are
                // drawn with no underline or shadow.
                textPaint.color = Color.parseColor(if (AppEnvironment.isHuaweiFlavor()) "#FF1461D6" else "#FFE17A")
                textPaint.isUnderlineText = false
                textPaint.clearShadowLayer()
            }
        }, agreePrefix.length, agreePrefix.length + userAgreementText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                WebViewActivity.startWebView(
                    this@LoginTypeSelectUIActivity,
                    WebUrl.getUserPolicy_MH()
                )
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = Color.parseColor(if (AppEnvironment.isHuaweiFlavor()) "#FF1461D6" else "#FFE17A")
                textPaint.isUnderlineText = false
                textPaint.clearShadowLayer()
            }
        }, agreePrefix.length + userAgreementText.length + andText.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementTextView.text = spannableString
        // LinkMovementMethod is needed for taps to reach the ClickableSpan onClick methods.
        // Without it, the links render but do not respond.
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initView() {
        quickLoginView = findViewById(R.id.tv_ac_kk_login_type_select_quick_login)
        snapchatLoginLayout = findViewById(R.id.ll_ac_kk_login_type_select_snapchat_login)
        googleLoginLayout = findViewById(R.id.ll_ac_kk_login_type_select_goole_login)
        protocolConfirmCheckBox = findViewById(R.id.cb_protocol_confirm)
        agreementTextView = findViewById(R.id.tv_ac_kk_login_type_select_agreement)
        huaweiLoginButton = findViewById(R.id.hwLoginBtn)
        smsLoginView = findViewById(R.id.tv_ac_kk_login_type_select_sms_login)
        snapchatLoginView = findViewById(R.id.tv_ac_kk_login_type_select_snapchat_login)
        loginWithLayout = findViewById(R.id.cl_ac_kk_login_type_login_with)
    }

    companion object
}
