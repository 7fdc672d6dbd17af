package li.yapp.sdk.model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.activity.YLMainActivity

/** Opens the screen that YLRouter maps a url to, in place of the fragment it starts from. */
class YLRedirectConfig private constructor(private val fragment: Fragment?, private val context: Context? = fragment?.context) {
    private var url = ""
    private var bundle = Bundle()
    private var skipBackstack = false
    private var activityClass: Class<*>? = null

    fun fakeEntry(url: String) = apply { this.url = url }

    /** A PDF link opens in the PDF reader. */
    fun fakeEntry(link: YLLink) = fakeEntry(link.href).apply { if (link.type == "application/pdf") activityClass(YLPdfReaderActivity::class.java) }

    fun putBundle(key: String, value: String?) = apply { bundle.putString(key, value) }

    /** The entry's first link that loads a url. */
    fun entry(entry: YLCommonEntry?) = fakeEntry(entry?.urlYLLink ?: YLLink())

    /** Opens the url in this activity instead of a fragment. */
    fun activityClass(clazz: Class<*>) = apply { activityClass = clazz }

    fun bundle(bundle: Bundle) = apply { this.bundle = bundle }

    fun skipBackstack() = apply { skipBackstack = true }

    fun build() = this

    fun redirect(): YLRouterRedirectResult {
        activityClass?.let {
            val intent = Intent(context, it).putExtras(bundle).putExtra(YLRouter.ARGS_URL, url)
            if (fragment != null) fragment.startActivity(intent) else context!!.startActivity(intent)
            return YLRouterRedirectResult.Success
        }
        val fragment = fragment ?: (context as? FragmentActivity)?.let { YLRouter.contentFragment(it) }
            ?: return YLRouterRedirectResult.Error(YLRouterRedirectResult.Message(R.string.redirect_error_message))
        val activity = fragment.activity
        activity?.let { YLRouter.getActivityIntent(it, url) }?.putExtras(bundle)?.let {
            (activity as? YLMainActivity)?.launch(it) ?: fragment.startActivity(it)
            return YLRouterRedirectResult.Success
        }
        val route = activity?.let { YLRouter.getFragmentClassWithArgument(it, url) }
        val clazz = route?.first ?: return YLRouterRedirectResult.Error(YLRouterRedirectResult.Message(R.string.redirect_error_message))
        val target = clazz.newInstance()
        target.arguments = Bundle(bundle).apply { putAll(route.second) }
        val transaction = fragment.parentFragmentManager.beginTransaction().replace(fragment.id, target)
        if (!skipBackstack) transaction.addToBackStack(null)
        transaction.commit()
        return YLRouterRedirectResult.Success
    }

    companion object {
        /** A page of a pager (no container of its own) redirects in place of the fragment holding the pager. */
        @JvmStatic
        fun from(fragment: Fragment) = YLRedirectConfig(generateSequence(fragment) { if (it.id == 0) it.parentFragment else null }.last())

        /** From an activity: an activity class starts from it, a screen replaces the one in its content. */
        @JvmStatic
        fun from(context: Context) = YLRedirectConfig(null, context)
    }
}
