/*
 * Verifies the user's phone by SMS code as the step of password recovery, then hands off to
 * PhoneSetNewPasswordActivity. onCreate reads the phone number and area code from the intent and
 * sends an SMS at once, which also starts a 120-second countdown. The countdown runs on a
 * Chronometer that doubles as the resend button. The tick listener writes canResend and
 * remainingSeconds, and onClick reads them to allow or refuse a resend. A six-character code
 * enables Next, whose verify request opens the new-password screen on success. The @CoreClient
 * methods react to login and user events by dismissing the progress dialog, finishing or
 * navigating.
 */
package com.talvevex.kc.ui.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import com.ayome.sg.R
import com.hjq.shape.view.ShapeButton
import com.talvevex.kc.ui.widget.verificationcode.VerificationCodeView
import com.talvevex.kc.utils.PageNavigator
import com.belrorix.loginkit.exceptions.LoginException
import com.belrorix.loginkit.LoginCallback as SnapLoginCallback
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
import com.xiaofeng.xchat_framework.utils.EmptyUtils
import com.xiaofeng.xchat_framework.utils.StringFormatUtil
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import com.xiaofeng.xchat_framework.widget.AppToolBar
import retrofit2.Call
import app.proxy.FlavorHandlerProxy
import app.sdk.LoginCallback
import com.blankj.utilcode.util.StringUtils
import device.DeviceIdHelper
import okhttp3.ResponseBody

