/*
 * A centered confirmation popup for resetting beauty settings: cancel just closes it, while
 * confirm calls resetBeauty on the given control view and then closes it.
 */
package com.synenix.xy.faceunity.control

import android.content.Context
import android.view.View
import com.solnovo.R
import com.lxj.xpopup.core.CenterPopupView

class ResetTipsPopupView constructor(
        private val faceBeautyControlView: FaceBeautyControlView,
        context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_beauty_reset_tips_pop
    }

    override fun onCreate() {
        findViewById<View>(R.id.tv_layout_beauty_reset_tips_pop_cancel).setOnClickListener(OnClickListener { dismiss() })
        findViewById<View>(R.id.tv_layout_beauty_reset_tips_pop_enable).setOnClickListener(OnClickListener {
            // The reset acts on the FaceBeautyControlView passed in at construction, which the
            // popup keeps for its whole lifetime.
            faceBeautyControlView.resetBeauty()
            dismiss()
        })
    }
}
