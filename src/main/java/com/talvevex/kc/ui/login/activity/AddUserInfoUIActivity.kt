/*
 * Collects a nickname, a gender and an avatar on the first login, then sends them to the user core
 * and closes when the server confirms. onCreate fetches prepared data that prefills the nickname
 * and fills RandomNamePool, and choosing a gender shows one of that pool's avatars until the user
 * picks their own image. Submitting checks the nickname; a picked image is uploaded first and
 * reaches submitUserInfo through onCoreUpload, while a preset avatar goes straight to
 * submitUserInfo. Results come back as @CoreClient callbacks: success finishes the activity, and
 * failure dismisses the progress dialog so the user can retry.
 */
package com.talvevex.kc.ui.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.ayome.sg.R
import com.blankj.utilcode.util.KeyboardUtils
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.model.TResult
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.PictureMimeType
import com.talvevex.kc.ui.common.widget.CircleCompatImageView
import com.talvevex.kc.utils.RandomNamePool
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.DemoCache
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.file.ICoreFileCoreClient
import com.xiaofeng.xchat_core.linked.ICoreLinkedCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.manager.FlashManager
import com.xiaofeng.xchat_core.user.IUserClient
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_framework.coremanager.CoreClient
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.QiniuUploader
import com.xiaofeng.xchat_framework.utils.StringFormatUtil
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import com.xiaofeng.xchat_framework.widget.DialogButton
import app.util.StringUtils2
import vm.SimpleTextWatcher

import java.io.File

/**
 * 新用户首次登录时设置昵称、性别、头像
 */

class AddUserInfoUIActivity : TakePhotoActivity(), View.OnClickListener {
    /**
     * Set only by a real image choice (gallery, camera, takeSuccess or onActivityResult). While it
     * is false, each gender change replaces the avatar with a preset; once it is true, gender
     * changes leave the avatar alone.
     */
    private var avatarChanged = false
    /**
     * 0 means no gender chosen yet and makes isInputValid false; onSexChanged sets 1 for the male
     * button and 2 for the female one.
     */
    private var gender: Int = 0
    /**
     * Local image waiting to be uploaded; when it is non-null, submit uploads it instead of
     * sending avatarUrl directly.
     */
    private var avatarFile: File? = null
    /**
     * Holds either a preset value from RandomNamePool or the uploaded URL set in onCoreUpload;
     * submitUserInfo sends whatever is here.
     */
    private var avatarUrl: String = ""
    /**
     * Nickname prefilled from the server in onCreate, kept so submitUserInfo can tell whether the
     * user edited it.
     */
    private var nickName: String = ""

    /**
     * Upper bound used both for the typing toast and for the 3 to 30 range check on submit.
     */
    private var maxNickLength = 30

    /**
     * Builds a UserInfo for the current uid from the current form state and the linked channel
     * data, then hands it to IUserCore. The reply arrives later through
     * onCoreCurrentUserInfoComplete or onCoreCurrentUserInfoCompleteFaith.
     */
    private fun submitUserInfo() {
        // This local shadows the field of the same name, so the comparison below checks the typed
        // value against the prefilled one.
        val nickName = nicknameEdit.text.toString().trim()
        val userInfo = UserInfo()
        userInfo.uid = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
        if (TextUtils.isEmpty(nickName)) {
            toast(getString(R.string.nickname_cannot_empty));
            return
        }
        // Nick is sent only when it differs from the prefilled server value. Avatar is sent when
        // avatarChanged is true or a preset avatarUrl is set.
        if (nickName != this.nickName) {
            userInfo.nick = nickName
        }
        if (avatarChanged || avatarUrl.isNotEmpty()) {
            userInfo.avatar = avatarUrl
        }
        userInfo.gender = gender;
        // The progress dialog stays up until one of the completion callbacks dismisses it.
        dialogManager.showProgressDialog(this, getString(R.string.loading))
        var cpId = ""
        var channel = ""
        var uid = ""
        // When there is no linked info, channel, cpId and uid are all sent as empty strings.
        val info =
            CoreImplManager.getCore(ICoreLinkedCore::class.java).getmLinkedInfo()
        if (info != null) {
            channel = info.getmChannel()
            uid = info.getmRoomUid()
            cpId = info.getmUid()
        }

        CoreImplManager.getCore(IUserCore::class.java).requestCompleteUserInfo(userInfo, channel, cpId, uid)
        // The account's register flag is cleared and saved here, in the same call that sends the
        // request, without waiting for the completion callback.
        val authCore = CoreImplManager.getCore(ICoreAuthCore::class.java)
        if (authCore != null) {
            val account = authCore.currentAccount
            if (account != null) {
                account.setRegister(false)
                DemoCache.saveCurrentAccountInfo(account)
            }
        }

    }

