/*
 * Runs the screen where a user who reached it with a phone number sets a login password to
 * register, or logs in through one of two third-party providers instead. onCreate reads the
 * number, area code, sign and timestamp from the intent extras, and a text watcher checks the
 * password on every keystroke and enables the register button. A register click sends those stored
 * values with the password to ICoreAuthCore.phoneRegister. The results come back through the
 * CoreClient-annotated methods, which close the progress dialog and then finish the screen, open
 * the profile page or show an error. The Snapchat path shares pendingRequest and the activity
 * handler with those callbacks to enforce a three-second timeout.
 */
package com.talvevex.kc.ui.login.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.ayome.sg.R
import com.talvevex.kc.utils.PageNavigator
import com.belrorix.loginkit.exceptions.LoginException
import com.belrorix.loginkit.LoginCallback as SnapLoginCallback
import com.xiaofeng.xchat_core.auth.CoreAccountInfo
import com.xiaofeng.xchat_core.auth.ICoreAuthClient
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.widget.AppToolBar

import app.config.AppEnvironment
import retrofit2.Call
import app.proxy.FlavorHandlerProxy
import app.sdk.LoginCallback

import java.util.regex.Pattern

import okhttp3.ResponseBody

/**
 * Back presses are ignored, so leaving the screen depends on finish() in the register or user-info
 * callbacks.
 */
class PhoneSetPasswordActivity : AbsBaseActivity(), View.OnClickListener {
    private lateinit var huaweiLoginView: TextView
    private lateinit var snapchatLoginView: TextView

    private lateinit var toolbar: AppToolBar
    private lateinit var passwordInput: EditText
    private lateinit var registerButton: Button
    private lateinit var phoneNumberView: TextView
    private lateinit var charactersTipView: TextView
    private lateinit var lettersAndNumbersTipView: TextView
    private lateinit var noSpecialSymbolsTipView: TextView

