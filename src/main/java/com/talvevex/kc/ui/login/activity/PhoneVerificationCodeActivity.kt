/*
 * Screen that asks for the SMS code sent to the phone number passed in the launch extras.
 * Depending on goPage, it either verifies the code on the server and opens the set-password
 * screen, or hands the code to the auth core for an SMS login. A Chronometer counts down to a base
 * set two minutes ahead, and its tick listener keeps resendEnabled and remainingSeconds up to date
 * for onClick to read. The @CoreClient methods receive auth and user events asynchronously, close
 * the progress dialog, clear pending handler posts, and then finish or navigate away.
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
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.widget.AppToolBar
import app.config.AppEnvironment
import retrofit2.Call
import app.proxy.FlavorHandlerProxy
import app.sdk.LoginCallback
import com.blankj.utilcode.util.StringUtils
import device.DeviceIdHelper
import okhttp3.ResponseBody
import java.util.concurrent.TimeUnit

/**
 * 验证码输入界面
 */
class PhoneVerificationCodeActivity : AbsBaseActivity(), View.OnClickListener {
    private lateinit var toolbar: AppToolBar
    private lateinit var phoneNumberText: TextView
    private lateinit var huaweiLoginView: TextView
    private lateinit var snapchatLoginView: TextView
    private lateinit var nextButton: ShapeButton
    private lateinit var codeInputView: VerificationCodeView
    private lateinit var resendTimer: Chronometer
    /**
     * Holds the latest ThirdLogin call started after a Snapchat success; any earlier call is
     * cancelled before a new one is stored, and the delayed task cancels it again after three
     * seconds.
     */
    private var smsCall: Call<ResponseBody>? = null
    /**
     * Any other value, including the default 0 when the extra is missing, makes the next button do
     * nothing.
     */
    private var goPage = 0// 为 1 时验证后前往设置密码页面，为 2 时验证码登录
    /**
     * Only the chronometer tick listener writes this; it stays false until the countdown reaches
     * zero.
     */
    private var resendEnabled = false// 重发按钮是否可以点击
    /**
     * Whole seconds left, truncated from the millisecond difference, so 119500 ms gives 119; it is
     * used in both the countdown text and the early-resend toast.
     */
    private var remainingSeconds = 0 // 重发验证码剩余时间
    /**
     * Both the number and areaCode stay empty when the launch extras are absent, and both are sent
     * with every SMS request.
     */
    private var telephoneNumber = ""// 手机号
    private var areaCode = ""

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(accountInfo: CoreAccountInfo) {
        // Drops every pending runnable on the handler, including the three-second dialog timeout
        // posted after a Snapchat success.
        handler.removeCallbacksAndMessages(null)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(error: String, loginType: Int) {
        // Pending handler posts are cleared before the error is shown, so the Snapchat timeout
        // cannot fire afterwards.
        handler.removeCallbacksAndMessages(null)
        dialogManager.dismissDialog()
        toast(error)

        // 谷歌登录失败退出
        if (loginType == 9) {
            FlavorHandlerProxy.getInstance().googleSignOut(this@PhoneVerificationCodeActivity)
        }
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(error: String?) {
        dialogManager.dismissDialog()
        toast(error)
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        dialogManager.dismissDialog()
        // Opens the add-user-info screen without finishing this one.
        PageNavigator.openAddUserInfo(this@PhoneVerificationCodeActivity)
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(userInfo: UserInfo?) {
        // Finishes the screen once registration completes; the dialog is not dismissed here.
        finish()
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(userInfo: UserInfo?) {
        dialogManager.dismissDialog()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_phone_verification_code)
        // The extras are read before initContentView, because that method sends the first SMS
        // using areaCode and telephoneNumber.
        val bundle = intent.extras
        if (bundle != null) {
            telephoneNumber = bundle.getString("extra_telephone_number", "")
            areaCode = bundle.getString("extra_area_code", "")
            goPage = bundle.getInt("extra_go_page", 0)
        }

        initTitleBar()
        initContentView()
    }

    override fun initTitleBar() {
        // This must run before initContentView, which passes toolbar to back().
        toolbar = findViewById(R.id.toolbar)
    }

    private fun initContentView() {
        phoneNumberText = findView(
            R.id.tv_ac_phone_verification_code_phone_number
        )
        huaweiLoginView =
            findView(R.id.tv_ac_kk_login_type_select_huawei_login)
        snapchatLoginView =
            findView(R.id.tv_ac_kk_login_type_select_snapchat_login)
        nextButton = findView(R.id.btn_ac_phone_verification_code_next)
        resendTimer =
            findView(R.id.chronometer_ac_phone_verification_code_resend)
        codeInputView =
            findView(R.id.vcv_ac_phone_verification_code)
        // The Huawei entry is hidden unless the environment enables it.
        huaweiLoginView.visibility =
            if (AppEnvironment.isHuaweiLoginEnabled()) View.VISIBLE else View.GONE
        back(toolbar)
        resendTimer.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        huaweiLoginView.setOnClickListener(this)
        snapchatLoginView.setOnClickListener(this)
        // Both insert and delete re-check the length, so the next button is enabled only while
        // exactly six characters are entered.
        codeInputView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun onInputComplete() {
                nextButton.isEnabled = codeInputView.inputContent.length == 6
            }

            override fun onInputDeleted() {
                nextButton.isEnabled = codeInputView.inputContent.length == 6
            }
        })
        // The first tick after sendSmsCode starts the chronometer replaces this text with the
        // countdown.
        resendTimer.setText(R.string.send)
        // Sends the first code as soon as the screen opens; this also moves the chronometer base
        // two minutes ahead and starts it.
        sendSmsCode()
        resendTimer.onChronometerTickListener =
            Chronometer.OnChronometerTickListener {
                // The base is the deadline, so diff is the number of milliseconds left. For
                // example, a send at elapsed 10000 gives a base of 130000, and a tick at 70400
                // yields a diff of 59600 and remainingSeconds of 59.
                val present = SystemClock.elapsedRealtime()
                val diff = resendTimer.base - present
                remainingSeconds = (diff / 1000).toInt()
                // While time remains, resending stays disabled and the button shows the unable
                // background.
                if (diff > 0) {
                    resendTimer.text = StringFormatUtil.format(
                        StringUtils.getString(R.string.resend_times),
                        remainingSeconds
                    )
                    resendEnabled = false
                    resendTimer.setBackgroundResource( R.drawable.bg_phone_login_btn_unable_selector)
                } else {
                    // After the deadline the chronometer stops ticking, so resendEnabled stays
                    // true until sendSmsCode moves the base forward and restarts it.
                    resendTimer.stop()
                    resendTimer.text =
                        getString(R.string.repeat_send_has_blank)
                    resendEnabled = true
                    resendTimer.setBackgroundResource(R.drawable.bg_phone_login_btn_selector)
                }
            }
        phoneNumberText.text = getString(
            R.string.area_code_phone_number,
            areaCode,
            telephoneNumber
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // With goPage 1 the code is verified here, and the set-password screen opens on
            // success. With goPage 2 the code goes to the auth core, and the result is expected
            // through the @CoreClient methods.
            R.id.btn_ac_phone_verification_code_next -> {
                val code = codeInputView.inputContent
                if (goPage == 1) {
                    verifySmsCode(1, code!!)
                } else if (goPage == 2) {
                    dialogManager.showProgressDialog(this)
                    CoreImplManager.getCore(ICoreAuthCore::class.java)
                        .smsLogin(areaCode, telephoneNumber, code)
                }
            }
            // Before the countdown ends, a tap only reports the seconds left; afterwards it sends
            // a new code and restarts the two-minute wait.
            R.id.chronometer_ac_phone_verification_code_resend -> if (!resendEnabled) {
                toast(
                    StringFormatUtil.format(
                        StringUtils.getString(
                            R.string.resent_sms_code_tips
                        ), remainingSeconds
                    )
                )
            } else {
                sendSmsCode()
            }
            R.id.tv_ac_kk_login_type_select_huawei_login -> loginWithHuawei()
            R.id.tv_ac_kk_login_type_select_snapchat_login -> loginWithSnapchat()
            else -> {
            }
        }
    }

    /**
     * @param type    为 1 时验证成功后前往设置密码页面
     * @param smsCode 验证码
     */
    private fun verifySmsCode(type: Int, smsCode: String) {
        // Posts the code with actionType set to type. On code 200 with a non-empty data object, it
        // reads sign and timestamp and, when type is 1, forwards them with the phone number to
        // PhoneSetPasswordActivity. A non-200 reply shows the server message, and a request error
        // only closes the dialog.
        dialogManager.showProgressDialog(this)
        val params = CoreParamUtil.getDefaultParam()
        params["IMEI"] = DeviceIdHelper.getDeviceId(
            BaseApp.getInstance()
        )
        params["actionType"] = type.toString()
        params["phoneCode"] = areaCode
        params["phoneNum"] = telephoneNumber
        params["code"] = smsCode
        RxNetClient.getInstance().request(
            UriProvider.getPhoneVerifySmsCode(),
            params,
            object :
                RxNetClient.ResponseCallback<SafeJsonObject>() {
                override fun onError(e: Exception) {
                    dialogManager.dismissDialog()
                }

                override fun onResponse(response: SafeJsonObject) {
                    dialogManager.dismissDialog()
                    val code = response.optInt("code")
                    if (code == 200) {
                        val data = response.optJSONObject("data")
                        // When data is empty nothing follows. This screen also stays open
                        // underneath PhoneSetPasswordActivity after it starts.
                        if (EmptyUtils.isNotEmpty(data)) {
                            val sign = data.optString("sign")
                            val timestamp = data.optString("timestamp")
                            if (type == 1) {
                                val intent = Intent(
                                    this@PhoneVerificationCodeActivity,
                                    PhoneSetPasswordActivity::class.java
                                )
                                intent.putExtra("extra_telephone_number", telephoneNumber)
                                intent.putExtra("extra_area_code", areaCode)
                                intent.putExtra("extra_sign", sign)
                                intent.putExtra("extra_timestamp", timestamp)
                                intent.putExtra("extra_set_password_type", 0)
                                startActivity(intent)
                            }
                        }
                    } else {
                        toast(response.optString("message"))
                    }
                }
            })
    }

    private fun sendSmsCode() {
        // The countdown restarts before the request is sent, so the two-minute wait applies
        // whatever the request returns.
        resendTimer.base = SystemClock.elapsedRealtime() + TimeUnit.MINUTES.toMillis(2)
        resendTimer.start()
        val params = CoreParamUtil.getDefaultParam()
        params["IMEI"] = DeviceIdHelper.getDeviceId(
            BaseApp.getInstance()
        )
        params["phoneCode"] = areaCode
        params["phoneNum"] = telephoneNumber
        params["smsType"] = "2"
        RxNetClient.getInstance().request(
            UriProvider.getUserSendSms(),
            params,
            object :
                RxNetClient.ResponseCallback<SafeJsonObject>() {
                // A request error shows nothing and leaves the countdown running.
                override fun onError(e: Exception) {}
                override fun onResponse(response: SafeJsonObject) {
                    val code = response.optInt("code")
                    if (code == 200) {
                        val data = response.optJSONObject("data")
                        if (EmptyUtils.isNotEmpty(data)) {
                            // A 200 code can still carry a non-zero result, in which case data.msg
                            // is shown instead of the sent notice; a non-200 reply shows nothing.
                            if (data.optInt("result") != 0) {
                                val errMsg = data.optString("msg")
                                toast(errMsg)
                            } else {
                                toast(R.string.verification_code_sent)
                            }
                        }
                    }
                }
            })
    }

    private fun loginWithHuawei() {
        // When checkThrottle reports a tap inside the 8000 ms window, the method returns early;
        // onFailure resets the throttle so a retry is not blocked.
        if (ThrottleUtils.checkThrottle(8000L)) {
            return
        }
        dialogManager.showProgressDialog(this)
        FlavorHandlerProxy.getInstance().hwLogin(this, object : LoginCallback {
            override fun onSuccess(openId: String?, accessToken: String?) {
                // Passes the open ID and access token to the auth core with login type 11, and
                // closes the dialog right after the call.
                CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin(
                    openId,
                    accessToken,
                    11
                )
                dialogManager.dismissDialog()
            }

            override fun onFailure(errMsg: String) {
                ThrottleUtils.resetThrottle()
                toast(AppUtil.getAppString(R.string.huawei_login_fail))
                dialogManager.dismissDialog()
            }
        })
    }

    private fun loginWithSnapchat() {
        // No throttle check or progress dialog is used here until the login kit reports success.
        FlavorHandlerProxy.getInstance().snapchatLogin(this, object : SnapLoginCallback {
            override fun onStart() {
            }

            override fun onSuccess(accessToken: String) {
                dialogManager.showProgressDialog(this@PhoneVerificationCodeActivity)
                // Three seconds later the dialog is closed and any pending call is cancelled.
                // onCoreLogin and onCoreLoginFail remove this post if their event arrives first.
                handler.postDelayed({
                    dialogManager.dismissDialog()
                    if (smsCall != null) {
                        smsCall!!.cancel()
                    }
                }, 3000)
                // Cancelling the earlier call first keeps only the newest ThirdLogin request
                // alive; this login passes an empty open ID with type 10.
                if (smsCall != null) {
                    smsCall!!.cancel()
                }
                smsCall = CoreImplManager.getCore(ICoreAuthCore::class.java).ThirdLogin("", accessToken, 10)
            }

            override fun onError(e: LoginException) {
                toast(e.message)
            }
        })
    }
}
