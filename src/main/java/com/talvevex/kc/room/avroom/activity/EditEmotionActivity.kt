/*
 * Shows the room's custom emoticons in a four-column grid and lets the user add or delete them.
 * The presenter's loadData runs in onCreate and again in each onResume. onGetData replaces
 * faceItems with the loaded items plus a leading placeholder, and sets uploadCount from the upload
 * limit. onAddEmoji opens the upload web page only while uploadCount is above zero. A confirmed
 * delete calls the presenter, and onEmotionDelete removes the row locally and raises the count.
 * onDestroy bumps EmotionUtils.shouldRefresh.
 */
package com.talvevex.kc.room.avroom.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ayome.sg.R
import mvp.PresenterBinding
import com.talvevex.kc.room.face.adapter.CustomFaceAdapter
import com.talvevex.kc.ui.web.WebViewActivity
import com.xiaofeng.msgChat.utils.inVisible
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.dynamic.ExpressionData
import com.xiaofeng.xchat_core.dynamic.FaceItem
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.room.presenter.CoreRoomEditEmotionPresenter
import com.xiaofeng.xchat_core.room.view.ICoreEmotionEditView
import com.xiaofeng.xchat_core.utils.EmotionUtils
import com.xiaofeng.xchat_core.utils.H5UrlManager
import com.xiaofeng.xchat_core.widget.DialogManager
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.widget.AppToolBar

@PresenterBinding(CoreRoomEditEmotionPresenter::class)
class EditEmotionActivity : AbsCommonMvpActivity<ICoreEmotionEditView, CoreRoomEditEmotionPresenter>(), ICoreEmotionEditView, CustomFaceAdapter.OnFaceActionListener {


    override fun onAddEmoji() {
        // A count of zero or less only shows a toast and nothing opens.
        if (uploadCount <= 0) {
            AppUtil.showToastRes(R.string.could_not_upload_emoji)
            return
        }

        //上传表情的H5页面
        WebViewActivity.startWebView(this@EditEmotionActivity, H5UrlManager.roomEmoticonUploadH5)
    }

    private var faceRecyclerView: RecyclerView? = null
    private var faceAdapter: CustomFaceAdapter? = null
    private var uploadNumView: TextView? = null
    /**
     * Remaining uploads: reset from uploadLimit on each load and raised by one per local delete,
     * so a limit of 3 followed by one delete gives 4.
     */
    private var uploadCount = 0

    override fun onDeleteEmoji(id: Int) {
        DialogManager(this).showOkCancelWithTitleDialog(this@EditEmotionActivity.resources.getString(R.string.delete_emoji), "",
                getString(R.string.common_confirm), getString(R.string.common_cancel)
        ) {
            // Only the confirm button reaches the presenter; cancelling leaves the list untouched.
            baseMvpPresenter?.deleteItem(id)
        }
    }

    override fun blackStatusBar(): Boolean {
        return true
    }

    private var faceItems: MutableList<FaceItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_emotion)

        faceRecyclerView = findViewById(R.id.rvFaces)
        uploadNumView = findViewById(R.id.tvUploadNum)
        // The count stays hidden until onGetData fills and shows it.
        uploadNumView?.inVisible()

        faceAdapter = CustomFaceAdapter(this)
        faceRecyclerView?.adapter = faceAdapter
        faceRecyclerView?.layoutManager = GridLayoutManager(this, 4)

        val toolbar = findViewById<AppToolBar>(R.id.toolbar)
        toolbar.setOnBackBtnListener {
            finish()
        }

        findViewById<View>(R.id.ivQuestion).setOnClickListener {
            // The roomId parameter falls back to an empty string when no room info is present.
            WebViewActivity.startWebView(this@EditEmotionActivity, with(H5UrlManager) { levelRewordUrl.append("roomId", (AvRoomDataManager.get()?.roomInfo?.roomId ?: "").toString()) })
        }

        baseMvpPresenter?.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        val shouldRefresh = EmotionUtils.shouldRefresh
        // Posts the current value plus one, for example 2 becomes 3, or 0 when there is no value
        // yet.
        shouldRefresh?.postValue(EmotionUtils.shouldRefresh?.value?.plus(1) ?: 0)
    }

    override fun onEmotionDelete(id: Int) {
        try {
            // The position counts the placeholder at index 0, because faceItems is the same list
            // handed to setNewData.
            val position = faceItems.indexOfFirst { it.id == id }
            if (position != -1) {
                faceItems.removeAt(position)
                // The list shrinks at once, but the adapter is told, and the counter raised, only
                // after 300 ms.
                faceRecyclerView?.postDelayed({
                    faceAdapter?.notifyItemRemoved(position)
                    uploadCount++
                    uploadNumView?.text = AppUtil.formatResString(R.string.upload_num, uploadCount)
                }, 300)
            }
        } catch (e: Exception) {

        }
    }

    override fun onGetData(data: ExpressionData?) {
        // Null entries and a null list are dropped, so null data leaves only the placeholder.
        faceItems = (data?.customEmoticon?.let { it.filterNotNull() } ?: emptyList<FaceItem>()).toMutableList()
        // 列表首位的占位项
        faceItems.add(0, FaceItem(-1000012))

        uploadNumView?.text = AppUtil.formatResString(R.string.upload_num, data?.uploadLimit ?: 0)
        uploadNumView.show()

        // Each load overwrites uploadCount, which discards the increments made by earlier local
        // deletes.
        uploadCount = data?.uploadLimit ?: 0


        faceAdapter?.setNewData(faceItems)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from the upload page. It
        // also means the first start loads twice, once here and once from onCreate.
        baseMvpPresenter?.loadData()
    }
}
