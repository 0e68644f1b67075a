/*
 * Debug screen that fills a RecyclerView with rows of the custom text views, each styled by a
 * three-digit code. onCreate binds the views and builds the list only when
 * AppEnvironment.isTestAppInstalled() is true; otherwise the layout shows with no rows. initView2
 * creates a BaseQuickAdapter whose convert splits each code into three digits and passes them to
 * each view's config method, then loads the generated codes.
 */
package com.xiaofeng.xchat_core.widget

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiaofeng.msgChat.utils.myInfo
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.bean.dress.RainbowRichBean
import com.xiaofeng.xchat_core.vip.VipManagerV2
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.TextStyleConfig
import app.config.AppEnvironment

class TestActivity : AppCompatActivity() {
    private var richTv1: MarqueeTextView? = null
    private var normalTextView: TextView? = null

    private var mqtv1: MarqueeCompatTextView? = null
    private fun initView2() {
        richTv1?.setNickAuto(4, "MarqueeTextView 二点3都223232等方法二点3都223232等方法3", "21ee2e13d2dd3d2d2")
        mqtv1?.setMarquee(true)
        val TextStyleConfig1 = TextStyleConfig(" ", "#7fc2df")
        val TextStyleConfig2 = TextStyleConfig("这是普通字体，非彩虹\uD83D\uDE42\u200D↔\uFE0F\uD83D\uDC2D\uD83D\uDC08！xxxx", "#7fc221")

        val adapter2 = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_test22
        ) {
            // Built once per adapter from the current user's nick. The !! throws
            // NullPointerException when myInfo is null, so myInfo must be set before initView2
            // runs.
            val bean = RainbowRichBean(myInfo!!.nick, 2, *arrayOf(TextStyleConfig(AppUtil.getAppString(
                R.string.enter_the_room),"#C7C7C7")))

            // Each item is a three-character digit string. For item "312", 3, 1 and 2 go to each
            // view's config and tvName shows "3,1,2". digitToInt throws on a non-digit, so every
            // item must hold three digits.
            override fun convert(helper: BaseViewHolder?, item: String) {
                val rrtvNick = helper?.getView<RainbowTextView>(R.id.rrtvNick)
                val mqTV = helper?.getView<MarqueeTextView>(R.id.mqTV)
                val mqTV2 = helper?.getView<MarqueeTextView>(R.id.mqTV2)
                val nTv = helper?.getView<LTRTextView>(R.id.nTv)
                val rich = helper?.getView<RichRainbowTextView>(R.id.rich)
                rrtvNick?.setConfigTest(item[0].digitToInt(), item[1].digitToInt(), item[2].digitToInt())
                mqTV?.setConfig(item[0].digitToInt(), item[1].digitToInt(), item[2].digitToInt())
                mqTV2?.setConfig(item[0].digitToInt(), item[1].digitToInt(), item[2].digitToInt())
                rich?.setConfigTest(item[0].digitToInt(), item[1].digitToInt(), item[2].digitToInt())
                rrtvNick?.setNickAuto(
                    0,
                    VipManagerV2.getInstance().getVipName("\uD83D\uDE00\uD83D\uDC12\u0AE7(\u25CF\u00B4\u09FA`\u25CF)\u0AED\u0622\u0628\u0648 \u0633\u0640\u0644\u0637\u0640\u0622\u0646bhgg", 3)
                )
                nTv?.text = VipManagerV2.getInstance().getVipName("\uD83D\uDE00\uD83D\uDC12\u0AE7(\u25CF\u00B4\u09FA`\u25CF)\u0AED\u0622\u0628\u0648 \u0633\u0640\u0644\u0637\u0640\u0622\u0646bhgg", 0)
                mqTV?.setNickAuto(12, "\uD83D\uDC7F\uD83D\uDE21\u0627\u0627\u0627\u0627\u0644\u0644\u0644\u0627\u064A\u0641\u0644\u0628@jihh成功后哈哈哈哈哈哈")
                rrtvNick?.setNickAuto(12, "\uD83D\uDE00\uD83D\uDC12\u0AE7(\u25CF\u00B4\u09FA`\u25CF)\u0AED\u0622\u0628\u0648 \u0633\u0640\u0644\u0637\u0640\u0622\u0646bhgg")
                mqTV?.setNickAuto(12, "\uD83D\uDE00\uD83D\uDC15\u0AE7(\u25CF\u00B4\u09FA`\u25CF)\u0AED\u0622\u0628\u0648 \u0633\u0640\u0644\u0637\u0640\u0622\u0646bhgg")
                mqTV2?.setNickAuto(12, "\uD83D\uDE00\uD83D\uDC12\u0AE7(\u25CF\u00B4\u09FA`\u25CF)\u0AED\u0622\u0628\u0648 \u0633\u0640\u0644\u0637\u0640\u0622\u0646bhgg")
                rich?.setRichText(bean)
                helper?.setText(R.id.tvName, "${item[0].digitToInt()},${item[1].digitToInt()},${item[2].digitToInt()}")
            }
        }
        // rvRainbow is lateinit and is assigned in onCreate before initView2 runs. Reading it
        // earlier would throw UninitializedPropertyAccessException.
        rvRainbow.adapter = adapter2
        rvRainbow.layoutManager = LinearLayoutManager(this)
        val list33 = ArrayList<String>()
        // Each pass adds 22 codes with leading digit i: i00 to i07, i11 to i17 and i21 to i27. The
        // eight passes yield 176 items, each with a second digit from 0 to 2 and a third from 0 to
        // 7.
        for (i in 0..7) {
            list33.add("${i}00")
            list33.add("${i}01")
            list33.add("${i}02")
            list33.add("${i}03")
            list33.add("${i}04")
            list33.add("${i}05")
            list33.add("${i}06")
            list33.add("${i}07")
            list33.add("${i}11")
            list33.add("${i}12")
            list33.add("${i}13")
            list33.add("${i}14")
            list33.add("${i}15")
            list33.add("${i}16")
            list33.add("${i}17")
            list33.add("${i}21")
            list33.add("${i}22")
            list33.add("${i}23")
            list33.add("${i}24")
            list33.add("${i}25")
            list33.add("${i}26")
            list33.add("${i}27")
        }
        adapter2.setNewData(list33)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        this.richTv1 = findViewById(R.id.richTv1)
        this.mqtv1 = findViewById(R.id.mqtv1)
        this.rvRainbow = findViewById(R.id.rvRainbow)
        if (AppEnvironment.isTestAppInstalled()) {
            initView2()
        }
    }

    val colors = intArrayOf(0xff803db1.toInt(), -0x10000, -0x100, -0xff0100, -0xffff01, 0xff803db1.toInt())
    val place = floatArrayOf(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f)

    private lateinit var rvRainbow: RecyclerView
}
