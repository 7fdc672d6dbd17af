/*
 * Steps through a list of web page links in one WebView. createInstance puts the links in the
 * arguments, and page holds the index shown. The next button advances page and finishes the
 * welcome through the activity's view model once it passes the end. page is saved in the instance
 * state, so a recreated view resumes on the same page.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.fragment.app.Fragment
import li.yapp.sdk.R

/** The welcome's web pages, one after another; past the last one the welcome ends. */
class YLWelcomeWebFragment : Fragment() {
    private var page = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_welcome_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val links = requireArguments().getStringArrayList(ARGS_PAGE_LINKS).orEmpty()
        val webView = view.findViewById<WebView>(R.id.welcome_web_view)
        // With a client set, links tapped in the page load inside this WebView instead of an
        // outside browser.
        webView.webViewClient = WebViewClient()
        page = savedInstanceState?.getInt(KEY_PAGE) ?: 0
        // An out-of-range index, such as 0 on an empty list, loads nothing.
        links.getOrNull(page)?.let { webView.loadUrl(it) }
        view.findViewById<Button>(R.id.welcome_web_next).setOnClickListener {
            // With two links, taps move page from 0 to 1, then to 2, where getOrNull gives null
            // and the welcome ends.
            page++
            val link = links.getOrNull(page)
            // Outside a YLWelcomeActivity the end does nothing, and further taps keep raising
            // page.
            if (link == null) (activity as? YLWelcomeActivity)?.viewModel?.finish() else webView.loadUrl(link)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_PAGE, page)
    }

    companion object {
        private const val ARGS_PAGE_LINKS = "page_links"
        private const val KEY_PAGE = "page"

        @JvmStatic
        fun createInstance(pageLinks: List<String>) = YLWelcomeWebFragment().apply {
            arguments = Bundle().apply { putStringArrayList(ARGS_PAGE_LINKS, ArrayList(pageLinks)) }
        }
    }
}
