/*
 * Shows a web page in a bottom sheet that spans the screen width and a stored percentage of its
 * height. onCreate sets up the sheet and the window size first, and then initWebView loads the
 * page, so the root view can copy the window height that is already set. A cover view is shown
 * while each page loads. The dialog registers with CoreManager while attached and clears the
 * WebView's memory cache on detach.
 */
package app.rank2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.ayome.sg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvevex.kc.utils.HomeRankUtil
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_framework.coremanager.CoreManager
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.ScreenUtils

class WebViewDialog(private val mUrl: String, private val type: Int, private val mContext: FragmentActivity) : BottomSheetDialog(mContext, R.style.TransparentBottomSheet) {

    private var rootView: View? = null
    private var webView: WebView? = null
    private var coverView: View? = null

    private fun initWebView() {
        webView = findViewById<WebView>(R.id.webView)
        coverView = findViewById<View>(R.id.ivCover)
        rootView = findViewById<View>(R.id.llRoot)
        rootView?.let {
            // Gives the root view the height from the window attributes, which onCreate computes
            // before calling this.
            val lp = it.layoutParams
            // 注意：在 onCreate 中调用 getWindow() 是安全的，不会为 null
            lp.height = window!!.getAttributes().height
            it.setLayoutParams(lp)
        }
        webView?.let {
            // The added parameters start with &, so mUrl is expected to carry a query string
            // already. The ticket, uid and language are read when the page loads.
            val finalUrl =
                "$mUrl&appWebviewStyle=100&ticket=${CoreImplManager.getCore(ICoreAuthCore::class.java).getTicket()}&uid=${CoreImplManager.getCore(ICoreAuthCore::class.java).getCurrentUid()}&lang=${LocaleUtils.getLanguageTag()}"

            val webSettings = it.settings
            webSettings.javaScriptEnabled = true

            // The cover shows on every page start and hides on finish, including pages reached
            // inside the WebView.
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    coverView.hide()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    coverView.show()

                }
            }
            it.webChromeClient = WebChromeClient()
            it.loadUrl(finalUrl)
        }
    }


    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_rank_reward);
        // 配置 BottomSheetBehavior
        val bottomSheet = findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        // The sheet is expanded and not draggable, with a peek height of half the screen height,
        // for example 1000 px on a 2000 px screen.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setDraggable(false)
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false)
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(getContext()?.let {
                ScreenUtils.getScreenHeightPx(
                    it
                )
            }?.div(2)!!)

        }

        val window = getWindow()!!
        val attributes: android.view.WindowManager.LayoutParams = window.attributes


        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM
        val heightPercent = HomeRankUtil.getWebViewHeightPercent()
        // A stored percent below 8 is replaced by 50 and saved. For example, 5 becomes 50, which
        // gives a 1000 px window on a 2000 px screen.
        if (heightPercent < 8) {
            HomeRankUtil.setWebViewHeightPercent(50)
        }
        getContext()?.let {
            attributes.height = ScreenUtils.getScreenHeightPx(it) * HomeRankUtil.getWebViewHeightPercent() / 100
        }

        // Must run after the height is set, because initWebView copies attributes.height into the
        // root view.
        initWebView()

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister call in onDetachedFromWindow.
        CoreManager.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager.unregister(this)
        // Passing false clears only the in-memory cache and keeps the disk files.
        webView?.clearCache(false)
    }

}
