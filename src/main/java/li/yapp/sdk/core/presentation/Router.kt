package li.yapp.sdk.core.presentation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import li.yapp.sdk.config.YLRouter

/** Opens a link from a screen: a page of the API server in place of that screen (back returns), any other url outside the app. */
class Router {
    fun redirectToUrl(fragment: Fragment, url: String) {
        val (clazz, args) = YLRouter.getFragmentClassWithArgument(fragment.requireActivity(), url) ?: (null to null)
        val next = clazz?.newInstance()
        if (next == null) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return
        }
        next.arguments = args
        fragment.parentFragmentManager.beginTransaction().replace(fragment.id, next).addToBackStack(null).commit()
    }
}
