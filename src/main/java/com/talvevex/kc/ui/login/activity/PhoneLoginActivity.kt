/*
 * Drives phone-number login, plus Huawei and Snapchat third-party login. On creation it binds the
 * views and picks a default dialing code through loadCountryList. That method prefers a country
 * list cached in preferences for 24 hours and otherwise fetches and caches a fresh one. The area
 * code held in areaCode and the typed number together decide whether the next button is enabled.
 * Next posts both to a check endpoint, whose goPage value picks the verification-code or password
 * screen. Third-party tokens go to ICoreAuthCore.ThirdLogin, and the @CoreClient callbacks clear
 * pending handler work, dismiss the progress dialog and finish or route onward.
 */
package com.talvevex.kc.ui.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ayome.sg.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hjq.shape.view.ShapeButton
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.talvevex.kc.utils.ImageLoader2
import com.talvevex.kc.utils.PageNavigator
import com.belrorix.loginkit.LoginCallback as SnapLoginCallback
import com.belrorix.loginkit.exceptions.LoginException
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.CoreAccountInfo
import com.xiaofeng.xchat_core.auth.ICoreAuthClient
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingModel
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.VerifyPhoneUtils
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.EmptyUtils
import com.xiaofeng.xchat_framework.utils.PreferenceUtils
import com.xiaofeng.xchat_framework.utils.ThrottleUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import com.xiaofeng.xchat_framework.widget.AppToolBar
import retrofit2.Call
import app.proxy.FlavorHandlerProxy
import app.config.AppEnvironment
import app.sdk.LoginCallback
import app.select.CountrySelectDialog
import okhttp3.ResponseBody
import org.json.JSONObject
import java.util.ArrayList

/**
 * The activity is itself the click listener for every tappable view, and onClick tells them apart
 * by view id.
 */
class PhoneLoginActivity : AbsBaseActivity(), View.OnClickListener {

