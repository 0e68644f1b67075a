/*
 * Runs a report form that targets either a user or the current room, depending on feedType. The
 * user toggles categories, writes a description and attaches media, which share the categories,
 * selectedMedia and uploadedUrls lists with the adapters and submit code. Submitting validates the
 * input and uploads each media file in turn, caching each returned URL by its local path. It then
 * posts one request with the categories, text, target id and URLs. On a 200 response it clears the
 * form, finishes and posts an EventBus string chosen by feedType.
 */
package com.talvevex.kc.room.report

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityReportBlockBinding
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talvevex.kc.bean.TypedLabelBean
import com.talvevex.kc.ui.pay.adapter.FeedbackCategoryAdapter
import com.talvevex.kc.ui.pay.adapter.FeedbackUploadPictureAdapter
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.MediaPickerUtils
import com.xiaofeng.xchat_framework.utils.QiniuUploader
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The constructor value is only a default, because onCreate overwrites feedType from the launching
 * intent's "feedType" extra, which also defaults to 2.
 */
class ReportActivity(feedType: Int = 2) : AbsBaseActivity() {

    /**
     * 1 sends the user id as the target, 2 sends the current room id, and any other value sends
     * neither.
     */
    var feedType: Int = feedType
        private set

    /**
     * Assigned in onCreate by setContentView, and every method dereferences it with !!, so none
     * may run before that.
     */
    var binding: ActivityReportBlockBinding? = null
        private set
    private var userName: String = ""
    /**
     * Read from the intent only when feedType is 1; otherwise it stays 0 and userName stays empty.
     */
    private var userId: Long = 0
    /**
     * These lateinit views are assigned in bindListeners; setupViews, validation and submit read
     * them, so they must not run before bindListeners.
     */
    lateinit var tv_layout_inbox_feedback_category: TextView
    lateinit var rv_layout_inbox_feedback_category: RecyclerView
    lateinit var et_layout_inbox_feedback_description_request: AppCompatEditText
    lateinit var rv_layout_inbox_feedback_upload_picture: RecyclerView

    /**
     * Filled once in setupViews; each entry's isChecked is flipped in place and read by
     * validation, submit and reset.
     */
    private val categories = mutableListOf<TypedLabelBean>()
    private val selectedMedia = ArrayList<LocalMedia>()

    private var categoryAdapter: FeedbackCategoryAdapter? = null
    private var pictureAdapter: FeedbackUploadPictureAdapter? = null

    /**
     * Maps a media item's availablePath to its uploaded URL, so items uploaded before a failed
     * attempt are not uploaded again on the next submit.
     */
    private val uploadedUrls = HashMap<String, String>()

    /**
     * 判断填写内容是否合法
     */
    private fun isInputValid(): Boolean {
        // Only the category check runs if nothing is ticked, because of the early return, so the
        // description error keeps its old visibility until a category is chosen. With one category
        // ticked and empty text, it shows the description error and returns false.
        val selectedTypes = categories.filter { it.isChecked }
        val typeError = selectedTypes.size == 0
        binding!!.tvCategoryError.toShow(typeError)
        if (typeError) {
            return false
        }
        val descriptionInvalid = TextUtils.isEmpty(et_layout_inbox_feedback_description_request.text.toString())
        binding!!.tvDescriptionError.toShow(descriptionInvalid)
        return !descriptionInvalid
    }

