/*
 * Binds custom car entries in a two-type list, where type 0 shows a tinted cover card with the car
 * picture and audit status and type 1 uses the upload layout. convert stores each bean on its
 * DressViewHolder, so onViewAttachedToWindow can reload the picture when the row returns to the
 * window. convert also registers the child click ids, and handling those taps is left to the
 * adapter's item-child listener. setNewData replaces the list and resets a per-item checked flag
 * array to the new size.
 */
package com.talvevex.kc.ui.me.shopping.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.opensource.svgaplayer.SVGAImageView
import com.xiaofeng.xchat_core.user.bean.CustomCarBean

class CustomCarAdapter(data: List<CustomCarBean?>) : BaseMultiItemQuickAdapter<CustomCarBean?, CustomCarAdapter.DressViewHolder>(data) {
    /**
     * Allocated only in setNewData, so it stays uninitialized when data comes solely from the
     * constructor.
     */
    private lateinit var checkedItems: BooleanArray
    private var selectedPosition = -1

    inner class DressViewHolder(view: View?) : BaseViewHolder(view) {
        /**
         * Bean last bound to this holder, kept so the picture can be reloaded on reattach.
         */
        var item: CustomCarBean? = null
    }

    // Cover background tints, cycled by item position
    private val colorResIds = intArrayOf(
        R.color.cfffee9,
        R.color.ceafff3,
        R.color.cffefe9,
        R.color.cf0e6ff,
        R.color.ce9f9ff,
        R.color.cebffe8
    )

    init {
        // View type 0 is the normal car card. Type 1 is the upload entry, which convert leaves
        // without cover, picture or status binding.
        addItemType(0, R.layout.item_custom_car_normal)
        addItemType(1, R.layout.item_custom_car_upload)
    }

    private fun loadPic(head: ImageView?, item: CustomCarBean?) {
        if (item == null || head == null) return
        ImageLoader2.loadUrlDefault(mContext, head, item!!.getPicUrl())
    }
    override fun convert(helper: DressViewHolder, item: CustomCarBean?) {
        if (item == null) return

        helper.item = item

        if (helper.getItemViewType() == 0) {
            // The tint cycles through the six colors by adapter position: position 7 gives 7 % 6 =
            // 1, which is the second color.
            helper.getView<View>(R.id.flt_cover)
                .getBackground()
                .setColorFilter(
                    ContextCompat.getColor(mContext, colorResIds[helper.position % 6]),
                    PorterDuff.Mode.SRC_IN
                )
            loadPic(helper.getView(R.id.ivDressPic), item)

            helper.addOnClickListener(R.id.ivExpand)
            // Status codes other than 0 to 3 change nothing here, so a recycled holder keeps the
            // text, color and icon from its previous item.
            when (item.getAuditStatus()) {
                0 -> { //申请中
                    helper.setTextColor(R.id.tv_dress_name, Color.parseColor("#3F4247"))
                        .setText(R.id.tv_dress_name, R.string.reviewing)
                        .setGone(R.id.ivCarSataus, false)
                        .setImageResource(R.id.ivCarSataus, R.drawable.ic_custom_car_remove)
                }

                1 -> { // 审核通过
                    helper.setTextColor(R.id.tv_dress_name, Color.parseColor("#70C050"))
                        .setText(
                            R.id.tv_dress_name,
                            R.string.room_info_member_request_approve
                        )
                        .setGone(R.id.ivCarSataus, true)
                        .setImageResource(R.id.ivCarSataus, R.drawable.ic_custom_car_remove)
                }

                2 -> { // 审核拒绝
                    helper.setTextColor(R.id.tv_dress_name, Color.parseColor("#FF4A4A"))
                        .setText(R.id.tv_dress_name, R.string.room_cp_invite_reject)
                        .setGone(R.id.ivCarSataus, false)
                        .setImageResource(R.id.ivCarSataus, R.drawable.ic_custom_car_remove)
                }

                // Disabled cars switch to the invalid icon, while the other three states all use
                // the remove icon.
                3 -> { // 禁用
                    helper.setTextColor(R.id.tv_dress_name, Color.parseColor("#3F4247"))
                        .setText(R.id.tv_dress_name, R.string.custom_car_disable)
                        .setGone(R.id.ivCarSataus, true)
                        .setImageResource(
                            R.id.ivCarSataus,
                            R.drawable.ic_custom_car_invalid
                        )
                }
            }
        }

        // These ids are registered for both view types and send taps to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.ivExpand)
            .addOnClickListener(R.id.ll_dress_up_item)
            .addOnClickListener(R.id.ivCarSataus)
    }

    override fun onViewAttachedToWindow(holder: DressViewHolder) {
        super.onViewAttachedToWindow(holder)
        // getView can return null when the layout lacks this id. holder.item is still null before
        // the first bind, and loadPic then returns early.
        val ivDressPic: SVGAImageView? = holder.getView(R.id.ivDressPic)
        if (ivDressPic != null) {
            loadPic(ivDressPic, holder.item)
        }
    }

    override fun setNewData(data: MutableList<CustomCarBean?>?) {
        super.setNewData(data)
        // Each flag starts false, one per item of the new list.
        checkedItems = BooleanArray(data!!.size)
        checkedItems.fill(false)
    }
}
