/*
 * Shows one topic's header and a paged list of dynamics for it. onCreate reads the topic id,
 * builds the views, the tab strip and the pager, and shows a progress dialog. onResume then asks
 * the presenter for the topic on every resume. showTopic or showTopicError closes that dialog, and
 * showTopic also fills the header and keeps the topic for the add button. While the app bar
 * scrolls, the title and back icon switch between light and dark.
 */
package com.talvevex.kc.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.community.TopicPresenter
import app.community.TopicView
import app.dynamic.DynamicListFragment
import app.indicator2.ViewPagerBinder
import mvp.PresenterBinding
import app.pager.FragmentListPagerAdapter
import app.tab.TabAdapter
import com.ayome.sg.R
import com.google.android.material.appbar.AppBarLayout
import com.makeramen.roundedimageview.RoundedImageView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity
import com.xiaofeng.xchat_core.home.CoreTabInfo

@PresenterBinding(TopicPresenter::class)
class TopicDetailActivity : AbsCommonMvpActivity<TopicView, TopicPresenter>(), TopicView, View.OnClickListener {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var headLayout: RelativeLayout
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageView
    private lateinit var addDynamicButton: ImageView
    private lateinit var viewPager: ViewPager
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var bigPhotoView: ImageView
    private lateinit var topicPhoto: RoundedImageView
    private lateinit var topicTitleView: TextView
    private lateinit var hotCountView: TextView
    private lateinit var contentView: TextView

    private var topicBean: com.xiaofeng.xchat_core.user.bean.TopicBean? = null
    private var topicId: Int = -1
    private val tabs = ArrayList<CoreTabInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kk_topic_detail)
        // The default is -1 when no "topicId" is sent, and that value is still used for the topic
        // request and the fragment.
        topicId = intent.getIntExtra("topicId", -1)
        initView()
        bindListeners()
        dialogManager.showProgressDialog(this, getString(R.string.loading))
    }

    override fun onResume() {
        super.onResume()
        // The topic is requested on every resume, so the header updates after a return from
        // posting a dynamic.
        baseMvpPresenter.loadTopic(topicId, 0)
    }

    private fun bindListeners() {
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(appBarLayout, verticalOffset)
        }
        addDynamicButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // If headLayout is 400 px tall the cutoff is -200, so an offset of -250 turns the title
        // black and an offset of -150 keeps it white.
        if (verticalOffset <= -headLayout.height / 2) {
            titleView.setTextColor(resources.getColor(R.color.black))
            backButton.setImageResource(R.drawable.icon_nav_back_black)
        } else {
            titleView.setTextColor(resources.getColor(R.color.white))
            backButton.setImageResource(R.drawable.icon_nav_back)
        }
    }

    private fun initView() {
        appBarLayout = findViewById(R.id.abl_topic_detail)
        headLayout = findViewById(R.id.rl_topic_detail_head)
        titleView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.iv_back)
        addDynamicButton = findViewById(R.id.iv_add_dynamic)
        viewPager = findViewById(R.id.viewPager)
        magicIndicator = findViewById(R.id.magicIndicator)
        bigPhotoView = findViewById(R.id.iv_topic_big_photo)
        topicPhoto = findViewById(R.id.iv_topic_photo)
        topicTitleView = findViewById(R.id.tv_topic_title)
        hotCountView = findViewById(R.id.tv_topic_hot_count)
        contentView = findViewById(R.id.tv_topic_content)

        // One tab and one page are created. Tab indexes are passed to setCurrentItem as pager
        // positions, so both lists must stay the same length and in the same order.
        tabs.add(CoreTabInfo(1, getString(R.string.recommend)))

        val fragments = ArrayList<Fragment>()
        fragments.add(
            DynamicListFragment.create(
                7,
                topicId = topicId
            )
        )
        val adapter = TabAdapter(this, tabs)
        adapter.setSelectedColor(R.color.color_A491FE)
        adapter.setTextSize(0.9f)
        adapter.setOnTabClickListener { index -> onTabClick(index) }

        val navigator = CommonNavigator(this)
        // With adjust mode off, tabs keep their own width and are not stretched to fill the strip.
        navigator.setAdjustMode(false)
        navigator.setAdapter(adapter)
        magicIndicator.setNavigator(navigator)

        val pagerAdapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        ViewPagerBinder.bind(magicIndicator, viewPager)
    }

    private fun onTabClick(position: Int) {
        viewPager.setCurrentItem(position)
    }

    override fun showTopic(topicBean: com.xiaofeng.xchat_core.user.bean.TopicBean?) {
        dialogManager.dismissDialog()
        this.topicBean = topicBean
        if (topicBean != null) {
            ImageLoader2.loadUrlNoPlaceholder(this, topicBean.picUrl, topicPhoto)
            ImageLoader2.loadUrlNoPlaceholder(this, topicBean.picUrl, bigPhotoView)
            // The name is shown wrapped in '#' on both sides.
            topicTitleView.text = "#" + topicBean.topicName + "#"
            // A dynamicCount of 12 gives "12 " followed by the localized word.
            hotCountView.text = topicBean.dynamicCount.toString() + " " + getString(R.string.common_dynamic)
            contentView.text = topicBean.note
        }
    }

    override fun showTopicError(errorString: String?) {
        dialogManager.dismissDialog()
        toast(errorString)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // Before showTopic has stored a topic, tapping add does nothing.
            R.id.iv_add_dynamic -> topicBean?.let { AddDynamicMvpActivity.start(this, it) }
        }
    }

    companion object Launcher {
        /**
         * The "topicId" key must match the one onCreate reads.
         */
        fun start(topicId: Int, context: Context) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("topicId", topicId)
            context.startActivity(intent)
        }
    }
}
