/*
 * Shows the password step of phone login: the phone number and area code come in as intent extras,
 * and the screen checks the typed password live against a length rule and a letters-and-digits
 * rule. The next button stays disabled until both rules pass. Clicking it starts a core password
 * login, and the result arrives later through the CoreEvent methods, which close the progress
 * dialog and finish, move on, or show the error. Two third-party login paths go through
 * FlavorHandlerProxy and report back through the same core events.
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
import com.belrorix.loginkit.exceptions.LoginException
import com.belrorix.loginkit.LoginCallback as SnapLoginCallback
import com.xiaofeng.xchat_core.auth.CoreAccountInfo
import com.xiaofeng.xchat_core.auth.ICoreAuthClient
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_framework.coremanager.CoreEvent
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.widget.AppToolBar
import app.config.AppEnvironment
import retrofit2.Call
import app.proxy.FlavorHandlerProxy
import app.sdk.LoginCallback
import okhttp3.ResponseBody
import java.util.regex.Pattern

class PhoneEnterPasswordActivity : AbsBaseActivity(), View.OnClickListener {
    /**
     * Set once onNewIntent runs and never cleared; from then on, both back paths open the login
     * type screen instead of the default back behaviour.
     */
    private var newIntentReceived = false

    /**
     * Both stay empty strings if the extras are missing, and are then sent as they are to
     * passwordLogin and the forgot-password screen.
     */
    private var telephoneNumber = ""

    private var areaCode = ""

    private lateinit var toolBar: AppToolBar

    private lateinit var phoneNumberText: TextView

    private lateinit var nextButton: ShapeButton

    private lateinit var forgotPasswordText: TextView

    private lateinit var passwordInput: EditText

    private lateinit var characterTipText: TextView

    private lateinit var letterNumberTipText: TextView

    private lateinit var noSpecialSymbolTipText: TextView

    /**
     * Set by the password watcher; the next button is enabled only while both this and
     * patternValid are true.
     */
    private var lengthValid = false

    private var patternValid = false

    private lateinit var huaweiLoginText: TextView

    private lateinit var snapchatLoginText: TextView

    /**
     * Only the snapchat path sets this, and it is cancelled either when a new snapchat login
     * replaces it or by the 3-second timeout in dismissAndCancel.
     */
    private var pendingRequest: Call<ResponseBody>? = null

    /**
     * getExtraData must run before updateViews, which formats the number text from areaCode and
     * telephoneNumber, and findViews must run before setListeners, which uses the fields it
     * assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_phone_enter_password)
        getExtraData(intent)
        findViews()
        setListeners(toolBar)
        updateViews()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        newIntentReceived = true
    }

    /**
     * Shares its branch logic with onBackPressed, so the toolbar back and the system back behave
     * the same.
     */
    override fun back(view: View) {
        if (newIntentReceived) {
            PageNavigator.openLoginTypeSelect(this)
            finish()
        } else {
            super.back(view)
        }
    }

    override fun onBackPressed() {
        if (newIntentReceived) {
            PageNavigator.openLoginTypeSelect(this)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * getString with a default returns "" when a key is absent; if there are no extras at all, the
     * fields keep their initial empty values.
     */
    private fun getExtraData(intent: Intent) {
        intent.extras?.apply {
            telephoneNumber = getString("extra_telephone_number", "")
            areaCode = getString("extra_area_code", "")
        }
    }

    private fun findViews() {
        toolBar = findViewById<View>(R.id.toolbar) as AppToolBar
        phoneNumberText = findView(R.id.tv_ac_phone_enter_password_phone_number)
        nextButton = findView(R.id.btn_ac_phone_enter_password_next)
        forgotPasswordText = findView(R.id.tv_ac_phone_enter_password_forgot_password)
        passwordInput = findView(R.id.et_ac_phone_enter_password_number)
        characterTipText = findView(R.id.tv_ac_phone_enter_password_characters_tips)

        letterNumberTipText =
            findView(R.id.tv_ac_phone_enter_password_letters_and_numbers_tips)
        noSpecialSymbolTipText =
            findView(R.id.tv_ac_phone_enter_password_no_special_sybols)

        huaweiLoginText = findView(R.id.tv_ac_kk_login_type_select_huawei_login)
        snapchatLoginText = findView(R.id.tv_ac_kk_login_type_select_snapchat_login)

        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The drawables are loaded again on every keystroke. setBounds is needed because
                // setCompoundDrawablesRelative, unlike the WithIntrinsicBounds variant, draws
                // nothing for a drawable with empty bounds.
                val yes = resources.getDrawable(R.drawable.ic_phone_login_yes)
                yes.setBounds(0, 0, yes.minimumWidth, yes.minimumHeight)
                val no = resources.getDrawable(R.drawable.ic_phone_login_no)
                no.setBounds(0, 0, no.minimumWidth, no.minimumHeight)
                // Clearing the field removes all marks and resets both flags to false, so an empty
                // field never shows a failure state.
                if (s!!.isEmpty()) {
                    lengthValid = false
                    patternValid = false
                    characterTipText.setCompoundDrawablesRelative(null, null, null, null)
                    characterTipText.setTextColor(Color.parseColor("#FF8F8F8F"))
                    letterNumberTipText.setCompoundDrawablesRelative(null, null, null, null)
                    letterNumberTipText.setTextColor(Color.parseColor("#FF8F8F8F"))

                    noSpecialSymbolTipText.setCompoundDrawablesRelative(null, null, null, null)
                    noSpecialSymbolTipText.setTextColor(Color.parseColor("#FF8F8F8F"))
                } else {
                    val length = s.length
                    // Accepts 6 to 20 characters: "abc12" (5) fails, "abc123" (6) passes, and 21
                    // characters fail.
                    lengthValid = length >= 6 && length < 21

                    if (lengthValid) {
                        characterTipText.setCompoundDrawablesRelative(null, null, yes, null)
                        characterTipText.setTextColor(Color.parseColor("#FF70C050"))
                    } else {
                        characterTipText.setCompoundDrawablesRelative(null, null, no, null)
                        characterTipText.setTextColor(Color.parseColor("#FFFF4A4A"))
                    }
                    // Needs at least one ASCII letter and one digit, with nothing else allowed.
                    // "abc123" matches, "abcdef" fails (no digit), and "abc12!" fails. Both
                    // pattern tips share this single result.
                    val pattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$"
                    val matcher = Pattern.compile(pattern).matcher(s)
                    patternValid = matcher.matches()
                    if (patternValid) {
                        letterNumberTipText.setCompoundDrawablesRelative(null, null, yes, null)
                        letterNumberTipText.setTextColor(Color.parseColor("#FF70C050"))

                        noSpecialSymbolTipText.setCompoundDrawablesRelative(null, null, yes, null)
                        noSpecialSymbolTipText.setTextColor(Color.parseColor("#FF70C050"))
                    } else {
                        letterNumberTipText.setCompoundDrawablesRelative(null, null, no, null)
                        letterNumberTipText.setTextColor(Color.parseColor("#FFFF4A4A"))

                        noSpecialSymbolTipText.setCompoundDrawablesRelative(null, null, no, null)
                        noSpecialSymbolTipText.setTextColor(Color.parseColor("#FFFF4A4A"))
                    }
                }

                // Runs for empty input too, so clearing the field always disables the button.
                nextButton.isEnabled = lengthValid && patternValid
            }

        })
    }

    private fun setListeners(toolBar: AppToolBar) {
        back(toolBar)
        nextButton.setOnClickListener(this)
        forgotPasswordText.setOnClickListener(this)
        huaweiLoginText.setOnClickListener(this)
        snapchatLoginText.setOnClickListener(this)
    }

    /**
     * The huawei login entry is hidden unless AppEnvironment enables it; its click listener is
     * still set but cannot be reached while the view is GONE.
     */
    private fun updateViews() {
        huaweiLoginText.visibility = if (AppEnvironment.isHuaweiLoginEnabled()) View.VISIBLE else View.GONE
        phoneNumberText.text = getString(R.string.area_code_phone_number, areaCode, telephoneNumber)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ac_phone_enter_password_next -> {
                getDialogManager().showProgressDialog(this)
                // The trim happens only here; the watcher checks untrimmed text, but its pattern
                // already rejects spaces, so a password that passed is sent unchanged.
                val password = passwordInput.text.toString().trim()
                CoreImplManager.getCore(ICoreAuthCore::class.java).passwordLogin(areaCode, telephoneNumber, password)
            }
            R.id.tv_ac_phone_enter_password_forgot_password -> {
                val intent = Intent(this, PhoneForgotPasswordActivity::class.java)
                intent.putExtra("extra_telephone_number", telephoneNumber)
                intent.putExtra("extra_area_code", areaCode)
                startActivity(intent)
            }
            R.id.tv_ac_kk_login_type_select_huawei_login -> huaweiLogin()
            R.id.tv_ac_kk_login_type_select_snapchat_login -> snapchatLogin()
            else -> {}
        }
    }

    private fun huaweiLogin() {
        // If checkThrottle returns true, the call returns with no dialog and no login, so repeat
        // taps inside the 8000 ms window do nothing.
        if (ThrottleUtils.checkThrottle(8000L)) {
            return
        }
        getDialogManager().showProgressDialog(this)
        //华为登录
        FlavorHandlerProxy.getInstance().hwLogin(this, object : LoginCallback {

            // Resets the throttle so a failed attempt can be retried at once rather than after the
            // window.
            override fun onFailure(msg: String) {
                ThrottleUtils.resetThrottle()
                toast(AppUtil.getString(R.string.huawei_login_fail))
                getDialogManager().dismissDialog()
            }

            // The dialog is dismissed as soon as ThirdLogin is called, before the core reports any
            // result through the CoreEvent methods.
            override fun onSuccess(unionId: String?, token: String?) {
                CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin(unionId, token, 11)
                getDialogManager().dismissDialog()
            }
        })
    }

    /**
     * No throttle here. The progress dialog appears only after the external callback succeeds, and
     * onError only shows a toast.
     */
    private fun snapchatLogin() {
        FlavorHandlerProxy.getInstance().snapchatLogin(this, object : SnapLoginCallback {
            override fun onSuccess(accessToken: String) {
                getDialogManager().showProgressDialog(this@PhoneEnterPasswordActivity)
                // Timeout: if no login result clears the handler within 3 seconds, the dialog is
                // dismissed and pendingRequest is cancelled. onCoreLogin and onCoreLoginFail
                // remove this callback.
                getHandler().postDelayed({ dismissAndCancel(this@PhoneEnterPasswordActivity) }, 3000)
                // Cancels a previous snapchat request still pending so that only the newest call
                // is kept in pendingRequest.
                if (pendingRequest != null) {
                    pendingRequest?.cancel()
                }
                pendingRequest = CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin("", accessToken, 10)
            }

            override fun onStart() {

            }

            override fun onError(exception: LoginException) {
                toast(exception.message)
            }
        })
    }

    /**
     * Final step of a successful login: once the current user info is updated, the dialog closes
     * and this screen finishes.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo?) {
        getDialogManager().dismissDialog()
        finish()
    }

    /**
     * Finishes without dismissing the dialog, unlike the user info update handler.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(userInfo: UserInfo?) {
        finish()
    }

    /**
     * Only removes every queued callback and message on the activity handler, which stops the
     * snapchat timeout; the dialog is left for the later user-info event.
     */
    @CoreEvent(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(accountInfo: CoreAccountInfo) {
        getHandler().removeCallbacksAndMessages(null)
    }

    /**
     * Keeps this activity open under the add-user-info screen; nothing here calls finish.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        getDialogManager().dismissDialog()
        PageNavigator.openAddUserInfo(this)
    }

    /**
     * 请求登录票据失败
     */
    @CoreEvent(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(error: String?) {
        // Does not clear handler callbacks, so a pending snapchat timeout can still fire
        // afterwards.
        getDialogManager().dismissDialog()
        toast(error)
    }

    /**
     * 登录失败
     *
     * @param error error msg
     * @param type login type
     */
    @CoreEvent(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(error: String, type: Int) {
        // Clears the snapchat timeout before showing the error, so the already finished request is
        // not cancelled later.
        getHandler().removeCallbacksAndMessages(null)
        getDialogManager().dismissDialog()
        toast(error)
        // Only a failure of type 9 also calls googleSignOut; other types just close the dialog and
        // show the toast.
        if (type == 9){
            FlavorHandlerProxy.getInstance().googleSignOut(this)
        }
    }

    /**
     * Takes the activity as a parameter but cancels this instance's pendingRequest; when called
     * from the postDelayed in snapchatLogin, both refer to the same activity.
     */
    private fun dismissAndCancel(activity: PhoneEnterPasswordActivity) {
        activity.getDialogManager().dismissDialog()
        pendingRequest?.cancel()
    }
}