    /**
     * Any change hides the keyboard. While no own image is chosen, selecting a gender stores the
     * value returned by pickManName or pickWomanName as avatarUrl and loads it into avatarView.
     * Switching male to female therefore replaces the preset avatar again.
     */
    private fun onSexChanged(group: RadioGroup?, checkedId: Int) {
        KeyboardUtils.hideSoftInput(this);
        var names: String? = ""
        when(checkedId) {
            R.id.rb_ac_kk_sign_up_info_male -> {
                gender = 1
                if (!avatarChanged) {
                    names = RandomNamePool.getInstance().pickManName()
                    avatarUrl = names
                    ImageLoader2.loadCircleUrl(
                        this,
                        names,
                        avatarView,
                        R.drawable.ic_default_empty_avatar
                    )
                }
            }
            R.id.rb_ac_kk_sign_up_info_female -> {
                gender = 2
                if (!avatarChanged) {
                    names = RandomNamePool.getInstance().pickWomanName()
                    avatarUrl = names
                    ImageLoader2.loadCircleUrl(
                        this,
                        names,
                        avatarView,
                        R.drawable.ic_default_empty_avatar
                    )
                }
            }
        }
        // Runs for every checked id, so the submit state follows the new gender even when the
        // avatar is untouched.
        submitView.isEnabled = isInputValid
    }