class PhoneForgotPasswordActivity : AbsBaseActivity(),
    View.OnClickListener {
    private lateinit var toolbar: AppToolBar
    private lateinit var phoneNumberView: TextView
    private lateinit var codeInputView: VerificationCodeView
    private lateinit var nextButton: ShapeButton
    private lateinit var resendChronometer: Chronometer

    /**
     * Holds the request returned by the Snapchat ThirdLogin call, so that a later login or the
     * 3-second timeout can cancel it.
     */
    private var pendingCall: Call<ResponseBody>? = null

    private var phoneNumber = ""

    private var areaCode = ""

    /**
     * Starts false and only the tick listener changes it, so a tap before the countdown ends only
     * shows a toast.
     */
    private var canResend = false

    /**
     * Whole seconds left, truncated by integer division: 119500 ms left gives 119.
     */
    private var remainingSeconds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_phone_forgot_password)
        // Absent extras leave both fields as empty strings, and these are then sent to the server
        // and shown as they are.
        intent.extras?.let {
            phoneNumber = it.getString(ARG_TELEPHONE_NUMBER, "")
            areaCode = it.getString(ARG_AREA_CODE, "")
        }

        toolbar = findViewById(R.id.toolbar)
        phoneNumberView = findView(R.id.tv_ac_phone_forgot_password_phone_number) as TextView
        codeInputView = findView(R.id.vcv_ac_phone_forgot_password) as VerificationCodeView
        nextButton = findView(R.id.btn_ac_phone_forgot_password_next) as ShapeButton
        resendChronometer = findView(R.id.chronometer_ac_phone_forgot_password_resend) as Chronometer
        back(toolbar)
        resendChronometer.setOnClickListener(this)
        nextButton.setOnClickListener(this)

        // A placeholder label; the first tick after sendSmsCode starts the chronometer overwrites
        // it with the countdown text.
        resendChronometer.setText(R.string.send)
        // Sends the first code as soon as the screen opens, with no tap needed.
        sendSmsCode()
        // Both callbacks apply the same rule, so deleting a digit disables Next again; Next is
        // enabled only at exactly 6 characters.
        codeInputView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun onInputComplete() {
                nextButton.isEnabled = codeInputView.inputContent.length == 6
            }

            override fun onInputDeleted() {
                nextButton.isEnabled = codeInputView.inputContent.length == 6
            }
        })
        resendChronometer.onChronometerTickListener = Chronometer.OnChronometerTickListener {
            // The base was set by sendSmsCode to now plus 120000 ms, so this is the time left in
            // that window and turns zero or negative once it has passed.
            val remainingTime = it.base - SystemClock.elapsedRealtime()
            remainingSeconds = (remainingTime / 1000).toInt()
            // While time remains, the button shows the unable background and the formatted
            // seconds; at 1500 ms left the text shows 1.
            if (remainingTime > 0) {
                resendChronometer.setBackgroundResource(R.drawable.bg_phone_login_btn_unable_selector)
                canResend = false
                it.text =
                    StringFormatUtil.format(
                        StringUtils.getString(R.string.resend_times),
                        remainingSeconds
                    )
            } else {
                // Stopping ends the ticks, so this branch runs once per countdown and re-enables
                // resend.
                resendChronometer.stop()
                it.text = getString(R.string.repeat_send_has_blank)
                canResend = true
                resendChronometer.setBackgroundResource(R.drawable.bg_phone_login_btn_selector)
            }
        }
        // Fills the area_code_phone_number format with the area code first and the number second.
        phoneNumberView.text = getString(R.string.area_code_phone_number, areaCode, phoneNumber)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ac_phone_forgot_password_next -> {
                // actionType 3 selects the password-recovery path in verifySmsCode; the code text
                // is sent exactly as typed.
                verifySmsCode(3, codeInputView.inputContent)
            }
            R.id.chronometer_ac_phone_forgot_password_resend -> {
                // During the countdown a tap only reports remainingSeconds from the last tick and
                // sends nothing.
                if (canResend) {
                    sendSmsCode()
                } else {
                    toast(
                        StringFormatUtil.format(
                            StringUtils.getString(R.string.resent_sms_code_tips),
                            remainingSeconds
                        )
                    )
                }
            }
            R.id.tv_ac_kk_login_type_select_huawei_login -> {
                startHuaweiLogin()
            }
            R.id.tv_ac_kk_login_type_select_snapchat_login -> {
                startSnapchatLogin()
            }
            else -> {}
        }
    }

    private fun startHuaweiLogin() {
        // Returns at once when checkThrottle(8000L) is true; onFailure calls resetThrottle, so a
        // failed attempt does not block the next one.
        if (ThrottleUtils.checkThrottle(8000L)) {
            return
        }
        getDialogManager().showProgressDialog(this)
        FlavorHandlerProxy.getInstance().hwLogin(this, object : LoginCallback {
            override fun onSuccess(unionId: String, token: String) {
                // Passes type 11 with the union id and token. The dialog is dismissed right after
                // this call returns, not when a login result arrives.
                CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin(
                    unionId,
                    token,
                    11
                )
                getDialogManager().dismissDialog()
            }

            override fun onFailure(msg: String) {
                ThrottleUtils.resetThrottle()
                toast(AppUtil.getString(R.string.huawei_login_fail))
                getDialogManager().dismissDialog()
            }

        })
    }

    private fun sendSmsCode() {
        // 开启倒计时
        resendChronometer.base = SystemClock.elapsedRealtime() + 120 * 1000
        resendChronometer.start()

        // smsType "2" goes with the phone fields and the device id on top of the default
        // parameters.
        val paramsEntity = CoreParamUtil.getDefaultParam()
        paramsEntity.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()))
        paramsEntity.put("phoneCode", areaCode)
        paramsEntity.put("phoneNum", phoneNumber)
        paramsEntity.put("smsType", "2")
        RxNetClient.getInstance()
            .request(
                UriProvider.getUserSendSms(),
                paramsEntity,
                object :
                    RxNetClient.ResponseCallback<SafeJsonObject>() {
                    override fun onResponse(response: SafeJsonObject) {
                        // Non-200 codes return without any message, and onError below is empty, so
                        // a failed send shows nothing to the user.
                        if (response.optInt("code") != 200) {
                            return
                        }
                        val jsonObject = response.optJSONObject("data")
                        if (EmptyUtils.isNotEmpty(jsonObject)) {
                            // A non-zero result shows the server's msg text; zero confirms the
                            // code was sent.
                            if (jsonObject!!.optInt("result") != 0) {
                                val message = jsonObject.optString("msg")
                                toast(message)
                            } else {
                                toast(R.string.verification_code_sent)
                            }
                        }
                    }

                    override fun onError(e: Exception) {
                    }

                })
    }

    /**
     * On success a progress dialog is shown and a 3-second runnable is posted that dismisses it
     * and cancels pendingCall. onCoreLogin and onCoreLoginFail clear the handler so that timeout
     * does not fire after a result.
     */
    private fun startSnapchatLogin() {
        FlavorHandlerProxy.getInstance().snapchatLogin(
            this,
            object : SnapLoginCallback {
                override fun onError(p0: LoginException) {
                    toast(p0.message)
                }

                override fun onStart() {
                }

                override fun onSuccess(accessToken: String) {
                    getDialogManager().showProgressDialog(this@PhoneForgotPasswordActivity)
                    handler.postDelayed({
                        getDialogManager().dismissDialog()
                        pendingCall?.cancel()
                    }, 3000)
                    // Cancels any earlier request before it is replaced, so only the latest call
                    // stays tracked.
                    pendingCall?.cancel()
                    // Sends an empty union id, the Snapchat access token and type 10.
                    pendingCall = CoreImplManager.getCore(ICoreAuthCore::class.java)
                        .ThirdLogin("", accessToken, 10)
                }

            })
    }

    // actionType=3 找回密码
    private fun verifySmsCode(actionType: Int, smsCode: String) {
        // Every path through onResponse and onError dismisses this dialog first.
        getDialogManager().showProgressDialog(this)
        val paramsEntity = CoreParamUtil.getDefaultParam()
        paramsEntity.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()))
        paramsEntity.put("actionType", actionType.toString())
        paramsEntity.put("phoneCode", areaCode)
        paramsEntity.put("phoneNum", phoneNumber)
        paramsEntity.put("code", smsCode)
        RxNetClient.getInstance()
            .request(
                UriProvider.getPhoneVerifySmsCode(),
                paramsEntity,
                object :
                    RxNetClient.ResponseCallback<SafeJsonObject>() {
                    override fun onResponse(response: SafeJsonObject) {
                        getDialogManager().dismissDialog()
                        val code = response.optInt("code")
                        // A 200 with empty data only closes the dialog; other codes show the
                        // response's message field.
                        if (code == 200) {
                            val jsonObject = response.optJSONObject("data")
                            if (EmptyUtils.isNotEmpty(jsonObject)) {
                                val sign = jsonObject!!.optString("sign")
                                val timestamp = jsonObject.optString("timestamp")
                                if (actionType == 3) { // 找回密码
                                    val intent = Intent(
                                        this@PhoneForgotPasswordActivity,
                                        PhoneSetNewPasswordActivity::class.java
                                    )
                                    intent.putExtra(
                                        ARG_TELEPHONE_NUMBER,
                                        phoneNumber
                                    )
                                    intent.putExtra(
                                        ARG_AREA_CODE,
                                        areaCode
                                    )
                                    // sign and timestamp come from the verify response and go to
                                    // the next screen under their own extra keys, alongside the
                                    // phone fields.
                                    intent.putExtra("extra_sign", sign)
                                    intent.putExtra(
                                        "extra_timestamp",
                                        timestamp
                                    )
                                    this@PhoneForgotPasswordActivity.startActivity(intent)
                                    // Finishing removes this screen, so Back from the new-password
                                    // screen does not return to code entry.
                                    finish()
                                }
                            }
                        } else {
                            toast(response.optString("message"))
                        }
                    }

                    override fun onError(e: Exception) {
                        getDialogManager().dismissDialog()
                    }

                })
    }

    /**
     * Runs on the IUserClient register event and closes this screen.
     */
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(userInfo: UserInfo?) {
        finish()
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo?) {
        getDialogManager().dismissDialog()
        finish()
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(accountInfo: CoreAccountInfo) {
        // Removes every callback and message posted to handler, including the Snapchat 3-second
        // timeout.
        handler.removeCallbacksAndMessages(null)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(error: String, type: Int) {
        // Clears the pending timeout, closes the dialog and shows the error. Type 9 also triggers
        // googleSignOut through the flavor proxy.
        handler.removeCallbacksAndMessages(null)
        getDialogManager().dismissDialog()
        toast(error)
        if (type == 9) {
            FlavorHandlerProxy.getInstance().googleSignOut(this)
        }
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(error: String?) {
        // Dismisses the dialog and shows the error text, which may be null.
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        getDialogManager().dismissDialog()
        PageNavigator.openAddUserInfo(this@PhoneForgotPasswordActivity)
    }

    companion object {
        /**
         * These keys are written into the intent for PhoneSetNewPasswordActivity, and onCreate
         * reads the same keys from its own intent.
         */
        private const val ARG_TELEPHONE_NUMBER = "extra_telephone_number"
        private const val ARG_AREA_CODE = "extra_area_code"
    }

}