    private fun onCategoryClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Toggles the tapped category, so any number may be selected; the checked ones are joined
        // into "type" on submit.
        categories[position].isChecked = !categories[position].isChecked
        adapter.notifyDataSetChanged()
    }

    private fun onPictureItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // An item of view type 1 opens the picker instead of a preview.
        if (adapter.getItemViewType(position) == 1) {
            MediaPickerUtils.selectAllMedia(this, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // New picks are appended, so picking the same file twice gives two entries
                    // with one path key, and that file is uploaded only once.
                    selectedMedia.addAll(result)
                    adapter.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
            return
        }
        // The adapter position is passed straight into selectedMedia as the preview start index.
        MediaPickerUtils.previewMedia(this, position, true, selectedMedia, object : OnExternalPreviewEventListener {
            override fun onPreviewDelete(position: Int) {
                pictureAdapter!!.remove(position)
            }

            override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                return false
            }
        })
    }

    private fun onPictureChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The bounds check skips stale or -1 positions so removeAt cannot go out of range.
        if (view.id == R.id.iv_item_upload_picture_delete && position != -1 && selectedMedia.size > position) {
            selectedMedia.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Rebinds the items after the removed one so their positions shift down by one.
            adapter.notifyItemRangeChanged(position, selectedMedia.size)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        if (isInputValid()) {
            // Upload and submit start only after validation passes.
            startUpload()
        }
    }

    /**
     * 提交反馈
     */
    private fun submitReport() {
        // Sends the report; it expects every selected media item whose URL was uploaded to be in
        // uploadedUrls already.
        val requestParam = CoreParamUtil.getDefaultParam()!!
        requestParam.put("uid", CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString())
        requestParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket.toString())
        val typeBuilder = StringBuilder("")
        // Types are joined with a trailing comma, e.g. ticked types 1 and 3 give "1,3,".
        categories.filter { it.isChecked }.forEach { typeBuilder.append(it.type.toString() + ",") }
        val lastIndex = typeBuilder.length - 1
        // Drops the trailing comma, so "1,3," becomes "1,3". Validation ensures at least one type,
        // so the builder is never empty here.
        requestParam.put("type", typeBuilder.substring(0, lastIndex))
        requestParam.put("feedbackType", feedType.toString())
        requestParam.put("content", et_layout_inbox_feedback_description_request.text.toString())
        if (feedType == 1) {
            requestParam.put("feedbackErbanNo", userId.toString())
        } else if (feedType == 2){
            requestParam.put("feedbackRoomId", AvRoomDataManager.get().roomInfo.roomId.toString())
        }

        // Counts only media that have an uploaded URL, so the keys run url1, url2 and so on
        // without gaps even if an item is skipped.
        var index = 0
        // Walk the media in order so each uploaded url keeps its own media type
        selectedMedia.forEach { media ->
            val url = uploadedUrls[media.availablePath] ?: return@forEach
            index++
            val photoOrVideo = JSONObject()
            // Each entry is stored as a JSON string holding "type", which is "video" or "photo",
            // and "url".
            val type = if (PictureMimeType.isHasVideo(media.mimeType)) "video" else "photo"
            try {
                photoOrVideo.put("type", type)
                photoOrVideo.put("url", url)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            requestParam.put("url$index", photoOrVideo.toString())
        }
        RxNetClient.getInstance().post(UriProvider.reportBlock(), requestParam, object : RxNetClient.ResponseCallback<SafeJsonObject>() {
            override fun onResponse(response: SafeJsonObject) {
                // Only code 200 clears and closes the form; other codes leave the form and its
                // cached URLs in place for a resubmit.
                if (response.getIntSafe("code") == 200) {
                    toast(R.string.inbox_feedback_submit_success)
                    resetForm()
                    finish()
                    if (feedType == 2) {
                        // A room report posts "QUIT_AV_ROOM"; every other feedType posts
                        // "CLOSE_DIALOG".
                        EventBus.getDefault().post("QUIT_AV_ROOM")
                    } else {
                        EventBus.getDefault().post("CLOSE_DIALOG")
                    }
                }
                // The server message is shown for every response, so a successful submit shows
                // both toasts.
                this@ReportActivity.toast(response.getStringOrEmpty("message"))
            }

            override fun onError(e: Exception) {
            }
        })
    }

    private fun startUpload() {
        // With media, it shows a non-cancellable progress dialog and starts the upload chain at
        // index 0; without media, it submits at once.
        if (selectedMedia.size > 0) {
            this.dialogManager!!.showProgressDialog(this, getString(R.string.loading), false)
            uploadPicture(0, File(selectedMedia[0].availablePath))
        } else {
            submitReport()
        }
    }

    /**
     * 上传图片
     */
    private fun uploadPicture(index: Int, file: File) {
        // Uploads one item, then calls itself for index + 1 from the callback, so uploads run one
        // at a time in list order. After the last item it dismisses the dialog and submits.
        val path = selectedMedia[index].availablePath
        // An already cached path is skipped without a network call, so a retry continues from the
        // first item that failed.
        if (uploadedUrls.containsKey(path)) {
            if (index + 1 < selectedMedia.size) {
                uploadPicture(index + 1, File(selectedMedia[index + 1].availablePath))
            } else {
                this.dialogManager!!.dismissDialog()
                submitReport()
            }
        } else {
            val isVideo = PictureMimeType.isHasVideo(selectedMedia[index].mimeType)
            val uid = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
            val uploader = QiniuUploader.getInstance()
            // The first argument is true only for non-video media, and the numeric code passed
            // differs between video and other media.
            uploader.uploadFile(!isVideo, CoreImplManager.getCore(ICoreAuthCore::class.java).ticket,
                    uid, if (isVideo) 9 else 8, file, object : QiniuUploader.UploadCallback {
                override fun onSuccess(url: String) {
                    uploadedUrls[path] = url
                    if (index + 1 < selectedMedia.size) {
                        uploadPicture(index + 1, File(selectedMedia[index + 1].availablePath))
                    } else {
                        dialogManager.dismissDialog()
                        submitReport()
                    }
                }

                // A failure stops the chain without submitting, but URLs cached so far are kept.
                override fun onFailed(errMsg: String) {
                    dialogManager.dismissDialog()
                    AppUtil.showToastText(errMsg)
                }
            })
        }
    }

    /**
     * Caches the binding's views into the lateinit fields before attaching listeners, so it must
     * run before setupViews.
     */
    fun bindListeners() {
        tv_layout_inbox_feedback_category = binding!!.tvLayoutInboxFeedbackCategory
        rv_layout_inbox_feedback_category = binding!!.rvLayoutInboxFeedbackCategory
        et_layout_inbox_feedback_description_request = binding!!.etLayoutInboxFeedbackDescriptionRequest
        rv_layout_inbox_feedback_upload_picture = binding!!.rvLayoutInboxFeedbackUploadPicture

        et_layout_inbox_feedback_description_request.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length against 200, e.g. "15/200".
                binding!!.tvDescriptionCount.setText(s.length.toString() + "/" + "200")
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding!!.btnBack.setOnClickListener { view -> onBackClick(view) }
        binding!!.btnSubmit.setOnClickListener { view -> onSubmitClick(view) }
    }

    @SuppressLint("SetTextI18n")
    fun setupViews() {
        // A room report shows the current room's title and id; any other type shows the name and
        // id taken from the intent.
        if (feedType == 2) {
            val roomInfo = AvRoomDataManager.get().roomInfo
            binding!!.tvReportTarget.text = AppUtil.getAppString(R.string.room_setting_name) + ": " +roomInfo.title + "\n"+
                                    AppUtil.getAppString(R.string.room_room_id) + " " +roomInfo.roomId
        } else {
            binding!!.tvReportTarget.text = AppUtil.getAppString(R.string.anchor_center_user_name) + ": " +userName + "\n"+
                                    AppUtil.getAppString(R.string.user_id) + ": " + userId
        }

        // The first number of each label is the value later joined into the "type" parameter.
        categories.add(TypedLabelBean(1, getString(R.string.home_party_report_pornographic_and_vulgar)))
        categories.add(TypedLabelBean(2, getString(R.string.home_party_report_violence)))
        categories.add(TypedLabelBean(3, getString(R.string.home_party_report_politically_sensitive)))
        categories.add(TypedLabelBean(4, getString(R.string.home_party_report_smear_campaign)))
        categories.add(TypedLabelBean(5, getString(R.string.home_party_report_offensive_content)))
        categories.add(TypedLabelBean(6, getString(R.string.home_party_report_violation_of_user_agreement)))
        categories.add(TypedLabelBean(7, getString(R.string.home_party_report_violence_endanger_personal_safety)))


        categoryAdapter = FeedbackCategoryAdapter(R.layout.item_feedback_category, categories)
        categoryAdapter!!.setOnItemClickListener { adapter, view, position -> onCategoryClick(adapter, view, position) }
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setFlexWrap(1)
        rv_layout_inbox_feedback_category.setLayoutManager(flexboxLayoutManager)
        rv_layout_inbox_feedback_category.setAdapter(categoryAdapter)

        val categoryText = getString(R.string.inbox_feedback_selcet_category)
        val categorySSB = SpannableString(categoryText)
        val mcsc = ForegroundColorSpan(Color.parseColor("#ff4a4a"))
        // Colours only the first character of the label red.
        categorySSB.setSpan(mcsc, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_layout_inbox_feedback_category.setText(categorySSB)

        val descriptionText = getString(R.string.inbox_feedback_description_request)
        val descSSB = SpannableString(descriptionText)
        val descFscs = ForegroundColorSpan(Color.parseColor("#ff4a4a"))
        descSSB.setSpan(descFscs, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding!!.tvDescriptionTitle.setText(descSSB)

        val userIdText = getString(R.string.inbox_feedback_user_id)
        val userSSB = SpannableString(userIdText)
        val userFscs = ForegroundColorSpan(Color.parseColor("#ff4a4a"))
        userSSB.setSpan(userFscs, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // selectedMedia is handed to the picture adapter, which is shown as a horizontal list.
        pictureAdapter = FeedbackUploadPictureAdapter(R.layout.item_upload_picture, selectedMedia)
        rv_layout_inbox_feedback_upload_picture.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        rv_layout_inbox_feedback_upload_picture.setAdapter(pictureAdapter)
        pictureAdapter!!.setOnItemClickListener { adapter, view, position -> onPictureItemClick(adapter, view, position) }
        pictureAdapter!!.setOnItemChildClickListener { adapter, view, position -> onPictureChildClick(adapter, view, position) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityReportBlockBinding>(this, R.layout.activity_report_block)
        // Overwrites the constructor value; a missing extra gives 2, a room report.
        feedType = intent.getIntExtra("feedType", 2)
        if (feedType == 1) {
            userId = intent.getLongExtra("uid", 0)
            userName = intent.getStringExtra("userName")?:""
        }
        // Binding, then views and listeners, then content: bindListeners fills the lateinit fields
        // that setupViews reads.
        bindListeners()
        setupViews()
        initTitleBar(resources.getString(R.string.home_party_report))
    }

    /**
     * Unticks every category, empties the text and drops both the media list and the URL cache.
     */
    fun resetForm() {
        val categorySize = categories.size
        for (i in 0 until categorySize) {
            categories[i].isChecked = false
            categoryAdapter!!.notifyItemChanged(i)
        }

        et_layout_inbox_feedback_description_request.setText("")

        // The cache is cleared together with the media so a later report cannot reuse URLs from
        // this one.
        uploadedUrls.clear()
        selectedMedia.clear()
        pictureAdapter!!.notifyDataSetChanged()
    }
}
