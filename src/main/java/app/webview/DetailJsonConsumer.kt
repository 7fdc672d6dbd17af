/*
 * Applies a fetched custom detail JSON to its fragment. It stores the feed and its first link,
 * sets the optional auto-complete encryption, installs the web view client and, for the exact base
 * class, tints the progress bar. Then it either hands the link to the router or loads it in the
 * web view. The encryption settings are applied before setWebViewClient receives the repository.
 */
package app.webview

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import com.google.android.material.snackbar.Snackbar
import io.reactivex.functions.Consumer
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView

class DetailJsonConsumer(
        val fragment: YLCustomDetailFragment,
        val currentFragment: YLBaseFragment,
        val activity: Activity,
        val webView: YLSwipeRefreshWebView)
    : Consumer<YLCustomDetailJSON> {
    override fun accept(feedDetailJSON: YLCustomDetailJSON) {
        fragment.feed = feedDetailJSON.feed
        // Only the first link is used. An empty link list throws here, before anything else is
        // configured.
        fragment.tabbarLink = feedDetailJSON.feed.link[0]
        val overrideUrlKey = feedDetailJSON.feed.androidCredential?.overrideUrlKey
        val credentialJsonKey = feedDetailJSON.feed.androidCredential?.credentialJsonKey
        // Encryption is set only when a repository exists and both credential keys are non-null
        // and non-empty; otherwise no encryption settings are applied here.
        if (fragment.webFormAutoCompleteRepository != null && overrideUrlKey != null && overrideUrlKey.isNotEmpty() && credentialJsonKey != null && credentialJsonKey.isNotEmpty()) {
            fragment.webFormAutoCompleteRepository?.setEncryptionSettings(WebFormAutoCompleteSetting.EncryptionSettings(overrideUrlKey, credentialJsonKey))
        }
        fragment.setWebViewClient(fragment.webFormAutoCompleteRepository)
        // Subclasses keep their own styling; only the exact class is tinted here.
        if (fragment.javaClass == YLCustomDetailFragment::class.java) {
            val backItemTitleColor = (fragment.requireActivity().application as YLApplication).getConfig("navigationbar-back-item-title-color")
            if (!backItemTitleColor.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                val color = Color.parseColor(backItemTitleColor)
                fragment.progressBar?.run {
                    progressDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                fragment.swipeRefreshLayout?.run {
                    isEnabled = true
                }
            }
        }
        // The router gets the link first, with the third argument false. On success the hosting
        // activity is finished if it is a YLFragmentBaseActivity; on error a long snackbar shows
        // the message. Any other result falls through to loading the URL in the web view.
        when (val result = YLRouter.redirectToUrl(currentFragment, fragment.tabbarLink.href, false)) {
            is YLRouterRedirectResult.Success -> {
                (fragment.activity as? YLFragmentBaseActivity)?.finish()
            }
            is YLRouterRedirectResult.Error -> {
                fragment.context?.let {
                    currentFragment.requireActivity().makeSnackbar(currentFragment.requireView(), result.errorMessage.get(it), Snackbar.LENGTH_LONG).show()
                }
            }
            else -> {
                fragment.loadUrl(activity, webView, fragment.tabbarLink.href, fragment.getExtraHeaders(activity, fragment.tabbarLink.href))
                // Auto-reload is set only on the web view path, and it becomes false when there is
                // no feed or parsed category.
                fragment.isAutoReloading = fragment.feed?.getParsedCategory(activity)?.isAutoReloading ?: false
            }
        }
        // Back navigation is set after every routing outcome and becomes false when no parsed
        // category exists.
        fragment.canGoBack = fragment.feed?.getParsedCategory(activity)?.canGoBack ?: false
    }
}
