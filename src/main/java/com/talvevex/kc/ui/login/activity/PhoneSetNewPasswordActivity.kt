/*
 * Lets a user who has verified a phone number pick a new password, and offers Huawei or Snapchat
 * login instead. onCreate reads the number, area code, sign and timestamp from the intent extras.
 * A TextWatcher on the password field updates three rule hints and enables the next button only
 * when both the length rule and the letter-and-digit rule pass. Tapping next posts those values
 * with the password to the phone reset endpoint and opens PhoneEnterPasswordActivity on code 200.
 * Third-party logins go through ICoreAuthCore.ThirdLogin, and the CoreClient-annotated methods at
 * the end close progress, clear pending handler work and finish or navigate away.
 */
package com.talvevex.kc.ui.login.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ayome.sg.R
import com.hjq.shape.view.ShapeButton
import com.talvevex.kc.utils.PageNavigator
import com.belrorix.loginkit.LoginCallback as SnapLoginCallback
import com.belrorix.loginkit.exceptions.LoginException
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.CoreAccountInfo
import com.xiaofeng.xchat_core.auth.ICoreAuthClient
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.appllication.BaseApp
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import com.xiaofeng.xchat_framework.widget.AppToolBar
import app.config.AppEnvironment
import retrofit2.Call
import app.proxy.FlavorHandlerProxy
import device.DeviceIdHelper
import app.sdk.LoginCallback
import okhttp3.ResponseBody
import java.util.regex.Matcher
import java.util.regex.Pattern

class PhoneSetNewPasswordActivity : AbsBaseActivity(), View.OnClickListener {
    private lateinit var toolbar: AppToolBar
    private lateinit var phoneNumberText: TextView
    private lateinit var huaweiLoginTypeText: TextView
    private lateinit var snapchatLoginTypeText: TextView
    private lateinit var nextButton: ShapeButton
    private lateinit var charactersTipText: TextView
    private lateinit var lettersAndNumbersTipText: TextView
    private lateinit var noSpecialSymbolsTipText: TextView
    private lateinit var passwordInput: EditText
    /**
     * Holds the latest Snapchat ThirdLogin request so that a newer attempt or the 3000 ms timeout
     * can cancel it.
     */
    private var call: Call<ResponseBody>? = null
    /**
     * Results of the last password check in the TextWatcher. The next button is enabled only when
     * both are true, and both go back to false when the field is emptied.
     */
    private var charactersValid = false
    private var lettersAndNumbersValid = false
    /**
     * Set from intent extras in onCreate and defaulting to an empty string when an extra is
     * missing. Sent with the reset request and, on success, passed on to
     * PhoneEnterPasswordActivity.
     */
    private var telephoneNumber = ""
    private var areaCode = ""
    /**
     * Taken from the intent extras and only forwarded in the reset request body.
     */
    private var sign = ""
    private var timestamp = ""

    /**
     * 华为登录
     */
    private fun loginWithHuawei() {
        // Returns before showing any dialog when ThrottleUtils.checkThrottle(8000) reports true.
        if (ThrottleUtils.checkThrottle(8000)) {
            return
        }
        dialogManager.showProgressDialog(this)
        FlavorHandlerProxy.getInstance().hwLogin(
            this,
            object : LoginCallback {
                override fun onSuccess(unionId: String?, token: String?) {
                    // Only starts the core login. The dialog is closed right after this call, and
                    // the outcome is not read here.
                    CoreImplManager.getCore(ICoreAuthCore::class.java)
                        .ThirdLogin(
                            unionId,
                            token,
                            11
                        )
                    dialogManager.dismissDialog()
                }

                override fun onFailure(msg: String) {
                    // Resets the throttle checked on entry, so a failed Huawei attempt does not
                    // hold back the next tap.
                    ThrottleUtils.resetThrottle()
                    toast(AppUtil.getAppString(R.string.huawei_login_fail))
                    dialogManager.dismissDialog()
                }
            })
    }

