/*
 * Shows a bottom-sheet style dialog where the user picks up to three topics from a server-supplied
 * list and sends the choice to other screens. Views are bound in onCreateView, then onViewCreated
 * wires the close and confirm buttons before requesting the topic list, so every view field is set
 * before the network callback uses it. The fetched topics fill the clickable upper layout, and
 * each tap adds to selectedTopics and redraws the lower, non-clickable layout from that set.
 * Confirming posts the selection on the default EventBus and dismisses the dialog.
 */
package dynamic.topic

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import com.ayome.sg.R
import com.xiaofeng.xchat_core.bean.CoreTopicInfo
import com.xiaofeng.xchat_core.dynamic.CoreSelectedTopicEvent
import com.xiaofeng.xchat_core.dynamic.ICoreDynamicCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.ScreenUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2
import org.greenrobot.eventbus.EventBus

class TopicSelectDialog : BaseDialogFragment2(), View.OnClickListener {

    private lateinit var flowTopic: TagFlowLayout
    private lateinit var flowLayout: TagFlowLayout

    private lateinit var closeView: TextView
    private lateinit var okView: TextView

    /**
     * A set, so tapping a topic that is already chosen leaves the selection unchanged, though the
     * lower layout is still redrawn.
     */
    private val selectedTopics = mutableSetOf<CoreTopicInfo>()

    override fun bindViews(v: View) {
        flowTopic = v.findViewById(R.id.fl_topic)
        flowLayout = v.findViewById(R.id.flow_layout)
        closeView = v.findViewById(R.id.tv_close)
        okView = v.findViewById(R.id.tv_ok)
    }

    /**
     * The parameter shadows the flowLayout field, so this.flowLayout below always means the lower
     * selected-topics layout, whichever layout was passed in. Only the fetched list is bound with
     * needClick true; the selected list is bound without a click listener.
     */
    private fun bindTopics(flowLayout: TagFlowLayout, data: List<CoreTopicInfo>, needClick: Boolean) {
        flowLayout.adapter = TopicLabelAdapter(data, this, flowLayout)
        if (needClick) {
            flowLayout.setOnTagClickListener { _, position, _ ->
                if (selectedTopics.size == 3) {
                    AppUtil.showToastRes(R.string.choose_max_three_topics)
                } else {
                    selectedTopics += data[position]
                    // Copies the set into a fresh list so the adapter gets a snapshot rather than
                    // the live set.
                    val selectData = mutableListOf<CoreTopicInfo>()
                    selectedTopics.forEach{
                        selectData.add(it)
                    }
                    bindTopics(this.flowLayout, selectData, false)
                }
                // Returning false reports the tag click as not handled to the flow layout.
                false
            }
        }
    }

    private fun initData() {
        CoreImplManager.getCore(ICoreDynamicCore::class.java)
            .getTopic(object : RxNetClient.ResponseCallback<ServiceResult<List<CoreTopicInfo>>>() {
                // A failed request is ignored, leaving the upper layout empty.
                override fun onError(e: Exception?) {
                }

                override fun onResponse(response: ServiceResult<List<CoreTopicInfo>>) {
                    if (response.isSuccess()) {
                        // Needs flowTopic already bound, which bindViews in onCreateView
                        // guarantees before onViewCreated starts this request.
                        bindTopics(flowTopic, response.getData()!!, true)
                    }
                }
            })
    }

    override fun initView() {
        closeView.setOnClickListener(this)
        okView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_close -> dismiss()
            R.id.tv_ok -> {
                // Posts a copy of the selection; an empty list is posted if nothing was picked.
                val list = mutableListOf<CoreTopicInfo>()
                selectedTopics.forEach{
                    list.add(it)
                }
                EventBus.getDefault().post(CoreSelectedTopicEvent(list))
                dismiss()
            }
        }
    }

    private class TopicLabelAdapter(data: List<CoreTopicInfo>, private val dialog: TopicSelectDialog, private val layout: TagFlowLayout) : TagAdapter<CoreTopicInfo>(data) {
        override fun getView(parent: FlowLayout, position: Int, t: CoreTopicInfo?): View {
            val inflated = LayoutInflater.from(dialog.context)
                .inflate(R.layout.flow_kk_item_dynamic_topic_label, layout, false)
            inflated.findViewById<TextView>(R.id.tv_title).text = t?.topicName
            // INVISIBLE rather than GONE keeps the delete icon's space, so labels keep the same
            // size as where the icon is shown.
            inflated.findViewById<View>(R.id.iv_delete).visibility = View.INVISIBLE
            return inflated
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_kk_topic, container, false)
        bindViews(view)
        // Pads only the bottom by the system bar height so the dialog content stays above the
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply bottom padding to the entire view
            v.setPadding(0, 0, 0, systemBarsInsets.bottom)
            insets
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; the sheet fills the width, is
        // 450 dp tall and sits at the screen bottom.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(450F))
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }



}
