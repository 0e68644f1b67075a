/*
 * Lists topics and opens the detail screen for the tapped one. onCreate sets up the recycler and
 * asks the presenter for topics, and showTopics swaps the list the adapter shows. A tap starts
 * TopicDetailActivity with that topic's id.
 */
package com.talvevex.kc.ui.dynamic.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.TopicPresenter
import app.community.TopicView
import mvp.PresenterBinding
import app.topic.TopicAdapter
import com.ayome.sg.R
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_framework.utils.ListUtils
import com.xiaofeng.xchat_framework.widget.AppToolBar

@PresenterBinding(TopicPresenter::class)
class TopicMvpActivity : AbsCommonMvpActivity<TopicView, TopicPresenter>(), TopicView, TopicAdapter.OnItemClickListener {

    private lateinit var toolbar: AppToolBar
    private lateinit var recyclerView: RecyclerView
    private var topicType = 0
    private lateinit var adapter: TopicAdapter
    private var topics: MutableList<com.xiaofeng.xchat_core.user.bean.TopicBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_topic)
        topicType = intent.getIntExtra("type",0)
        toolbar = findViewById(R.id.toolbar)
        recyclerView = findViewById(R.id.rv_topic)
        toolbar.setOnBackBtnListener { onBackClick(it) }
        setupRecycler()
        baseMvpPresenter.loadTopics()
    }

    private fun setupRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TopicAdapter(this)
        // The adapter holds this same list object, so clearing it empties what the adapter shows.
        adapter.data = topics
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun showTopics(topicInfos: List<com.xiaofeng.xchat_core.user.bean.TopicBean>?) {
        topics.clear()
        if (!ListUtils.isEmpty(topicInfos)) {
            // This assigns a new list rather than filling the old one, which is why the adapter's
            // data is set again below.
            topics = topicInfos!!.toMutableList()
        }
        adapter.data = topics
        adapter.notifyDataSetChanged()
    }

    override fun showTopicsError(errorString: String?) {
        toast(errorString)
    }

    override fun onItemClick(position: Int) {
        // Only an empty list is checked here, so the position is taken to be inside the current
        // topics.
        if (topics.size > 0) {
            TopicDetailActivity.start(topics[position].topicId, this)
        }
    }
}
