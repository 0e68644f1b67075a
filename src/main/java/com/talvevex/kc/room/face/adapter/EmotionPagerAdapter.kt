/*
 * Binds one pager page, which is a list of faces, into a 4-column grid whose cells are drawn by
 * the caller's initFace callback. Page 0 also shows a recent-faces grid from
 * expressionData.listRecently, and page 1 shows the custom emotion title and a level icon that
 * opens a web page carrying the room id. Each bind first resets these page-specific views, because
 * a recycled holder may last have shown another page. Finally, the page's face ids are joined into
 * a comma string and compared with the one EmotionUtils stores for that position. When the two
 * differ, the scroll view is sent back to the top and the new string is stored.
 */
package com.talvevex.kc.room.face.adapter

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.ui.web.WebViewActivity
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.dynamic.ExpressionData
import com.xiaofeng.xchat_core.dynamic.FaceItem
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.utils.EmotionUtils
import com.xiaofeng.xchat_core.utils.H5UrlManager
import com.xiaofeng.xchat_framework.widget.EmptyDataView

/**
 * 表情 ViewPager 适配器
 */
class EmotionPagerAdapter(
    // 表情数据（可由外部更新）
    var expressionData: ExpressionData,
    // 表情项初始化回调（由外部定义加载逻辑）
    private val initFace: (BaseViewHolder, FaceItem) -> Unit
) : BaseQuickAdapter<List<FaceItem>, BaseViewHolder>(R.layout.item_room_face_list) {

    /**
     * 拼接表情 ID 字符串
     */
    private fun joinFaceIds(faceItems: List<FaceItem>?): String {
        // A null or empty list gives ""; otherwise ids 3, 7 and 9 give "3,7,9". Null entries are
        // dropped first.
        return faceItems?.takeIf(List<FaceItem>::isNotEmpty)
            ?.filterNotNull()
            ?.joinToString(",") { it.id.toString() }
            ?: ""
    }

    /**
     * 打开等级奖励页面
     */
    private fun openLevelRewardPage() {
        val levelRewardUrl = H5UrlManager.levelRewordUrl
        // Inside with(H5UrlManager), append is resolved against H5UrlManager. When the manager or
        // the room info is null, the roomId value falls back to an empty string.
        val finalUrl = with(H5UrlManager) {
            levelRewardUrl.append(
                "roomId",
                (AvRoomDataManager.get()?.roomInfo?.roomId ?: "").toString()
            )
        }
        WebViewActivity.startWebView(mContext, finalUrl)
    }

    /**
     * 重置滚动视图
     */
    private fun resetScroll(boxScroll: NestedScrollView?) {
        boxScroll?.scrollTo(0, 0)
    }

    /**
     * 判断表情列表是否有变化
     */
    private fun isListChanged(newData: List<FaceItem>, position: Int): Boolean {
        val oldListStr = EmotionUtils.getOldListStr(position)
        // Returns true when nothing is stored yet for this position or the stored ids differ, for
        // example stored "1,2" against new ids 1, 2, 3. An empty page stores "", which still
        // counts as empty, so it reports a change on every bind.
        return oldListStr.isNullOrEmpty() || oldListStr != joinFaceIds(newData)
    }

    /**
     * 绑定表情页面
     * @param helper ViewHolder
     * @param data 表情数据
     */
    override fun convert(helper: BaseViewHolder, data: List<FaceItem>) {
        // The holder's adapter position serves as the page index; only 0 and 1 get extra content.
        val position = helper.position
        val boxScroll = helper.getView<NestedScrollView?>(R.id.boxScroll)
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        val rvRecently = helper.getView<RecyclerView>(R.id.rvRecently)
        val ivLevelInfo = helper.getView<View>(R.id.ivLevelInfo)
        val emptyView = helper.getView<EmptyDataView>(R.id.emptyView)

        // 初始化主表情列表适配器
        val faceAdapter = object : BaseQuickAdapter<FaceItem, BaseViewHolder>(R.layout.item_face) {
            override fun convert(helper: BaseViewHolder, item: FaceItem) {
                // 调用外部传入的初始化回调
                initFace.invoke(helper, item)
            }
        }

        // These steps clear whatever page 0 or page 1 set up last time on this recycled holder.
        helper.getView<View>(R.id.tvRecently).hide()
        helper.setText(R.id.tvAll, "")
        rvRecently.adapter = null
        ivLevelInfo.hide()
        ivLevelInfo.setOnClickListener(null)

        // 第一页：最近使用表情
        if (helper.position == 0) {
            val recentlyAdapter = object : BaseQuickAdapter<FaceItem, BaseViewHolder>(R.layout.item_face) {
                override fun convert(helper: BaseViewHolder, item: FaceItem) {
                    initFace.invoke(helper, item)
                }
            }
            rvRecently.layoutManager = GridLayoutManager(rvRecently.context, 4)
            val recentlyData = expressionData.listRecently
            // The "recently" title appears only when there are recent faces, but the adapter is
            // attached even when it is empty.
            if (recentlyData.isNotEmpty()) {
                recentlyAdapter.setNewData(recentlyData)
                helper.getView<View>(R.id.tvRecently).show()
            }
            rvRecently.adapter = recentlyAdapter
            ivLevelInfo.hide()
        }
        // 第二页：自定义表情
        else if (helper.position == 1) {
            // Page 1 replaces the cleared tvAll text with the custom emotion label.
            helper.setText(R.id.tvAll, R.string.custom_emotion)
            ivLevelInfo.show()
            ivLevelInfo.setOnClickListener {
                openLevelRewardPage()
            }
        }

        // 主表情列表适配与空状态处理
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        faceAdapter.setNewData(data)
        recyclerView.adapter = faceAdapter

        // An empty page shows the empty view with its icon and tip, in place of blank space.
        if (data.isEmpty()) {
            emptyView.show()
            emptyView.setEmptyIcon(R.drawable.ic_empty)
            emptyView.setEmptyTip(R.string.have_no_emoji)
        } else {
            emptyView.hide()
        }

        // 列表变化时重置滚动位置
        try {
            // Any exception from the comparison or the store is printed and swallowed, so the bind
            // still completes.
            if (isListChanged(data, position)) {
                // The scroll reset runs 100 ms later, after this bind has returned.
                boxScroll?.postDelayed({ resetScroll(boxScroll) }, 100)
                // Storing the string means a later bind with the same ids leaves the scroll
                // position alone.
                EmotionUtils.setOldListStr(position, joinFaceIds(data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