    private fun onNicknameFocusChanged(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    private lateinit var nicknameEdit: AppCompatEditText
    private lateinit var avatarView: CircleCompatImageView
    private lateinit var sexGroup: RadioGroup
    private lateinit var submitView: TextView
    private lateinit var clearView: AppCompatImageView

    /**
     * Binds the views and wires the listeners. Everything that changes the input ends by
     * recomputing submitView.isEnabled from isInputValid.
     */
    private fun initView() {
        nicknameEdit =
            findViewById(R.id.et_ac_kk_sign_up_info_nickname) as AppCompatEditText
        avatarView =
            findViewById(R.id.iv_ac_kk_sign_up_info_add_avatar) as CircleCompatImageView
        sexGroup = findViewById(R.id.rg_ac_kk_sign_up_info_sex) as RadioGroup
        submitView = findViewById(R.id.tv_submit) as TextView
        clearView = findViewById(R.id.iv_ac_kk_sign_up_info_clear_edittext) as AppCompatImageView

        LocaleUtils.setViewTextDirectionRtl(nicknameEdit)

        avatarView.setOnClickListener(this)
        sexGroup.setOnCheckedChangeListener { group, checkedId -> onSexChanged(group, checkedId) }
        submitView.setOnClickListener(this)
        clearView.setOnClickListener(this)
        // One watcher handles three jobs: it refreshes the submit state, strips a leading space,
        // and warns once the length reaches the limit.
        nicknameEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                submitView.isEnabled = isInputValid
                // 去掉开头的空格
                if (s.isNotEmpty()) {
                    if (s[0] == ' ') {
                        // The watcher is detached while it edits the buffer so that the delete
                        // does not call afterTextChanged again. Only the first character is
                        // dropped, so for "  ab" a single space remains until the next edit.
                        nicknameEdit.removeTextChangedListener(this)
                        s.delete(0, 1)
                        nicknameEdit.addTextChangedListener(this)
                    }
                }
                // The warning fires at 30 characters or more; the field itself is not cut here.
                if (s.length >= maxNickLength) {
                    toast(R.string.nick_name_length_limmit)
                }
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The clear button is shown only while the field has text; INVISIBLE keeps its
                // layout space.
                if (TextUtils.isEmpty(s)) {
                    clearView.visibility = View.INVISIBLE
                } else {
                    clearView.visibility = View.VISIBLE
                }
            }
        })
        nicknameEdit.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onNicknameFocusChanged(view, hasFocus) }
        KeyboardUtils.hideSoftInput(this);
        // Because isInputValid shows a toast when it returns false, this first check with an empty
        // form already shows one.
        submitView.isEnabled = isInputValid
    }

    /**
     * Opens the cropped-image picker. Only the first picked item is used; a GIF is refused with a
     * tip that includes VipManagerV2's level, and the avatar is left unchanged.
     */
    private fun openGallery() {
        MediaPickerUtils.selectCroppedImage(
            this,
            false,
            0f,
            0f,
            0,
            0,
            2,
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Both the MIME type and the path are checked, so a GIF is caught even when
                    // only one of them marks it.
                    if (PictureMimeType.isHasGif(result[0].mimeType) || PictureMimeType.isUrlHasGif(result[0].availablePath)) {
                        toast(
                            StringFormatUtil.format(
                                getString(R.string.upload_gif_avatar_tips),
                                VipManagerV2.getInstance().canGifHeadImgLevel()
                            )
                        )
                        return
                    }
                    // The file is only stored and previewed here; the upload waits until submit.
                    avatarFile = File(result[0].availablePath)

                    ImageLoader2.loadCircleUrl(
                        this@AddUserInfoUIActivity,
                        result[0].availablePath,
                        avatarView,
                        R.drawable.ic_default_empty_avatar
                    )
                    avatarChanged = true
                    submitView.isEnabled = isInputValid
                }

                override fun onCancel() {

                }
            })
    }


    /**
     * Same result handling as the gallery path, but without the GIF check.
     */
    private fun openCamera() {
        MediaPickerUtils.takePhotoDefault(this, true,object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                avatarFile = File(result[0].availablePath)
                ImageLoader2.loadCircleUrl(
                    this@AddUserInfoUIActivity,
                    result[0].availablePath,
                    avatarView,
                    R.drawable.ic_default_empty_avatar
                )
                avatarChanged = true
                submitView.isEnabled = isInputValid
            }

            override fun onCancel() {

            }

        })
    }


    /**
     * True only when the trimmed nickname is non-empty and a gender is chosen. Every read that
     * returns false also shows a toast, so each place that refreshes submitView can show one.
     */
    val isInputValid: Boolean
        get() {
            if (!StringUtils2.isNotEmpty(nicknameEdit.text.toString().trim())) {
                AppUtil.showToast(getString(R.string.please_set_nickname))
                return false;
            }
            if (gender != 0) {
                return true
            }
            AppUtil.showToast(this.getString(R.string.please_set_sex));
            return false
        }


    /**
     * For either request code, a successful result dismisses the dialog and marks the avatar as
     * changed; non-OK results return early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            dialogManager.dismissDialog()
            avatarChanged = true
        } else if (requestCode == 6709 && resultCode == Activity.RESULT_OK) {
            dialogManager.dismissDialog()
            avatarChanged = true;
        }
    }

    /**
     * Routes clicks on the avatar, the clear button and the submit button.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_ac_kk_sign_up_info_add_avatar -> {
                var buttons: MutableList<DialogButton> = arrayListOf()
                val albumButton = DialogButton(getString(R.string.photo_avatar)) { openGallery() }
                var button = DialogButton(getString(R.string.common_web_take_photos)){
                    openCamera();
                }
                // The camera button is added before the album button, so the popup lists it first.
                buttons.add(button)
                buttons.add(albumButton)
                dialogManager.showCommonPopupDialog(
                    buttons,
                    getString(R.string.common_cancel),
                    false
                )
            }
            R.id.iv_ac_kk_sign_up_info_clear_edittext -> {
                nicknameEdit.setText("")
            }
            R.id.tv_submit -> {
                val nickname = nicknameEdit.text.toString().trim()
                if (TextUtils.isEmpty(nickname)) {
                    toast(R.string.nickname_cannot_empty);
                    return
                }
                // The trimmed length must be between 3 and maxNickLength: "ab" (2) is rejected
                // with the range tip, while 3 to 30 characters pass.
                if (nickname.length < 3 || nickname.length > maxNickLength) {
                    AppUtil.showToast(
                        StringFormatUtil.format(
                            getString(R.string.edittext_input_words_count_tips),
                            3,
                            maxNickLength
                        )
                    );
                    return
                }
                // Uploading runs with the progress dialog shown. Both callbacks report through
                // CoreManager, so they reach onCoreUpload or onCoreUploadFail instead of
                // submitting directly.
                if (avatarFile != null) {
                    dialogManager.showProgressDialog(
                        this,
                        getString(R.string.uploading_please_wait)
                    )
                    QiniuUploader.getInstance().uploadImage(
                        CoreImplManager.getCore(
                            ICoreAuthCore::class.java
                        ).ticket,
                        CoreImplManager.getCore(
                            ICoreAuthCore::class.java
                        ).currentUid, 2, avatarFile, object : QiniuUploader.UploadCallback {
                            override fun onFailed(msg: String) {
                                AppUtil.showToast(msg)
                                CoreManager.notifyClients(ICoreFileCoreClient::class.java, "onCoreUploadFail");
                            }

                            // Any exception while notifying onCoreUpload is turned into the
                            // upload-failure notification, so the dialog still gets dismissed.
                            override fun onSuccess(url: String?) {
                                try {
                                    CoreManager.notifyClients(
                                        ICoreFileCoreClient::class.java,
                                        "onCoreUpload",
                                        *arrayOf<Any?>(url)
                                    )
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    CoreManager.notifyClients(ICoreFileCoreClient::class.java, "onCoreUploadFail");
                                }
                            }
                        })


                } else {
                    // With no local file, a preset avatarUrl from a gender choice is required;
                    // without one the submit stops with a toast.
                    if (StringUtils2.isEmpty(avatarUrl)) {
                        toast(R.string.please_upload_profile_picture);
                        return
                    }

                    submitUserInfo()
                }
            }
        }
    }


    // 用户信息完善成功
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoComplete(userInfo: UserInfo) {
        // On server confirmation, the third-party user info held by the auth core is cleared
        // before the activity closes.
        dialogManager.dismissDialog()
        CoreImplManager.getCore(ICoreAuthCore::class.java).setmThirdUserInfo(null)
        finish()
    }

    // 用户信息完善失败
    @CoreClient(coreClientClass = IUserClient::class)
    fun onCoreCurrentUserInfoCompleteFaith(error: String) {
        // The dialog is dismissed but the activity stays open, so the user can submit again.
        toast(error);
        dialogManager.dismissDialog()
    }

    // 上传头像图片成功
    @CoreClient(coreClientClass = ICoreFileCoreClient::class)
    fun onCoreUpload(url: String) {
        // The uploaded URL replaces any preset avatarUrl before submitUserInfo reads it, so the
        // server receives the upload.
        avatarUrl = url;
        dialogManager.dismissDialog()
        ImageLoader2.loadCircleUrl(
            this@AddUserInfoUIActivity,
            avatarUrl,
            avatarView,
            R.drawable.ic_default_empty_avatar
        )
        submitUserInfo();
    }

    // 上传头像图片失败
    @CoreClient(coreClientClass = ICoreFileCoreClient::class)
    fun onCoreUploadFail() {
        // Dismisses the progress dialog and recomputes the submit state, leaving avatarFile set so
        // the next submit tries the upload again.
        toast(R.string.upload_failure)
        dialogManager.dismissDialog()
        submitView.isEnabled = isInputValid
    }

    /**
     * Sets up the views, then asks IUserCore for prepared data. A response with code 200 supplies
     * the default nickname and the avatar list that RandomNamePool uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_sign_up_info)
        initView()
        setSwipeBackEnable(false);
        FlashManager.justFinished = true

        CoreImplManager.getCore(IUserCore::class.java).getUserPreare(object:RxNetClient.ResponseCallback<SafeJsonObject>(){
            override fun onResponse(response: SafeJsonObject) {
                // Any other code leaves nickName empty and the pool unloaded.
                if (response.getIntSafe("code")==200){
                    var data = response.getJsonObjectOrEmpty("data");
                    nickName = data.optString("nick");
                    var defaultAvatar = data.optJSONObject("defaultAvatarList")
                    RandomNamePool.getInstance().loadNames(defaultAvatar)

                    // Setting the text runs the watcher, so the clear button and submit state
                    // update and a leading space in the server nick gets stripped.
                    nicknameEdit.setText(nickName)
                }
            }

            override fun onError(e: java.lang.Exception?) {

            }

        })



    }


    /**
     * Leaving with back logs the session out and clears the third-party info, then passes the key
     * on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CoreImplManager.getCore(ICoreAuthCore::class.java).logout(this);
            CoreImplManager.getCore(ICoreAuthCore::class.java).setmThirdUserInfo(null)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * TakePhotoActivity failure callback: refreshes the submit state and shows the message.
     */
    override fun takeFail(result: TResult?, msg: String) {
        submitView.isEnabled = isInputValid;
        toast(msg);
    }

    /**
     * TakePhotoActivity success callback: uses the compressed image path as the file to upload and
     * marks the avatar as the user's own.
     */
    override fun takeSuccess(result: TResult) {
        avatarFile = File(result.image.compressPath)
        ImageLoader2.loadCircleUrl(
            this@AddUserInfoUIActivity,
            avatarFile!!.absolutePath,
            avatarView,
            R.drawable.ic_default_empty_avatar
        )
        avatarChanged = true
        submitView.isEnabled = isInputValid
    }
}
