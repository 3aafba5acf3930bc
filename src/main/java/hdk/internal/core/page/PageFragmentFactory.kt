package hdk.internal.core.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import hdk.internal.core.service.PageConfig
import hdk.internal.core.service.SdkManager

/** Makes the web page fragment of a home page: its url, or, without one, home page `page` once it is known. */
class PageFragmentFactory {
    fun createFragment(url: String, single: Boolean, config: PageConfig?, page: Int = -1): Fragment {
        val fragment = WebPageFragment()
        fragment.arguments = Bundle().apply {
            putString("url", url)
            // Kept in the arguments, so a recreated fragment still knows its url and page.
            putInt("page", page)
        }
        return fragment
    }

    class WebPageFragment : Fragment() {
        /** The url shown: the given one, else that of the home page. */
        fun pageUrl(): String {
            val url = arguments?.getString("url") ?: ""
            if (url.isNotEmpty()) return url
            // Empty when the init answer or that page is missing, for example page -1.
            return SdkManager.getInstance().homePageData?.page?.getOrNull(arguments?.getInt("page") ?: -1)?.url ?: ""
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val webView = WebView(requireContext())
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = WebViewClient()
            if (pageUrl().isNotEmpty()) webView.loadUrl(pageUrl())
            else SdkManager.getInstance().whenHomeData { if (pageUrl().isNotEmpty()) webView.loadUrl(pageUrl()) }
            return webView
        }
    }
}
