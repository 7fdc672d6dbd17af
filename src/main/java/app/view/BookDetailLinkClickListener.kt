/*
 * Handles a tap on a book detail link button. A link whose rel is "via" opens its href through an
 * external VIEW intent and logs a purchase event. Any other link runs the fragment's action for
 * the entry at this position and logs a read event.
 */
package app.view

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.listeners3.ActionClickListener
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.model.gson.YLLink

class BookDetailLinkClickListener(
    val fragment: YLBookDetailFragment,
    val position: Int,
    val link: YLLink,
    val buttonTitle: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        // This is null when the fragment has no entries. Only the non-via branch uses it, and
        // there the !! throws.
        val entry = fragment.entries?.get(position)
        val action = fragment.getString(R.string.analytics_action_button)
        if (link.rel == "via") {
            fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse(link.href)))
            YLAnalytics.sendEventForBookDetailPurchase(
                fragment.requireActivity(),
                fragment.navigationTitle,
                "$buttonTitle$action",
                buttonTitle
            )
        } else {
            ActionClickListener(fragment, entry!!, 4).onClick(view)
            YLAnalytics.sendEventForBookDetailRead(
                fragment.requireActivity(),
                fragment.navigationTitle,
                "$buttonTitle$action",
                buttonTitle
            )
        }
    }

}
