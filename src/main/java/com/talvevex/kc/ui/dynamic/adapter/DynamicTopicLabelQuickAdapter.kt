/*
 * Shows a topic's name with one of two sign icons: the _all variant when the topic's type is 1,
 * and the plain one for every other type.
 */
package com.talvevex.kc.ui.dynamic.adapter

import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.dynamic.CoreDynamicTopic

class DynamicTopicLabelQuickAdapter :
    BaseQuickAdapter<CoreDynamicTopic, BaseViewHolder>(R.layout.item_kk_dynamic_topic_label) {

    override fun convert(helper: BaseViewHolder?, item: CoreDynamicTopic) {
        helper!!.setText(R.id.tv_title, item.topicName)
        // Both branches load an icon on every bind, so a recycled row cannot keep the other
        // variant.
        if (item.type == 1) {
            ImageLoader2.loadResourceNoCache(
                mContext,
                R.drawable.sy_ic_dynamic_adapter_topic_sign_all,
                helper.getView(R.id.iv_topic)
            )
        } else {
            ImageLoader2.loadResourceNoCache(
                mContext,
                R.drawable.sy_ic_dynamic_adapter_topic_sign,
                helper.getView(R.id.iv_topic)
            )
        }
    }

}
