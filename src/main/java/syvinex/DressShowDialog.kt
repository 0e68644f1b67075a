/*
 * Previews a dress item in a dialog and picks how to render it from the item's realType. The bean
 * and a background colour resource travel through fragment arguments. initView tints the
 * background, caches the views, then dispatches to one bind method: headwear, avatar headwear,
 * rainbow nick, chat bubble or floating picture. SVGA pictures get the login user's avatar and
 * nick text images before playing. Showing the dialog switches the SVGA executor to the cached
 * variant, and onDestroy stops animations and restores the bounded one.
 */
package syvinex

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ayome.sg.R
import com.google.gson.Gson
import com.talvevex.kc.ui.widget.UserHeadView
import com.talvevex.kc.utils.ImageLoader2
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.inVisible
import com.xiaofeng.msgChat.utils.loadNinePatchPic
import com.xiaofeng.msgChat.utils.setHeightDp
import com.xiaofeng.msgChat.utils.setText
import com.xiaofeng.msgChat.utils.setWidthDp
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.base.fragment.BaseDialogFragment
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.resources.ResourceManager
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.bean.SyviNexBean
import com.xiaofeng.xchat_core.widget.MarqueeTextView
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils
import com.xiaofeng.xchat_framework.utils.util.SecretCodec
import app.config.AppEnvironment
import app.svga.SvgaExecutors

class DressShowDialog() : BaseDialogFragment() {
    /**
     * Arguments survive fragment recreation, which goes through the no-argument constructor, so
     * the bean is stored there as JSON.
     */
    constructor(syviNex: SyviNexBean, color: Int) : this() {
        arguments = Bundle().apply { putString("syviNex", Gson().toJson(syviNex)); putInt("color", color) }
    }

    /**
     * Deserialised lazily on first use; requireArguments throws if no arguments were set.
     */
    private val syviNex: SyviNexBean by lazy { Gson().fromJson(requireArguments().getString("syviNex"), SyviNexBean::class.java) }
    /**
     * This is a colour resource id, resolved with ContextCompat.getColor, and it is re-read from
     * arguments on each access.
     */
    private val color get() = requireArguments().getInt("color")

    lateinit var ivHeadDress:UserHeadView
    lateinit var ivWave:ImageView
    lateinit var ivBubbleHead: ImageView
    lateinit var dressPic:SVGAImageView

    lateinit var boxRoot: ViewGroup

    override fun getLayout() = R.layout.dialog_dress_show


    private fun onCloseClick(){
        dismiss()
    }

    override fun initView(holder: View) {
        holder.setText(R.id.tvName,syviNex.realName,true)
        val layoutBg: ConstraintLayout = holder.findViewById(R.id.clBg)
        layoutBg.background.setColorFilter(
            ContextCompat.getColor(requireContext(), color),
            PorterDuff.Mode.SRC_IN
        )

        holder.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick()
        }
        dressPic=holder.findViewById(R.id.ivDressPic)
        ivHeadDress=holder.findViewById(R.id.uhvDress)
        ivBubbleHead=holder.findViewById(R.id.ivBubbleHead)
        ivWave=holder.findViewById(R.id.iv_dialog_dress_show_wave)
        boxRoot=holder.findViewById(R.id.clBg)

