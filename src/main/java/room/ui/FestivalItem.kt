/*
 * Shows one festival's zoom page in a transparent WebView. The secondary constructor stores the
 * festival as JSON in the arguments, and the lazy property parses it on first use. A fragment
 * recreated through the no-argument constructor therefore keeps it. The page URL is the zoom URL
 * plus uid, ticket and language. A refresh post reloads the page for as long as the view exists,
 * and onDestroyView tears the WebView down.
 */
package room.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.bean.FestivalEntry
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.utils.KeyContains
import com.xiaofeng.xchat_core.utils.LiveSubscriber
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.WebViewUtils

/**
 * One page of the room's festival window: the festival's zoom page in a transparent web view,
 * signed with the user's uid and ticket. A post to ROOM_H5_WINDOW_REFRESH reloads it.
 */
class FestivalItem() : Fragment() {
    constructor(festival: FestivalEntry) : this() {
        arguments = Bundle().apply { putString("festival", Gson().toJson(festival)) }
    }

    /**
     * Parsed only once, on first access in pageUrl. requireArguments throws if the fragment was
     * created without arguments.
     */
    private val festival by lazy { Gson().fromJson(requireArguments().getString("festival"), FestivalEntry::class.java) }

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WebView(inflater.context).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webView = it
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.apply {
            // The transparent background lets the room show through the page's empty areas.
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            loadUrl(pageUrl())
        }
        with(LiveSubscriber) {
            // The reload goes through the nullable field, so a post that arrives after
            // onDestroyView does nothing.
            viewLifecycleOwner.subScribeMSg(KeyContains.TAG_ROOM_H5_WINDOW_REFRESH) {
                webView?.reload()
            }
        }
    }

    private fun pageUrl(): String {
        val auth = CoreImplManager.getCore(ICoreAuthCore::class.java)
        // The extra parameters begin with "&", so the zoom URL must already contain a query. For
        // example, "zoom?id=3" becomes "zoom?id=3&uid=42&ticket=…&lang=en".
        return festival.getZoomUrl() +
                "&uid=${auth.getCurrentUid()}&ticket=${auth.getTicket()}&lang=${LocaleUtils.getLanguageTag()}"
    }

    override fun onDestroyView() {
        // The WebView is destroyed and its field cleared before the fragment's own teardown.
        webView?.let { WebViewUtils.destroyWebView(it, null) }
        webView = null
        super.onDestroyView()
    }
}
