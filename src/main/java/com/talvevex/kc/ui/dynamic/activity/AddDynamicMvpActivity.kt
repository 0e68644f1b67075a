/*
 * Runs a screen for composing a post from text, up to nine picked images and optional topics, and
 * hands it to the bound presenter's submitFeedback. The images list keeps local paths with a
 * trailing "0" placeholder for the add cell, and the grid adapter, picker result handling and
 * publish button all read it. On publish, the placeholder is dropped and each path goes to
 * ImageUploadManager. Upload results come back as bus events and are counted until they match the
 * number sent, and only then are the joined URLs and topic ids submitted. Topics come either fixed
 * from the launching intent or from CoreSelectedTopicEvent, which fills a removable tag row.
 */
package com.talvevex.kc.ui.dynamic.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dynamic.topic.TopicSelectDialog
import app.upload.ImageUploadManager
import com.ayome.sg.R
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.talvevex.kc.ui.dynamic.PicassoImageLoader
import com.talvevex.kc.ui.dynamic.upload_image.UploadImageResult
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.bean.CoreTopicInfo
import com.xiaofeng.xchat_core.dynamic.CoreSelectedTopicEvent
import com.xiaofeng.xchat_core.user.bean.TopicBean
import com.xiaofeng.xchat_core.widget.DialogManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ListUtils
import com.xiaofeng.xchat_framework.widget.AppToolBar
import com.xiaofeng.xchat_framework.widget.DialogButton
import com.xiaofeng.xchat_framework.widget.DrawableTextView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import disposable.DisposableHost
import mvp.PresenterBinding
import app.community.FeedbackPresenter
import app.community.FeedbackView
import yq.EventBusManager
import zj.ImageGridAdapter

@PresenterBinding(FeedbackPresenter::class)
class AddDynamicMvpActivity : AbsCommonMvpActivity<FeedbackView, FeedbackPresenter>(), FeedbackView {

    /**
     * Instance from ImagePicker.getInstance(); configImagePicker sets it once and openImagePicker
     * overwrites its select limit before every pick.
     */
    private val config = ImagePicker.getInstance()
    /**
     * Local image paths in display order, plus one "0" placeholder at the end while there are
     * fewer than nine entries, e.g. two photos give ["a","b","0"], size 3, so "size > 1" means at
     * least one photo.
     */
    private val images: MutableList<String> = mutableListOf()
    /**
     * Remote URLs added in the order upload results arrive, and cleared at the start of each
     * submit.
     */
    private val remoteUrls = mutableListOf<String>()

    private lateinit var toolbar: AppToolBar
    private lateinit var joinTopicLayout: ConstraintLayout
    private lateinit var publishView: DrawableTextView
    private lateinit var contentEdit: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var flowLayout: TagFlowLayout