        // realType values not listed here leave the layout as inflated, apart from the name and
        // the tint.
        when(syviNex.realType) {
            10 ->bindHeadwear(syviNex)
            0 -> bindAvatarHeadwear(syviNex)
            6 -> bindColorName(holder, syviNex)
            2 -> {
                dressPic.inVisible()
                bindBubble(holder, syviNex)
            }
            3->bindDressPic()
        }


    }






    /**
     * Sizes the head view to 90 dp through both its layout params and updateSize. It then shows
     * the login user's own headwear, not one taken from item, and loads the item's effectUrl into
     * the wave image. Nothing happens when item is null.
     */
    private fun bindHeadwear(item: SyviNexBean?) {
        item?.let {
            //图标大小
            ivHeadDress.setWidthDp(90)
            ivHeadDress.setHeightDp(90)

            ivHeadDress.updateSize(AppUtil.dpToPx(90f), AppUtil.dpToPx(90f))
            val userInfo = CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo
            //头像框图片
            if (userInfo != null) {
                ivHeadDress.setHeadWear(
                    userInfo.headwearId,
                    CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo?.avatar,
                    userInfo.svgakvEntity
                )
            }

            ImageLoader2.loadUrlNoPlaceholder(context, it.effectUrl, ivWave)

            // In test-app builds a long press enlarges the head view to 250 dp inside a 420 dp
            // root. Returning false leaves the long click unconsumed.
            if (AppEnvironment.isTestAppInstalled()){
                ivHeadDress.setOnLongClickListener {
                    ivHeadDress.setWidthDp(250)
                    ivHeadDress.setHeightDp(250)
                    boxRoot.setHeightDp(420)
                    false
                }
            }
        }
    }

    /**
     * Unlike bindHeadwear, the headwear id here comes from item, while the avatar and SVGA entity
     * come from the cached login user; either may be null.
     */
    private fun bindAvatarHeadwear(item: SyviNexBean?) {
        item?.let {
            val userInfo = CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo
            //头像框图片
            ivHeadDress.setHeadWear(
                item.headwearId,
                CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo?.avatar,
                userInfo?.svgakvEntity
            )

            if (AppEnvironment.isTestAppInstalled()){
                ivHeadDress.setOnLongClickListener {
                    ivHeadDress.setWidthDp(250)
                    ivHeadDress.setHeightDp(250)
                    boxRoot.setHeightDp(420)
                    false
                }
            }
        }
    }


    private fun bindColorName(view: View, item: SyviNexBean?) {
        item?.let {
            // With no colour configuration the method returns before hiding the head view, so the
            // default head stays visible.
            if (it.colorConfDTOList.isNullOrEmpty() == true) return
            ivHeadDress.hide()
            val nick = CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo?.nick
            val tvColorName = view.findViewById<MarqueeTextView>(R.id.tvColorName)
            // If the layout has no tvColorName view, nothing is shown. Otherwise the login user's
            // nick is drawn with the item's rainbowBean.
            tvColorName?.let { nameView ->
                nameView.show()
                nameView.setRainbowNick(nick, it.rainbowBean)
            }
        }
    }

    /**
     * Hides the head view and shows both bubble head images only when animationExtUrl is
     * non-empty. The bubble body is a nine-patch loaded from animaUrl onto the helloAyome text
     * view.
     */
    private fun bindBubble(view: View, item: SyviNexBean?) {
        ivHeadDress.hide()
        val ivBubbleHead = view.findViewById<ImageView>(R.id.ivBubbleHead)
        val ivBubbleCPHead = view.findViewById<ImageView>(R.id.ivBubbleCPHead)
        val helloAyome = view.findViewById<TextView>(R.id.helloAyome)

        item?.dressBubbleFloat?.let {
            val gifUrl = it.animationExtUrl
            if (gifUrl != null) {
                ImageLoader2.loadUrlNoPlaceholder(context, gifUrl, ivBubbleHead)
            }
            gifUrl?.let {
                if (it.isNotEmpty()) {
                    ImageLoader2.loadUrlNoPlaceholder(context, gifUrl, ivBubbleHead)
                    ivBubbleHead.show()
                    ivBubbleCPHead.show()
                }
            }
        }
        // Type 1 bubbles widen and heighten the head image by 8 pixels each, so 40 × 40 px becomes
        // 48 × 48 px; layout params are in pixels, not dp.
        item?.dressBubbleFloat?.let {
            if (it.type == 1) {
                val layoutParams: ViewGroup.LayoutParams = ivBubbleHead.layoutParams
                layoutParams.width += 8
                layoutParams.height += 8
                ivBubbleHead.layoutParams = layoutParams
            }
        }
        // dressBubbleFloat must be non-null here. The earlier lets skip a null value, but this !!
        // throws on it.
        loadNinePatchPic(
            context,
            item?.dressBubbleFloat!!.animaUrl,
            helloAyome
        )
    }

    /**
     * Requires dressBubbleFloat to be non-null. animationType 0 loads animaUrl as a plain image,
     * and any other value plays it as SVGA through loadHeadwearSvg. In both cases the view is then
     * stretched to the parent's width.
     */
    private fun bindDressPic() {
        if (syviNex.dressBubbleFloat!!.animationType == 0) {
            //图片
            ImageLoader2.loadUrlNoPlaceholder(context, syviNex.dressBubbleFloat!!.animaUrl, dressPic)
        } else {
            //SVGA动画
            loadHeadwearSvg(dressPic, syviNex.dressBubbleFloat!!.animaUrl)
        }
        val layoutParams: ViewGroup.LayoutParams = dressPic.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dressPic.layoutParams = layoutParams
    }

    /**
     * Renders text into every SVGA image slot whose key starts with font_, replacing that slot
     * through dynamicItem. The text combines the login user's nick (held in uid), a room-entry
     * string and the noble id. It is drawn only when context is an Activity.
     */
    private fun drawNickText(videoItem: SVGAVideoEntity, dynamicItem: SVGADynamicEntity) {
        val uid = CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo?.nick
        try {
            videoItem.movieItem?.let { svgaEntity ->
                val movieImages = svgaEntity.images
                movieImages.keys.forEach { key ->
                    try {
                        if (key.startsWith("font_")) {
                            // Keys follow font_colour_size_width_height. For example,
                            // font_FF0000_24_200_40 gives colour #FF0000, size 24, width 200 and
                            // height 40. dropLastWhile drops trailing empty parts, so a trailing
                            // underscore still parses.
                            val textKey = key.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                            val color = "#" + textKey[1]
                            val fontSize = textKey[2].toInt()
                            val vW = Integer.parseInt(textKey[3])
                            val vH = Integer.parseInt(textKey[4])
                            (context as? Activity)?.let {
                                val bitmap = TextBitmapUtils.createEllipsizedTextBitmap(
                                    uid,
                                    AppUtil.getString(R.string.room_come_msg_tip),
                                    fontSize, vW, color, 0, vH,
                                    Gravity.CENTER_VERTICAL or Gravity.START,
                                    false,
                                    CoreImplManager.getCore(IUserCore::class.java).cacheLoginUserInfo?.nobleId ?: 0
                                )
                                bitmap?.let { dynamicItem.setDynamicImage(it, key) }
                            }
                        }
                    } catch (e: Exception) {
                        // A malformed key, with too few parts or non-numeric sizes, is logged and
                        // skipped, and the remaining keys are still processed.
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError needs its own catch because it is an Error, not an Exception, and
            // bitmap creation can raise it.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The url is decrypted with SecretCodec before ResourceManager fetches it. In the callback,
     * the avatarCP slot gets the default icon; if decoding that icon throws, the avatar slot gets
     * avatarUrl instead. The avatar slot is then set from avatarUrl in either case, nick text is
     * added, and the drawable is attached, started and shown.
     */
    private fun loadHeadwearSvg(svgaFloat: SVGAImageView?, url: String?) {
        val svgUrl = SecretCodec.decrypt(url, SecretCodec.giftCarSecret)
        ivHeadDress.hide()
        ResourceManager.getInstance().getHeadWearSVG(svgaFloat, svgUrl) { videoItem ->
            val userInfo = CoreImplManager.getCore<IUserCore>(IUserCore::class.java).cacheLoginUserInfo
            val avatarUrl = userInfo?.avatar ?: ""

            val dynamicItem = SVGADynamicEntity()
            try {
                BitmapFactory.decodeResource(resources, R.drawable.ic_default_icon)?.let {
                    dynamicItem.setDynamicImage(it, "avatarCP")
                }
            } catch (e: Exception) {
                dynamicItem.setDynamicImage(avatarUrl, "avatar")
            }
            dynamicItem.setDynamicImage(avatarUrl, "avatar")
            // videoItem must be non-null, and so must the svgaFloat passed in, or the !! operators
            // throw inside the callback.
            drawNickText(videoItem!!, dynamicItem)
            val drawable = SVGADrawable(videoItem, dynamicItem)
            svgaFloat!!.setImageDrawable(drawable)
            svgaFloat.startAnimation()
            svgaFloat.show()
        }
    }

    override fun couldClose(): Boolean {
        return true
    }

    /**
     * The cached SVGA executor stays in use until onDestroy switches back to the bounded one.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        SvgaExecutors.initCachedExecutor()
    }



    /**
     * The lateinit views are assigned in initView, so initView must have run before this.
     * dressPic's SVGA animation is stopped before the executor is switched back.
     */
    override fun onDestroy() {
        ivHeadDress.clearAnimation()
        ivHeadDress.clearFocus()
        ivHeadDress.hideAnimation()
        dressPic.stopAnimation()
        dressPic.clearAnimation()
        SvgaExecutors.initBoundedExecutor()
        super.onDestroy()
    }
}
