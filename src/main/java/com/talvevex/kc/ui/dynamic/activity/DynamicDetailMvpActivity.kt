/*
 * Shows one dynamic's comments and lets the user post, delete or report them. start packs an id
 * and the dynamic into the intent, and onCreate reads both back, wires the views and asks the
 * presenter for comments. Results come back through showComments, which fills the adapter and the
 * count label. Tapping a comment opens its author's profile. A long press opens a popup whose
 * buttons depend on who wrote the dynamic and who wrote the comment, and delete needs a confirm
 * dialog before it reaches the presenter.
 */
package com.talvevex.kc.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.DynamicDetailPresenter
import app.community.DynamicDetailView
import mvp.PresenterBinding
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.kc.room.avroom.other.BtnItemFactory
import com.talvevex.kc.ui.dynamic.adapter.CommentAdapter
import com.talvevex.kc.utils.PageNavigator
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.bean.CoreDynamicCommentInfo
import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.praise.ICorePraiseClient
import com.xiaofeng.xchat_core.widget.DialogManager
import com.xiaofeng.xchat_framework.coremanager.CoreEvent
import com.xiaofeng.xchat_framework.widget.AppToolBar
import com.xiaofeng.xchat_framework.widget.DialogButton
import com.xiaofeng.xchat_framework.widget.DrawableTextView

@PresenterBinding(DynamicDetailPresenter::class)
class DynamicDetailMvpActivity : AbsCommonMvpActivity<DynamicDetailView, DynamicDetailPresenter>(),
    DynamicDetailView {

    companion object {
        @JvmStatic
        fun start(context: Context?, id: Long, dynamicInfo: CoreDynamicInfoNew) {
            if (context != null) {
                val intent = Intent(context, DynamicDetailMvpActivity::class.java)
                // The keys "id" and "bean" must match the ones onCreate reads, or the screen gets
                // -1 and no dynamic.
                intent.putExtra("id", id)
                intent.putExtra("bean", dynamicInfo)
                context.startActivity(intent)
            }
        }
    }

    private lateinit var toolbar: AppToolBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var sendButton: DrawableTextView
    private lateinit var contentEditText: EditText
    private lateinit var countView: TextView

    private var dynamicInfo: CoreDynamicInfoNew? = null
    private lateinit var commentAdapter: CommentAdapter
    private var dynamicId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_dynamic_detail_1)
        // If the extra is missing the id stays -1, and that value is still passed to loadComments,
        // onRetry and onRefresh.
        dynamicId = intent.getLongExtra("id", -1L)
        findViews()
        // This is null when no "bean" extra was sent, and then the header binding is skipped but
        // comments still load by id.
        val bean = intent.getSerializableExtra("bean") as CoreDynamicInfoNew?
        dynamicInfo = bean
        if (bean != null) {
            bindDynamic(bean)
        }
        toolbar.setOnBackBtnListener { onBackClick(it) }
        // This runs after findViews, because showComments writes to countView and commentAdapter,
        // which must already be set.
        baseMvpPresenter.loadComments(dynamicId)
    }

    private fun findViews() {
        toolbar = findViewById(R.id.toolbar)
        recyclerView = findViewById(R.id.recycler_view)
        sendButton = findViewById(R.id.tv_send)
        contentEditText = findViewById(R.id.et_content)
        countView = findViewById(R.id.tv_count)
        recyclerView.layoutManager = LinearLayoutManager(this)
        commentAdapter = CommentAdapter()
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            onCommentClick(adapter, view, position)
        }
        commentAdapter.setOnItemLongClickListener { adapter, view, position ->
            onCommentLongClick(adapter, view, position)
        }
        recyclerView.adapter = commentAdapter
        sendButton.setOnClickListener { sendComment(it) }
    }

    private fun bindDynamic(bean: CoreDynamicInfoNew) {
    }

    override fun blackStatusBar(): Boolean {
        return true
    }

    override fun onRetry() {
        baseMvpPresenter.loadComments(dynamicId)
    }

    override fun onRefresh() {
        baseMvpPresenter.loadComments(dynamicId)
    }

    /**
     * With 5 items the label is formatted with 5 and the adapter gets the same list, so the count
     * and the rows always come from one call.
     */
    override fun showComments(list: List<CoreDynamicCommentInfo>?) {
        val size = list?.size
        countView.text = getString(R.string.total_comments, size)
        commentAdapter.setNewData(list)
    }

    private fun onCommentClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // getItem takes the clicked position in the adapter's current data, so the uid belongs to
        // the row that was tapped.
        val commentInfo: CoreDynamicCommentInfo? = commentAdapter.getItem(position)
        if (commentInfo != null) {
            PageNavigator.openUserInfo(this, commentInfo.uid.toLong())
        }
    }

    private fun onCommentLongClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ): Boolean {
        // The role check below reads the dynamic's uid, so without a dynamic no popup is shown and
        // the long press is still consumed.
        if (dynamicInfo == null) return true
        val commentInfo: CoreDynamicCommentInfo? = commentAdapter.getItem(position)
        if (commentInfo != null) {
            val buttons = ArrayList<DialogButton>()
            // The report item is built before the role check even when it goes unused, so it
            // always reads the comment's uid.
            val report = BtnItemFactory.createReportItem(
                this,
                1,
                getString(R.string.home_party_report),
                commentInfo.uid!!.toLong()
            )
            val delete = DialogButton(getString(R.string.delete)) { confirmDeleteComment(commentInfo) }
            val commentUid = commentInfo.uid
            // The !! relies on the null check at the top of this method, since dynamicInfo is only
            // assigned in onCreate.
            val dynamicUid = dynamicInfo!!.uid
            val myUid = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
            // When the current user is the dynamic's author, every comment gets both delete and report. Otherwise the current
            // user's own comment gets delete only, and anyone else's gets report only.
            if (myUid == dynamicUid) {
                buttons.add(delete)
                buttons.add(report)
            } else {
                // A comment with a null uid is never treated as the viewer's own, so it only gets
                // report.
                if (commentUid != null && commentUid == myUid) {
                    buttons.add(delete)
                } else {
                    buttons.add(report)
                }
            }
            dialogManager.showCommonPopupDialog(buttons, getString(R.string.common_cancel))
        }
        // Returning true in every path consumes the long press, so no single click fires after it.
        return true
    }

    private fun confirmDeleteComment(commentInfo: CoreDynamicCommentInfo) {
        val manager = DialogManager(this)
        manager.setCanceledOnClickOutside(false)
        // Closing by tapping outside is turned off, so deletion happens only through the OK
        // button's callback.
        manager.showOkCancelDialog(
            getString(R.string.are_you_delete_comment),
            getString(R.string.common_ok),
            getString(R.string.common_cancel)
        ) { deleteComment(commentInfo) }
    }

    /**
     * delete comment
     */
    private fun deleteComment(commentInfo: CoreDynamicCommentInfo) {
        baseMvpPresenter.removeComment(commentInfo.commentId)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun sendComment(v: View) {
        // The field is cleared as soon as the text is passed on, without waiting for the post to
        // succeed or fail.
        baseMvpPresenter.postComment(contentEditText.text.toString(),dynamicId)
        contentEditText.setText("")
    }

    @CoreEvent(coreClientClass = ICorePraiseClient::class)
    fun onCorePraise(uid: Long, praise: Int) {
        dialogManager.dismissDialog()
        toast(R.string.fan_success)
        dynamicInfo?.setFollow(true)
    }
}