    private var topic: TopicBean? = null
    private lateinit var imageAdapter: ImageGridAdapter
    /**
     * Count of successful upload results for the current batch; compared with expectedUploads
     * after every result event.
     */
    private var uploadedCount: Int = 0
    private var expectedUploads: Int = 0
    private lateinit var inflater: LayoutInflater
    private lateinit var tagAdapter: TagAdapter<CoreTopicInfo>
    /**
     * Trimmed text captured at submit time so the later upload-result handler can send it.
     */
    private var content: String? = null
    /**
     * Same list object passed to showSelectedTopics, so tag deletions there also change what
     * buildTopicIds joins.
     */
    private var selectedTopics: List<CoreTopicInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_add_dynamic_1)
        // Null unless the launcher supplied "bean"; a non-null topic fixes the topic and disables
        // the topic picker in initView.
        topic = intent.getSerializableExtra("bean") as TopicBean?
        findViews()
        initView()
        configImagePicker()
        // Registered here, before any submit can start uploads, so the results of each batch have
        // a listener.
        subscribeUploadResults()
        // Each topic event replaces selectedTopics and rebuilds the tag row from the new list.
        EventBusManager.instance().ofType(CoreSelectedTopicEvent::class.java)
                .bindTo(this.bindToLifecycle())
                .subscribe { event ->
                    this.selectedTopics = event.topicInfos
                    showSelectedTopics(event.topicInfos)
                }
    }

    /** Subscriptions bound to this are disposed of with the activity's others in onDestroy. */
    private fun bindToLifecycle(): DisposableHost = this

    private fun findViews() {
        recyclerView = findViewById(R.id.recycler_view)
        toolbar = findViewById(R.id.toolbar)
        joinTopicLayout = findViewById(R.id.cl_join_topic)
        publishView = findViewById(R.id.tv_publish)
        contentEdit = findViewById(R.id.et_content)
        titleView = findViewById(R.id.tv_title)
        flowLayout = findViewById(R.id.flow_layout)
    }

    @SuppressLint("CheckResult")
    private fun subscribeUploadResults() {
        // Called before submitDynamic can call submitUpload.
        ImageUploadManager.initExecutor(10)
        EventBusManager.instance().ofType(UploadImageResult::class.java)
                .bindTo(this.bindToLifecycle())
                .subscribe { uploadImageResult ->
                    if (!uploadImageResult!!.isSuccess) {
                        showError(getString(R.string.publishing_failure))
                    } else {
                        uploadedCount++
                        remoteUrls.add(uploadImageResult.remoteUrl)
                    }
                    // Publish once every selected image has reported back
                    if (expectedUploads == uploadedCount) {
                        // E.g. three images: expectedUploads is 3, and the third successful result
                        // triggers one submit with the URLs joined by commas.
                        baseMvpPresenter.submitFeedback(content, joinRemoteUrls(), buildTopicIds())
                    }
                }
    }

    /**
     * Crop is on, with an 800x800 output and a 1000x1000 focus box; the limit of 9 is replaced per
     * pick in openImagePicker.
     */
    private fun configImagePicker() {
        config.setImageLoader(PicassoImageLoader())
        config.setMultiMode(false)
        config.setShowCamera(false)
        config.setCrop(true)
        config.setSelectLimit(9)
        config.setStyle(CropImageView.Style.RECTANGLE)
        config.setOutPutX(800)
        config.setOutPutY(800)
        config.setFocusWidth(1000)
        config.setFocusHeight(1000)
    }

    private fun initView() {
        // Three columns per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        imageAdapter = ImageGridAdapter(this)
        imageAdapter.setItemClickListener(object : ImageGridAdapter.ItemClickListener {
            override fun onImageClick(position: Int, isAddBtn: Boolean) {
                if (isAddBtn) {
                    showImageSourceDialog()
                }
            }

            // Removes the tapped entry, then removes and re-appends the placeholder so one "0"
            // stays last. With nine photos and no placeholder, removing one gives eight, appending
            // "0" returns to size nine (equal to oldSize), so an insertion is signalled for the
            // new add cell.
            override fun onImageRemove(position: Int) {
                val oldSize = images.size
                images.removeAt(position)
                images.remove("0")
                appendAddPlaceholder()
                imageAdapter.setItems(images)
                imageAdapter.notifyItemRemoved(position)
                if (images.size == oldSize) {
                    imageAdapter.notifyItemInserted(images.size - 1)
                }
                // Rebinds from the removed position on, so later cells pick up their shifted
                // positions.
                imageAdapter.notifyItemRangeChanged(position, images.size)
                refreshPublishButton()
            }
        })
        recyclerView.adapter = imageAdapter
        // "0" marks the add-image placeholder cell
        images.add("0")
        imageAdapter.setItems(images)
        toolbar.setOnBackBtnListener { confirmExit() }
        joinTopicLayout.setOnClickListener { TopicSelectDialog().show(this.supportFragmentManager, "") }
        publishView.setOnClickListener { submitDynamic() }
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshPublishButton()
            }
        })
        // A preset topic shows its name as the title and blocks opening the topic dialog.
        if (null != topic) {
            titleView.text = topic!!.topicName
            joinTopicLayout.isEnabled = false
        }
    }

    /**
     * Hides the join row and shows one tag per topic, each with a delete control bound to the
     * shared topicInfos list.
     */
    private fun showSelectedTopics(topicInfos: MutableList<CoreTopicInfo>) {
        joinTopicLayout.visibility = View.GONE
        flowLayout.visibility = View.VISIBLE
        inflater = LayoutInflater.from(this)
        tagAdapter = object : TagAdapter<CoreTopicInfo>(topicInfos) {
            override fun getView(flowLayout: FlowLayout, position: Int, topicInfo: CoreTopicInfo?): View {
                val view = inflater.inflate(R.layout.flow_kk_item_dynamic_topic_label, this@AddDynamicMvpActivity.flowLayout, false)
                val textView = view.findViewById<TextView>(R.id.tv_title)
                textView.text = topicInfo?.topicName
                val deleteView = view.findViewById<View>(R.id.iv_delete)
                deleteView.setOnClickListener {
                    var topicTargetIndex = -1
                    // Looks up by topicId rather than the bound position, since earlier deletions
                    // shift indices.
                    for (i in topicInfos.indices) {
                        if (topicInfos[i].topicId == topicInfo?.topicId) {
                            topicTargetIndex = i
                            break
                        }
                    }
                    if (topicTargetIndex > -1) {
                        topicInfos.removeAt(topicTargetIndex)
                        // Removes the child at the same index as the list entry, which relies on
                        // the flow children staying in list order; once the last tag goes, the
                        // join row returns.
                        this@AddDynamicMvpActivity.flowLayout.removeViewAt(topicTargetIndex)
                        if (topicInfos.isEmpty()) {
                            this@AddDynamicMvpActivity.flowLayout.visibility = View.GONE
                            joinTopicLayout.visibility = View.VISIBLE
                        }
                    }
                }
                return view
            }
        }
        flowLayout.adapter = tagAdapter
    }

    private fun refreshPublishButton() {
        // Checks untrimmed text, so whitespace alone enables the button, while submitDynamic trims
        // and then shows a toast.
        if (images.size > 1 || contentEdit.text.isNotEmpty()) {
            publishView.isEnabled = true
            publishView.setSolidColor(resources.getColor(R.color.color_6CE6DC))
        } else {
            publishView.isEnabled = false
            publishView.setSolidColor(resources.getColor(R.color.color_806CE6D))
        }
    }

    private fun showImageSourceDialog() {
        val btnList = mutableListOf<DialogButton>()
        btnList.add(DialogButton(getString(R.string.common_web_take_photos)) { onTakePhoto() })
        btnList.add(DialogButton(getString(R.string.common_web_album)) { openImagePicker() })
        dialogManager.showCommonPopupDialog(btnList, getString(R.string.common_cancel), false)
    }

    private fun openImagePicker() {
        // Subtracts the placeholder, e.g. three photos give size 4, so 3 are selected and the
        // limit becomes 6.
        val selectedCount = images.size - 1
        val maxCount = if (selectedCount != 9) 9 - selectedCount else 1
        config.setSelectLimit(maxCount)
        // Request code 102 is the one onActivityResult accepts.
        startActivityForResult(Intent(this, ImageGridActivity::class.java), 102)
    }

    private fun onTakePhoto() {
        // Camera capture is not implemented
    }

    private fun submitDynamic() {
        content = contentEdit.text.toString().trim()
        // Rejects a post that has neither trimmed text nor a photo.
        if (TextUtils.isEmpty(content) && images.size <= 1) {
            toast(R.string.enter_dynamic_content)
            return
        }
        dialogManager.showProgressDialog(this@AddDynamicMvpActivity, getString(R.string.uploading_please_wait), false)
        // The placeholder is removed so that only real paths are uploaded; it is not re-added
        // here.
        images.remove("0")
        if (!ListUtils.isEmpty(images)) {
            // Counters and URLs are reset before any upload is started, so every result of this
            // batch is checked against fresh values.
            expectedUploads = images.size
            uploadedCount = 0
            remoteUrls.clear()
            showLoading()
            for (imgPath in images) {
                ImageUploadManager.submitUpload(false, imgPath)
            }
        } else {
            // With no images, the post is sent at once with an empty URL string.
            baseMvpPresenter.submitFeedback(content, "", buildTopicIds())
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }

    private fun confirmExit() {
        // Exits directly when there is no photo and no text; otherwise it asks before discarding.
        if (images.size <= 1 && contentEdit.text.isEmpty()) {
            this@AddDynamicMvpActivity.finish()
            return
        }
        // Uses a new DialogManager, not the inherited dialogManager that holds the progress
        // dialog.
        val dialogManager = DialogManager(this@AddDynamicMvpActivity)
        dialogManager.setCanceledOnClickOutside(false)
        dialogManager.showOkCancelDialog(getString(R.string.abandon_release_dynamic), getString(R.string.common_ok), getString(R.string.common_cancel)) { this@AddDynamicMvpActivity.finish() }
    }

    /**
     * Returns "" for no URLs and the single URL as it is; otherwise it joins them without "0"
     * entries, e.g. ["u1","u2"] builds "u1,u2," and drops the trailing comma to give "u1,u2".
     */
    private fun joinRemoteUrls(): String {
        if (ListUtils.isEmpty(remoteUrls)) {
            return ""
        }
        if (remoteUrls.size == 1) {
            return remoteUrls.get(0)
        }
        var url = ""
        for (rUrl in remoteUrls) {
            if ("0" == rUrl) {
                continue
            }
            url += "$rUrl,"
        }
        return url.substring(0, url.length - 1)
    }

    /**
     * A preset topic takes priority; otherwise the selected ids are joined, e.g. ids 5 and 7 give
     * "5,7", and no topics give "".
     */
    private fun buildTopicIds(): String {
        if (null != topic) {
            return topic!!.topicId.toString()
        }
        if (!selectedTopics.isNullOrEmpty()) {
            var ids = ""
            for (topicInfo in selectedTopics!!) {
                ids += "${topicInfo.topicId},"
            }
            return ids.subSequence(0, ids.length - 1).toString()
        }
        return ""
    }

    /**
     * New paths land after the old placeholder, e.g. ["a","0"] plus "b" gives ["a","0","b"], then
     * removing "0" and re-appending gives ["a","b","0"].
     */
    private fun handleSelectedImages(imags: List<ImageItem>?) {
        if (ListUtils.isEmpty(imags)) return
        for (img in imags!!) {
            images.add(img.path)
        }
        images.remove("0")
        appendAddPlaceholder()
        imageAdapter.setItems(images)
        imageAdapter.notifyDataSetChanged()
        refreshPublishButton()
    }

    private fun appendAddPlaceholder() {
        // At nine entries no placeholder is added, so the add cell disappears.
        if (images.size < 9) {
            images.add("0")
        }
    }

    /**
     * Reached from the presenter through FeedbackView and from a failed upload result; it closes
     * the status and progress dialogs before the toast.
     */
    override fun showError(msg: String?) {
        hideStatus()
        dialogManager.dismissDialog()
        toast(msg)
    }

    /**
     * Closes the dialogs and finishes the screen after the toast.
     */
    override fun showSuccess() {
        dialogManager.dismissDialog()
        hideStatus()
        toast(R.string.release_success_being_reviewed)
        this@AddDynamicMvpActivity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this result code is handled; any other result, such as a cancelled pick, is
        // ignored.
        if (resultCode == 0x03EC) {
            if (data != null && requestCode == 102) {
                // The picker returns its chosen items under "extra_result_items".
                val imags = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                handleSelectedImages(imags)
            } else {
                AppUtil.showToastRes(R.string.no_list_data)
            }
        }
    }

    companion object Launcher {
        /**
         * Puts the topic under "bean", which onCreate reads back into topic.
         */
        fun start(context: Context, info: TopicBean) {
            context.startActivity(Intent(context, AddDynamicMvpActivity::class.java).putExtra("bean", info))
        }
    }
}
