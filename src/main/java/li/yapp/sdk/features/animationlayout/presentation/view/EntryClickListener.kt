package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.util.YLAPIUtil

/** Opens the entry's first link: a screen of the API server in place of the home tab, anything else in a viewer. */
class EntryClickListener(val fragment: Fragment, val entry: YLHomeJSON.Entry, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity ?: return
        val href = entry.link.firstOrNull()?.href.orEmpty()
        if (href.isEmpty()) return
        val home = generateSequence(fragment) { it.parentFragment }.firstOrNull { it is YLHomeFragment } ?: fragment
        if (Uri.parse(href).host != YLAPIUtil.endpoint(activity).host ||
            YLRedirectConfig.from(home).fakeEntry(href).redirect() !is YLRouterRedirectResult.Success
        ) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(href)))
        }
    }
}
