/*
 * Shows a profile-card dress item over a tinted background, with the item's webp background, the
 * login user's cached headwear and nick, and the item name. The bean and a colour resource id
 * arrive as fragment arguments. Once the background has been laid out, the head view is pushed
 * down by a margin scaled from topDistance. Showing the dialog switches the SVGA executor to the
 * cached variant, and onDestroy restores the bounded one after clearing animations.
 */
package syvinex

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ayome.sg.R
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.talvevex.kc.ui.widget.UserHeadView
import com.xiaofeng.msgChat.utils.getMyUid
import com.xiaofeng.msgChat.utils.setMarginTopDp
import com.xiaofeng.msgChat.utils.setText
import com.xiaofeng.xchat_core.base.fragment.BaseDialogFragment
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.richtext.utils.WebpLoadUtils
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.bean.SyviNexBean
import com.xiaofeng.xchat_core.widget.MarqueeTextView
import app.svga.SvgaExecutors

class DressProfileCardDialog() : BaseDialogFragment() {
    /**
     * The bean is stored as JSON in arguments so it survives recreation through the no-argument
     * constructor.
     */
    constructor(syviNex: SyviNexBean, color: Int) : this() {
        arguments = Bundle().apply { putString("syviNex", Gson().toJson(syviNex)); putInt("color", color) }
    }

    /**
     * Parsed lazily on first use; requireArguments throws when no arguments were set.
     */
    val syviNex: SyviNexBean by lazy { Gson().fromJson(requireArguments().getString("syviNex"), SyviNexBean::class.java) }
    private val color get() = requireArguments().getInt("color")

    lateinit var ivHeadDress:UserHeadView
    lateinit var ivBackground:ImageView
    lateinit var tvMyNick:MarqueeTextView
    lateinit var boxRoot: ViewGroup
    lateinit var tvName:TextView


    private fun onCloseClick(){
        dismiss()
    }

     override fun getLayout() = R.layout.dialog_dress_profile_card

    override fun initView(holder: View) {
        holder.setText(R.id.tvName,syviNex.realName,true)
        val layoutBg: ConstraintLayout = holder.findViewById(R.id.clBg)
        // SRC_IN recolours the background drawable with the resolved colour while keeping its
        // shape and alpha.
        layoutBg.background.setColorFilter(
            ContextCompat.getColor(requireContext(), color),
            PorterDuff.Mode.SRC_IN
        )

        holder.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick()
        }

        ivBackground=holder.findViewById(R.id.ivBackground)
        ivHeadDress=holder.findViewById(R.id.uhvDress)
        boxRoot=(holder.findViewById(R.id.clBg))
        tvName=holder.findViewById(R.id.tvName)
        tvMyNick=holder.findViewById(R.id.tvMyNick)

        WebpLoadUtils.playWebpAuto(requireContext(),ivBackground,syviNex.vggUrl)
        val iUserCore = CoreImplManager.getCore<IUserCore>(IUserCore::class.java)
        // Headwear and nick are filled only when the current uid has cached user info; otherwise
        // both views keep their defaults.
        iUserCore.getCacheUserInfoByUid(getMyUid().toLong())?.let {
            ivHeadDress.setHeadWear(it.headwearId, it.avatar, it.svgakvEntity)
            tvMyNick.setNickAuto(it.colorNameId, it.vipName)
        }
        tvName.text=syviNex.realName
        // The width is zero before layout, so the margin is computed in the first global-layout
        // pass. For example, a 540 px background, topDistance 120 and a 1080 px screen give 540 ×
        // 120 / 1080 = 60 dp.
        ivBackground.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = ivBackground.width.toFloat()
                // The top margin in dp scales topDistance by the background's rendered width
                // divided by ScreenUtils.getScreenWidth().
                val width2=(width* syviNex.topDistance)/ ScreenUtils.getScreenWidth()
                ivHeadDress.setMarginTopDp(width2.toInt())
                // Removing the listener makes the margin apply once, so later layout passes don't
                // recompute it.
                ivBackground.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun couldClose(): Boolean {
        return true
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        SvgaExecutors.initCachedExecutor()
    }

    /**
     * Clears the head and background animations before restoring the bounded executor.
     */
    override fun onDestroy() {
        ivHeadDress.clearAnimation()
        ivHeadDress.clearFocus()
        ivHeadDress.hideAnimation()
        ivBackground.clearAnimation()
        SvgaExecutors.initBoundedExecutor()
        super.onDestroy()
    }
}