    private fun resetPassword(password: String) {
        dialogManager.showProgressDialog(this)
        // Starts from the default request parameters and adds the device id plus the values
        // received from the previous screen.
        val param = CoreParamUtil.getDefaultParam()
        param.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()))
        param.put("phoneCode", areaCode)
        param.put("phoneNum", telephoneNumber)
        param.put("timestamp", timestamp)
        param.put("sign", sign)
        param.put("password", password)
        RxNetClient.getInstance().post(
            UriProvider.getPhoneResetPwd(),
            param,
            object : RxNetClient.ResponseCallback<SafeJsonObject>() {
                // On a network error the progress dialog is closed and no message is shown.
                override fun onError(e: Exception) {
                    dialogManager.dismissDialog()
                }

                override fun onResponse(response: SafeJsonObject) {
                    dialogManager.dismissDialog()
                    // Only code 200 counts as success. Any other code shows the server's message
                    // and keeps this screen open so the user can try again.
                    if (response.optInt("code") == 200) {
                        toast(R.string.password_updated)
                        val intent =
                            Intent(this@PhoneSetNewPasswordActivity, PhoneEnterPasswordActivity::class.java)
                        intent.putExtra("extra_telephone_number", telephoneNumber)
                        intent.putExtra("extra_area_code", areaCode)
                        startActivity(intent)
                        finish()
                    } else {
                        toast(response.optString("message"))
                    }
                }
            })
    }

    private fun loginWithSnapchat() {
        FlavorHandlerProxy.getInstance().snapchatLogin(this, object : SnapLoginCallback {
            override fun onError(exception: LoginException) {
                toast(exception.message)
            }

            override fun onStart() {}
            override fun onSuccess(accessToken: String) {
                // Starts a 3000 ms timeout that closes the dialog and cancels the request.
                // onCoreLogin and onCoreLoginFail remove it by clearing the handler.
                dialogManager.showProgressDialog(this@PhoneSetNewPasswordActivity)
                handler.postDelayed({
                    dialogManager.dismissDialog()
                    call?.cancel()
                }, 3000)
                // Cancels any earlier request still pending before the new one replaces it in
                // call.
                call?.cancel()
                call = CoreImplManager.getCore(ICoreAuthCore::class.java)
                    .ThirdLogin("", accessToken, 10)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_phone_set_new_password)
        setSwipeBackEnable(false)
        // Missing extras leave the fields as empty strings. No extras at all keeps the initial
        // values, which are also empty.
        intent.extras?.let {
            telephoneNumber = it.getString("extra_telephone_number", "")
            areaCode = it.getString("extra_area_code", "")
            sign = it.getString("extra_sign", "")
            timestamp = it.getString("extra_timestamp", "")
        }
        toolbar = findViewById<View>(R.id.toolbar) as AppToolBar
        phoneNumberText = findView(R.id.tv_ac_phone_set_new_password_phone_number)
        huaweiLoginTypeText = findView(R.id.tv_ac_kk_login_type_select_huawei_login)
        nextButton = findView(R.id.btn_ac_phone_set_new_password_next)
        passwordInput = findView(R.id.et_ac_phone_set_new_password_number)
        charactersTipText = findView(R.id.tv_ac_phone_set_new_password_characters_tips)
        lettersAndNumbersTipText =
            findView(R.id.tv_ac_phone_set_new_password_letters_and_numbers_tips)
        noSpecialSymbolsTipText = findView(R.id.tv_ac_phone_set_new_password_no_special_sybols)
        huaweiLoginTypeText = findView(R.id.tv_ac_kk_login_type_select_huawei_login)
        snapchatLoginTypeText = findView(R.id.tv_ac_kk_login_type_select_snapchat_login)
        back(toolbar)
        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Bounds are set by hand because setCompoundDrawablesRelative draws a drawable at
                // its existing bounds, unlike the WithIntrinsicBounds variant. Both drawables are
                // rebuilt on every keystroke.
                val yesDrawable =
                    resources.getDrawable(R.drawable.ic_phone_login_yes)
                yesDrawable.setBounds(
                    0,
                    0,
                    yesDrawable.minimumWidth,
                    yesDrawable.minimumHeight
                )
                val noDrawable =
                    resources.getDrawable(R.drawable.ic_phone_login_no)
                noDrawable.setBounds(
                    0,
                    0,
                    noDrawable.minimumWidth,
                    noDrawable.minimumHeight
                )
                // An empty field clears all icons, sets all three hints to the same default color
                // and disables next, instead of marking the rules as failed.
                if (s!!.isEmpty()) {
                    charactersValid = false
                    lettersAndNumbersValid = false
                    charactersTipText.setCompoundDrawablesRelative(null, null, null, null)
                    charactersTipText.setTextColor(Color.parseColor("#FF8F8F8F"))
                    lettersAndNumbersTipText.setCompoundDrawablesRelative(null, null, null, null)
                    lettersAndNumbersTipText.setTextColor(Color.parseColor("#FF8F8F8F"))
                    noSpecialSymbolsTipText.setCompoundDrawablesRelative(null, null, null, null)
                    noSpecialSymbolsTipText.setTextColor(Color.parseColor("#FF8F8F8F"))
                    nextButton.isEnabled = false
                } else {
                    // Length check. For example, "a1b2c" has length 5 and fails, "a1b2c3" has
                    // length 6 and passes, and anything over 20 characters fails.
                    charactersValid = s.length in 6..20
                    if (charactersValid) {
                        charactersTipText.setCompoundDrawablesRelative(
                            null,
                            null,
                            yesDrawable,
                            null
                        )
                        charactersTipText.setTextColor(Color.parseColor("#FF70C050"))
                    } else {
                        charactersTipText.setCompoundDrawablesRelative(null, null, noDrawable, null)
                        charactersTipText.setTextColor(Color.parseColor("#FFFF4A4A"))
                    }
                    // Requires at least one ASCII letter and one digit, with nothing but letters
                    // and digits. For example, "abc123" matches, "abcdef" fails for lack of a
                    // digit, and "abc_123" fails because of the underscore.
                    val pattern: Pattern =
                        Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$")
                    val matcher: Matcher = pattern.matcher(s)
                    lettersAndNumbersValid = matcher.matches()
                    if (lettersAndNumbersValid) {
                        lettersAndNumbersTipText.setCompoundDrawablesRelative(
                            null,
                            null,
                            yesDrawable,
                            null
                        )
                        lettersAndNumbersTipText.setTextColor(Color.parseColor("#FF70C050"))
                        // The no-special-symbols hint has no check of its own. It mirrors the
                        // letters-and-numbers result, so "abcdef" marks both hints as failed.
                        noSpecialSymbolsTipText.setCompoundDrawablesRelative(
                            null,
                            null,
                            yesDrawable,
                            null
                        )
                        noSpecialSymbolsTipText.setTextColor(Color.parseColor("#FF70C050"))
                    } else {
                        lettersAndNumbersTipText.setCompoundDrawablesRelative(
                            null,
                            null,
                            noDrawable,
                            null
                        )
                        lettersAndNumbersTipText.setTextColor(Color.parseColor("#FFFF4A4A"))
                        noSpecialSymbolsTipText.setCompoundDrawablesRelative(
                            null,
                            null,
                            noDrawable,
                            null
                        )
                        noSpecialSymbolsTipText.setTextColor(Color.parseColor("#FFFF4A4A"))
                    }
                    // Example: "abc123" passes both checks and enables next, while "abc12" fails
                    // on length and disables it.
                    nextButton.isEnabled = charactersValid && lettersAndNumbersValid
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        nextButton.setOnClickListener(this)
        huaweiLoginTypeText.setOnClickListener(this)
        snapchatLoginTypeText.setOnClickListener(this)
        // The Huawei option is shown only when AppEnvironment enables Huawei login. The Snapchat
        // option's visibility is left as the layout defines it.
        huaweiLoginTypeText.visibility =
            if (AppEnvironment.isHuaweiLoginEnabled()) View.VISIBLE else View.GONE
        // Formats the header from the area code and number received in the extras.
        phoneNumberText.text = getString(R.string.area_code_phone_number, areaCode, telephoneNumber)
    }

    /**
     * Overrides the system back press with an empty body, so the back button does nothing on this
     * screen.
     */
    override fun onBackPressed() {}

    override fun onClick(v: View) {
        // Sends clicks from the next button and the two login options to their handlers by view
        // id.
        when (v.id) {
            R.id.btn_ac_phone_set_new_password_next -> {
                resetPassword(passwordInput.text.toString())
            }

            R.id.tv_ac_kk_login_type_select_huawei_login -> {
                loginWithHuawei()
            }

            R.id.tv_ac_kk_login_type_select_snapchat_login -> {
                loginWithSnapchat()
            }
        }
    }

    /**
     * After registration is reported, this screen is closed.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(userInfo: UserInfo?) {
        finish()
    }

    /**
     * When the current user's info updates, the progress dialog is closed and this screen
     * finishes.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo?) {
        dialogManager.dismissDialog()
        finish()
    }


    /**
     * Removes every pending callback on the handler, including the Snapchat 3000 ms timeout, so it
     * cannot cancel the call afterwards.
     */
    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(accountInfo: CoreAccountInfo) {
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Clears the pending timeout, closes progress and shows the error. A failure of type 9 also
     * triggers Google sign-out through the flavor proxy.
     */
    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(error: String, type: Int) {
        handler.removeCallbacksAndMessages(null)
        dialogManager.dismissDialog()
        toast(error)
        if (type == 9) {
            FlavorHandlerProxy.getInstance().googleSignOut(this)
        }
    }

    /**
     * Closes progress and opens the add-user-info page when the core reports missing profile
     * information.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        dialogManager.dismissDialog()
        PageNavigator.openAddUserInfo(this)
    }

    /**
     * Closes progress and shows the error when the ticket request fails. The screen stays open.
     */
    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(error: String?) {
        dialogManager.dismissDialog()
        toast(error)
    }
}
