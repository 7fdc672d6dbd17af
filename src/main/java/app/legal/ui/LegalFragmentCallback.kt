/*
 * Consumes the result of loading legal data for YLLegalFragment. Kind 0 applies the YLLegalJSON
 * feed to the list adapter, the rights text, the logo badge and the screen tracking, and skips
 * each step whose view or field is null. Any other kind treats the value as an error and shows the
 * reload snackbar.
 */
package app.legal.ui

import android.view.View
import io.reactivex.functions.Consumer
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.legal.data.api.YLLegalJSON
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.support.YLGlideSupport

class LegalFragmentCallback(val fragment: YLLegalFragment, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when(kind) {
            0 -> run {
                val json:YLLegalJSON = value as YLLegalJSON
                val adapter = fragment.adapter
                if (adapter != null) {
                    // The whole list is replaced, so the entire data set is marked changed rather
                    // than single items.
                    adapter.setListItems(json.feed.entry)
                    adapter.notifyDataSetChanged()
                }

                val rightsTextView = fragment.rightsTextView
                if (rightsTextView != null) {
                    rightsTextView.text = json.feed.rights
                }

                val logo = json.feed.logo
                // A null or empty logo leaves the badge's visibility as it was.
                if (!logo.isNullOrEmpty()) {
                    val badge = fragment.badge
                    if (badge != null) {
                        YLGlideSupport.with(fragment).fitCenter(logo, badge)
                        badge.visibility = View.VISIBLE
                        run {
                        "badge.drawable = ${badge.drawable}"
                    }
                    }
                }

                val tabbarEntry = fragment.tabbarEntry
                if (tabbarEntry != null) {
                    // A missing tab title is sent as an empty string. Tracking is skipped when the
                    // fragment has no activity.
                    val title: String = tabbarEntry.title ?: ""
                    val id = json.feed.id
                    val activity = fragment.activity
                    if (activity != null) {
                        YLAnalytics.sendScreenTrackingForLegalMaster(activity, title, id)
                    }
                }
            }
            else -> run {
                val error = value as Throwable
                "[reloadData] e.getMessage()=${error.message}"
                fragment.showReloadDataErrorSnackbar()
            }
        }
    }
}