    private lateinit var toolbar: AppToolBar
    private lateinit var areaCodeView: TextView
    private lateinit var countryFlag: ImageView
    private lateinit var areaCodeArrow: ImageView
    private lateinit var phoneNumberInput: EditText
    private lateinit var huaweiLoginView: TextView
    private lateinit var snapchatLoginView: TextView
    private lateinit var nextButton: ShapeButton
    /**
     * Only the Snapchat path stores its call here; the Huawei path ignores what ThirdLogin
     * returns.
     */
    private var loginJob: Call<ResponseBody>? = null // 用于取消第三方登录请求
    /**
     * Dialing code of the chosen country, as text. It stays empty until the cache, the network
     * list or the picker sets it, and every validity check passes it to VerifyPhoneUtils.doValid
     * with the typed number.
     */
    private var areaCode: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_phone_login)
        toolbar = findViewById(R.id.toolbar)
        areaCodeView = findView(R.id.tv_ac_phone_login_phone_area_code)
        countryFlag = findView(R.id.iv_ac_phone_login_phone_country)
        areaCodeArrow = findView(R.id.iv_ac_phone_login_phone_area_code)
        phoneNumberInput = findView(R.id.et_ac_phone_login_phone_number)
        nextButton = findView(R.id.btn_ac_phone_login_next)
        huaweiLoginView = findView(R.id.tv_ac_kk_login_type_select_huawei_login)
        snapchatLoginView = findView(R.id.tv_ac_kk_login_type_select_snapchat_login)
        back(toolbar)
        areaCodeView.setOnClickListener(this)
        areaCodeArrow.setOnClickListener(this)
        countryFlag.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        huaweiLoginView.setOnClickListener(this)
        snapchatLoginView.setOnClickListener(this)
        // The Huawei entry is hidden unless AppEnvironment enables it, so loginWithHuawei can only
        // be reached in that case.
        huaweiLoginView.visibility = if (AppEnvironment.isHuaweiLoginEnabled()) View.VISIBLE else View.GONE


        // Re-validates on every edit using the current areaCode. Changing only the area code does
        // not fire this watcher, so the picker repeats the check itself.
        phoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                nextButton.isEnabled = VerifyPhoneUtils.doValid(areaCode, s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Runs last, because it writes into the area-code label and flag view bound above.
        loadCountryList()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The label, the arrow and the flag all open the same picker.
            R.id.iv_ac_phone_login_phone_area_code, R.id.tv_ac_phone_login_phone_area_code, R.id.iv_ac_phone_login_phone_country -> {
                showAreaCodePicker()
            }

            R.id.btn_ac_phone_login_next -> {
                checkPhoneLogin()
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
     * Chooses the country shown by default. A cache younger than 24 hours (24*60*60*1000 =
     * 86,400,000 ms) is searched first, and a match on the client abbreviation returns at once
     * with no network call. Otherwise the list is fetched, saved with a new timestamp and searched
     * again, so a stale or unmatched cache still leads to one request.
     */
    private fun loadCountryList() {
        val lastTime = PreferenceUtils.getLong("user_country_time")
        if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000) {
            val cacheList = readCachedCountries()
            if (EmptyUtils.isNotEmpty(cacheList)) {
                val size = cacheList.size
                // Holds the entry whose abbreviation is "SA", seen while scanning. If the list has
                // no such entry, the fallback stays an empty string.
                var sdefaultCountry: String = ""
                var sdefaultPhoto: String? = ""
                for (i in 0 until size) {
                    if ("SA"==cacheList.get(i).abbreviation){
                        sdefaultCountry=cacheList.get(i).num.toString()
                        sdefaultPhoto=cacheList.get(i).photoUrl
                    }
                    if (cacheList.get(i).abbreviation.equals(CoreImplManager.getCore(VersionsCore::class.java).clientAbbr)) {
                        areaCode = cacheList.get(i).num.toString()
                        areaCodeView.text =
                            getString(R.string.region_area_code, cacheList.get(i).num.toString())
                        ImageLoader2.loadObjectWithPlaceholder(
                            countryFlag,
                            cacheList.get(i).photoUrl,
                            R.drawable.ic_conntry_default
                        )
                        // This return ends loadCountryList itself, so the network request below is
                        // skipped.
                        return
                    }
                }
                //没有当前客户端的国家，那就设置默认国家
                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = sdefaultCountry
                    areaCodeView.text =
                        getString(R.string.region_area_code, sdefaultCountry)
                    ImageLoader2.loadObjectWithPlaceholder(
                        countryFlag,
                        sdefaultPhoto,
                        R.drawable.ic_conntry_default
                    )
                }
            }
        }

        // Its result replaces the fallback only on a clientAbbr match. A failed request is ignored
        // and leaves whatever the cache step set.
        CoreRoomSettingModel().getCountryList(object :
            RxNetClient.ResponseCallback<JsonObject>() {

            override fun onError(e: Exception) {}
            override fun onResponse(response: JsonObject) {
                if (response.get("code").asInt == 200) {
                    val data = response.get("data").asJsonArray
                    // An empty data array touches neither the cache nor the current selection.
                    if (!EmptyUtils.isNotEmpty(data)) {
                        return
                    }
                    // The list and its timestamp are written together; they are the two keys the
                    // 24-hour check above reads back.
                    PreferenceUtils.saveString("user_country_list", com.blankj.utilcode.util.GsonUtils.toJson(data))
                    PreferenceUtils.saveLong("user_country_time", System.currentTimeMillis())
                    val countryList: MutableList<CoreUserCountryBean>
                    countryList = toCountryBeans(data)
                    if (EmptyUtils.isNotEmpty(countryList)) {
                        val size = countryList.size
                        for (i in 0 until size) {
                            if ((countryList.get(i).abbreviation == CoreImplManager.getCore(
                                    VersionsCore::class.java
                                ).clientAbbr)
                            ) {
                                areaCode = countryList.get(i).num.toString()
                                areaCodeView.text =
                                    getString(
                                        R.string.region_area_code,
                                        countryList.get(i).num.toString()
                                    )
                                ImageLoader2.loadObjectWithPlaceholder(
                                    countryFlag,
                                    countryList.get(i).photoUrl,
                                    R.drawable.ic_conntry_default
                                )
                                return
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Parses the stored JSON text back into beans. A missing or malformed entry throws inside the
     * try and yields an empty list, which the caller treats as no cache.
     */
    private fun readCachedCountries(): ArrayList<CoreUserCountryBean> {
        return try {
            val arr = com.blankj.utilcode.util.GsonUtils.fromJson(
                PreferenceUtils.getString("user_country_list"), JsonArray::class.java
            )
            toCountryBeans(arr)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    private fun loginWithHuawei() {
        // A true result means a call came within the 8000 ms window, so repeated taps do not start
        // a second Huawei sign-in.
        if (ThrottleUtils.checkThrottle(8000L)) {
            return
        }
        getDialogManager().showProgressDialog(this)
        FlavorHandlerProxy.getInstance()
            .hwLogin(this, object : LoginCallback {
                override fun onSuccess(unionId: String, idToken: String) {
                    // This path passes the union id, the id token and type 11. The dialog is
                    // dismissed right after the call, not when a login result arrives.
                    CoreImplManager.getCore(ICoreAuthCore::class.java)
                        .ThirdLogin(unionId, idToken, 11)
                    getDialogManager().dismissDialog()
                }

                override fun onFailure(msg: String) {
                    toast(AppUtil.getAppString(R.string.huawei_login_fail))
                    // Clearing the throttle lets the user retry at once instead of waiting out the
                    // 8000 ms window.
                    ThrottleUtils.resetThrottle()
                    getDialogManager().dismissDialog()
                }

            })
    }

    /**
     * Unlike the Huawei path there is no throttle here. Overlapping requests are handled by
     * cancelling loginJob instead.
     */
    private fun loginWithSnapchat() {
        FlavorHandlerProxy.getInstance()
            .snapchatLogin(this, object : SnapLoginCallback {
                override fun onStart() {}
                override fun onError(exception: LoginException) {
                    toast(exception.message)
                }

                override fun onSuccess(accessToken: String) {

                    getDialogManager().showProgressDialog(this@PhoneLoginActivity)

                    // A 3000 ms timeout hides the dialog and cancels the call unless something
                    // removes it first. onCoreLogin and onCoreLoginFail clear all handler
                    // callbacks, which drops this timeout.
                    getHandler().postDelayed({
                        getDialogManager().dismissDialog()
                        loginJob?.cancel()
                    }, 3000)

                    // Cancels an earlier request before the new Call replaces it, so only the
                    // latest token's request remains to be cancelled or timed out.
                    loginJob?.cancel()
                    // This path passes an empty first argument, the access token and type 10. The
                    // returned Call is kept so it can be cancelled.
                    loginJob = CoreImplManager.getCore(ICoreAuthCore::class.java)
                        .ThirdLogin("", accessToken, 10)
                }
            })
    }

    /**
     * Returns an empty list for a null or empty array. Each bean gets select = 1 only when its
     * non-empty abbreviation equals the current room info's country abbreviation, otherwise 0.
     * With no room info, clientCountry is null and every bean gets 0.
     */
    private fun toCountryBeans(arr: JsonArray?): ArrayList<CoreUserCountryBean> {
        if (EmptyUtils.isNotEmpty(arr)) {
            val clientCountry: String? = AvRoomDataManager.get().getRoomInfo()?.getCountryAbbreviation()
            val countryList: ArrayList<CoreUserCountryBean> =
                ArrayList<CoreUserCountryBean>()
            val size = arr!!.size()
            for (i in 0 until size) {
                val obj = arr.get(i)
                val coreUserCountryBean = CoreUserCountryBean(obj.asJsonObject)
                coreUserCountryBean.setSelect(if (!TextUtils.isEmpty(coreUserCountryBean.getAbbreviation()) && (coreUserCountryBean.getAbbreviation() == clientCountry)) 1 else 0)
                countryList.add(coreUserCountryBean)
            }
            return countryList
        }
        return ArrayList()
    }

    /**
     * Sends the current uid, ticket, areaCode and typed number. The progress dialog is dismissed
     * on both error and response, before any routing happens.
     */
    private fun checkPhoneLogin() {
        getDialogManager().showProgressDialog(this)
        val phoneNum = phoneNumberInput.text.toString()
        val param = CoreParamUtil.getDefaultParam()
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore::class.java).getCurrentUid())
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).getTicket())
        param.put("phoneCode", areaCode)
        param.put("phoneNum", phoneNum)
        RxNetClient.getInstance().post(
            UriProvider.getPhoneCheckLogin(),
            param,
            object : RxNetClient.ResponseCallback<SafeJsonObject>() {
                override fun onError(error: Exception) {
                    getDialogManager().dismissDialog()
                }

                override fun onResponse(response: SafeJsonObject) {
                    getDialogManager().dismissDialog()
                    // A non-200 code or empty data ends here with no message, and the dialog is
                    // already gone.
                    if (response.optInt("code") == 200) {
                        val data: JSONObject? = response.optJSONObject("data")
                        if (EmptyUtils.isNotEmpty(data)) {
                            // Routing by goPage: 1 and 2 open PhoneVerificationCodeActivity and
                            // pass goPage on. 3 opens PhoneEnterPasswordActivity without a goPage
                            // extra. Any other value, including a missing field that optInt reads
                            // as 0, does nothing.
                            val goPage = data!!.optInt("goPage")
                            if (goPage != 1) {
                                if (goPage != 2) {
                                    if (goPage == 3) {
                                        val passwordIntent = Intent(this@PhoneLoginActivity, PhoneEnterPasswordActivity::class.java)
                                        passwordIntent.putExtra("extra_telephone_number", phoneNum)
                                        passwordIntent.putExtra("extra_area_code", areaCode)
                                        startActivity(passwordIntent)
                                        return
                                    }
                                    return
                                }
                                val intent = Intent(this@PhoneLoginActivity, PhoneVerificationCodeActivity::class.java)
                                intent.putExtra("extra_telephone_number", phoneNum)
                                intent.putExtra("extra_area_code", areaCode)
                                intent.putExtra("extra_go_page", goPage)
                                startActivity(intent)
                                return
                            }
                            val intent = Intent(
                                this@PhoneLoginActivity,
                                PhoneVerificationCodeActivity::class.java
                            )
                            intent.putExtra("extra_telephone_number", phoneNum)
                            intent.putExtra("extra_area_code", areaCode)
                            intent.putExtra("extra_go_page", goPage)
                            startActivity(intent)
                        }
                    }
                }
            })
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLogin(info: CoreAccountInfo) {
        // Clears every pending handler message once login succeeds, including the Snapchat 3000 ms
        // timeout.
        getHandler().removeCallbacksAndMessages(null)
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreLoginFail(message: String, accountType: Int) {
        // The handler is cleared before the dialog is dismissed, so the Snapchat timeout cannot
        // fire again afterwards.
        getHandler().removeCallbacksAndMessages(null)
        getDialogManager().dismissDialog()
        toast(message)
        // Only account type 9 also calls googleSignOut on the proxy.
        if (accountType == 9) {
            FlavorHandlerProxy.getInstance().googleSignOut(this)
        }
    }

    @CoreClient(coreClientClass = ICoreAuthClient::class)
    fun onCoreRequestTicketFail(message: String?) {
        // Only dismisses the dialog and shows the message. Pending handler callbacks are left in
        // place, so a Snapchat timeout can still fire later.
        getDialogManager().dismissDialog()
        toast(message)
    }


    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreNeedCompleteInfo() {
        // Dismisses the dialog and opens the add-user-info screen, but this activity stays open.
        getDialogManager().dismissDialog()
        PageNavigator.openAddUserInfo(this)
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCoreRegister(info: UserInfo?) {
        // Closes the screen without dismissing the progress dialog, unlike
        // onCoreCurrentUserInfoUpdate.
        finish()
    }

    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoUpdate(info: UserInfo?) {
        getDialogManager().dismissDialog()
        finish()
    }

    private fun showAreaCodePicker() {
        // The arrow points up while the picker is showing. The callback set on the dialog sets it back
        // down.
        areaCodeArrow.setBackgroundResource(R.drawable.ic_up_select_country)
        // Confirming copies the selected bean's num into areaCode, then updates the label and
        // flag. With no selection, confirming only closes the dialog.
        CustomDialog.show(object : CountrySelectDialog() {
            override fun onBind(dialog: CustomDialog?, customView: View?) {
                super.onBind(dialog, customView)
                customView!!.findViewById<TextView>(R.id.tv_layout_search_country_pop_confirm)
                    .setOnClickListener {
                        var countryBean = adapter.getSelectedBean()
                        if (countryBean != null) {
                            areaCode = countryBean.num.toString()
                            areaCodeView.text = getString(R.string.region_area_code, areaCode)
                            ImageLoader2.loadObjectWithPlaceholder(
                                countryFlag,
                                countryBean.photoUrl,
                                R.drawable.ic_conntry_default
                            )
                            // Needed here because the text watcher fires only when the number text
                            // changes, not when the area code does.
                            nextButton.isEnabled = VerifyPhoneUtils.doValid(areaCode, phoneNumberInput.text.toString())
                        }
                        dialog!!.dismiss()
                    }
            }
        }, CustomDialog.ALIGN.BOTTOM)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                // Runs on every way the dialog can close, confirm or otherwise, so the arrow
                // always returns to pointing down.
                override fun onDismiss(dialog: CustomDialog?) {
                    areaCodeArrow.setBackgroundResource(R.drawable.ic_down_select_country)
                    super.onDismiss(dialog)
                }
            })
    }

    companion object {
    }
}