    /**
     * The register button is enabled only while both flags are true; an empty field resets both to
     * false.
     */
    private var lengthValid: Boolean = false
    private var formatValid: Boolean = false
    /**
     * Registration runs only when this is 0, its default; for any other value the register button
     * does nothing.
     */
    private var setPasswordType = 0
    private var telephoneNumber: String = ""
    private var areaCode: String = ""
    /**
     * sign and timestamp are passed unchanged to phoneRegister, and stay empty strings when the
     * extras are missing.
     */
    private var sign: String = ""
    private var timestamp: String = ""
    /**
     * Holds the latest Snapchat ThirdLogin call, so that a new success or the timeout can cancel
     * it.
     */
    private var pendingRequest: Call<ResponseBody>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_phone_set_password)
        setSwipeBackEnable(false)
        // Without extras every field keeps its default, so the phone number view and phoneRegister
        // both receive empty strings.
        intent.extras?.let {
            telephoneNumber = it.getString("extra_telephone_number", "")
            areaCode = it.getString("extra_area_code", "")
            sign = it.getString("extra_sign", "")
            timestamp = it.getString("extra_timestamp", "")
            setPasswordType = it.getInt("extra_set_password_type", 0)
        }
        toolbar = findViewById(R.id.toolbar)
        passwordInput = findView(R.id.et_ac_phone_set_password)
        registerButton = findView(R.id.btn_ac_phone_set_password_register)
        phoneNumberView = findView(R.id.tv_ac_phone_set_password_phone_number)
        charactersTipView = findView(R.id.tv_ac_phone_set_password_characters_tips)
        lettersAndNumbersTipView = findView(R.id.tv_ac_phone_set_password_letters_and_numbers_tips)
        noSpecialSymbolsTipView = findView(R.id.tv_ac_phone_set_password_no_special_sybols)
        huaweiLoginView = findView(R.id.tv_ac_kk_login_type_select_huawei_login)
        snapchatLoginView = findView(R.id.tv_ac_kk_login_type_select_snapchat_login)
        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both drawables are rebuilt on each change, and their bounds are set because
                // setCompoundDrawablesRelative draws with the bounds already on the drawable.
                val drawableYes = resources.getDrawable(R.drawable.ic_phone_login_yes)
                drawableYes.setBounds(0, 0, drawableYes.minimumWidth, drawableYes.minimumHeight)
                val drawableNo = resources.getDrawable(R.drawable.ic_phone_login_no)
                drawableNo.setBounds(0, 0, drawableNo.minimumWidth, drawableNo.minimumHeight)
                // The !! throws if the framework passes null text.
                val length = s!!.length
                // An empty field clears the icons and restores the neutral colour rather than
                // marking the rules as failed.
                if (length == 0) {
                    lengthValid = false
                    formatValid = false
                    charactersTipView.setCompoundDrawablesRelative(null, null, null, null)
                    charactersTipView.setTextColor(Color.parseColor("#FF8F8F8F"))
                    lettersAndNumbersTipView.setCompoundDrawablesRelative(null, null, null, null)
                    lettersAndNumbersTipView.setTextColor(Color.parseColor("#FF8F8F8F"))
                    noSpecialSymbolsTipView.setCompoundDrawablesRelative(null, null, null, null)
                    noSpecialSymbolsTipView.setTextColor(Color.parseColor("#FF8F8F8F"))
                } else {
                    // The range is inclusive, so "abc12" (5 characters) fails, "abc123" (6)
                    // passes, and any 21-character input fails.
                    lengthValid = length in 6..20
                    if (lengthValid) {
                        charactersTipView.setCompoundDrawablesRelative(null, null, drawableYes, null)
                        charactersTipView.setTextColor(Color.parseColor("#FF70C050"))
                    } else {
                        charactersTipView.setCompoundDrawablesRelative(null, null, drawableNo, null)
                        charactersTipView.setTextColor(Color.parseColor("#FFFF4A4A"))
                    }
                    // The pattern needs at least one ASCII letter and one digit, and nothing else.
                    // "abc123" matches, while "abcdef" and "abc12!" do not. Both the
                    // letters-and-numbers tip and the no-special-symbols tip follow this one
                    // result, so "abcdef" also marks the symbols tip as failed.
                    val m = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+\$").matcher(s)
                    formatValid = m.matches()
                    if (formatValid) {
                        lettersAndNumbersTipView.setCompoundDrawablesRelative(null, null, drawableYes, null)
                        lettersAndNumbersTipView.setTextColor(Color.parseColor("#FF70C050"))
                        noSpecialSymbolsTipView.setCompoundDrawablesRelative(null, null, drawableYes, null)
                        noSpecialSymbolsTipView.setTextColor(Color.parseColor("#FF70C050"))
                    } else {
                        lettersAndNumbersTipView.setCompoundDrawablesRelative(null, null, drawableNo, null)
                        lettersAndNumbersTipView.setTextColor(Color.parseColor("#FFFF4A4A"))
                        noSpecialSymbolsTipView.setCompoundDrawablesRelative(null, null, drawableNo, null)
                        noSpecialSymbolsTipView.setTextColor(Color.parseColor("#FFFF4A4A"))
                    }
                }
                registerButton.isEnabled = lengthValid && formatValid
            }

        })
        registerButton.setOnClickListener(this)
        huaweiLoginView.setOnClickListener(this)
        snapchatLoginView.setOnClickListener(this)
        // The Huawei entry is hidden unless AppEnvironment enables it, but its click handler stays
        // registered.
        val showHuaweiLogin = AppEnvironment.isHuaweiLoginEnabled()
        huaweiLoginView.visibility = if (showHuaweiLogin) View.VISIBLE else View.GONE
        phoneNumberView.text = getString(R.string.area_code_phone_number, areaCode, telephoneNumber)
        // The prompt toast appears on every onCreate, including recreation after a configuration
        // change.
        toast(R.string.please_set_login_password)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun onClick(v: View?) {
        // The !! throws if the listener is invoked with a null view.
        when (v!!.id) {
            R.id.btn_ac_phone_set_password_register -> {
                val password: String = passwordInput.text.toString()
                if (setPasswordType == 0) {
                    // This dialog stays open until onCoreLoginFail, onCoreCurrentUserInfoUpdate,
                    // onCoreNeedCompleteInfo or onCoreRequestTicketFail dismisses it;
                    // onCoreCoreRegister only finishes the screen.
                    getDialogManager().showProgressDialog(this)
                    CoreImplManager.getCore(ICoreAuthCore::class.java).phoneRegister(areaCode, telephoneNumber, timestamp, sign, password)
                }
            }
            R.id.tv_ac_kk_login_type_select_huawei_login -> loginWithHuawei()
            R.id.tv_ac_kk_login_type_select_snapchat_login -> loginWithSnapchat()
        }
    }

    private fun loginWithHuawei() {
        // The method returns early whenever ThrottleUtils reports a throttled call within its 8000
        // ms window; onFailure resets the throttle so the user can retry at once.
        if (ThrottleUtils.checkThrottle(8000L)) {
            return
        }
        getDialogManager().showProgressDialog(this)
        FlavorHandlerProxy.getInstance().hwLogin(this, object : LoginCallback {
            override fun onSuccess(unionId: String?, token: String?) {
                val core = CoreImplManager.getCore(ICoreAuthCore::class.java)
                // The literal 11 is passed as the login type, and the dialog closes right after
                // the call is issued rather than when its result arrives.
                core.ThirdLogin(unionId, token, 11);
                getDialogManager().dismissDialog()
            }

            override fun onFailure(msg: String) {
                ThrottleUtils.resetThrottle()
                toast(AppUtil.getAppString(R.string.huawei_login_fail))
                getDialogManager().dismissDialog()
            }
        })
    }

    /**
     * Unlike the Huawei path, there is no throttle here, and the progress dialog appears only
     * after the provider reports success.
     */
    private fun loginWithSnapchat() {
        FlavorHandlerProxy.getInstance().snapchatLogin(this, object : SnapLoginCallback {
            override fun onSuccess(accessToken: String) {
                getDialogManager().showProgressDialog(this@PhoneSetPasswordActivity)
                // Gives up waiting for the login after three seconds.
                handler.postDelayed({ dismissAndCancelRequest() }, 3000L)
                // Any earlier request is cancelled before the new one replaces it, so only the
                // latest call is tracked; the literal 10 is the login type passed.
                pendingRequest?.cancel()
                pendingRequest = CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin("", accessToken, 10)
            }

            override fun onError(exception: LoginException) {
                toast(exception.message)
            }

            override fun onStart() {}

            // Runs from the delayed post unless onCoreLogin or onCoreLoginFail has cleared the
            // handler first, in which case the request is left alone.
            private fun dismissAndCancelRequest() {
                dialogManager.dismissDialog()
                pendingRequest?.cancel()
            }
        })
    }

    /**
     * Any update to the current user's info closes the dialog and ends this screen.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo?) {
        getDialogManager().dismissDialog()
        finish()
    }

    /**
     * Registration success finishes the screen without dismissing the progress dialog here.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(userInfo: UserInfo?) {
        finish()
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(accountInfo: CoreAccountInfo) {
        // Passing null removes every pending callback and message on the handler, including the
        // Snapchat timeout, so a successful login is not cancelled three seconds later.
        handler.removeCallbacksAndMessages(null)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(error: String, type: Int) {
        // The timeout is cleared here as well, because the failure has already been reported.
        handler.removeCallbacksAndMessages(null)
        getDialogManager().dismissDialog()
        toast(error)
        // Only the type value 9 additionally triggers googleSignOut through the flavor proxy.
        if (type == 9) {
            FlavorHandlerProxy.getInstance().googleSignOut(this)
        }
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        getDialogManager().dismissDialog()
        PageNavigator.openAddUserInfo(this)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(error: String?) {
        getDialogManager().dismissDialog()
        toast(error)
    }
}
