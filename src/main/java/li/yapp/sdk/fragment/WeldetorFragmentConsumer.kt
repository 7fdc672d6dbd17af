/*
 * Applies one StateCacheResponse, from cache or network, to a YLWeldetorFragment. It sets the
 * title and feed id, sends screen tracking, and styles the header, footer and grid from the feed
 * JSON. When the response has an update, it also detects new stamps, schedules a snackbar and the
 * dismissal of the wait dialog, and refreshes the adapter. It then opens any pending query link
 * and stores the entries as the baseline for the next comparison. networkChecked and isRefresh are
 * fixed per instance and change both the warning and the stamp logic.
 */
package li.yapp.sdk.fragment

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.common.collect.Collections2
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.features.form2.presentation.view.DelayedSnackbarRunnable
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.fragmented.YLWeldetorJSON
import li.yapp.sdk.rx.request.StateCacheResponse
import li.yapp.sdk.support.YLGlideSupport
import org.joda.time.DateTime

internal class WeldetorFragmentConsumer(
    private val fragment: YLWeldetorFragment,
    private val networkChecked: Boolean,
    private val isRefresh: Boolean
) : Consumer<Any> {

    override fun accept(value: Any) {
        // A value that is not a StateCacheResponse makes this cast throw.
        val response = value as StateCacheResponse<*>
        val activity = fragment.activity
        if (activity == null) {
            return
        }

        // The warning is shown on every call while networkChecked is false, for cached and network
        // responses alike.
        if (!networkChecked) {
            fragment.showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
        }

        fragment.title = (response.json as YLWeldetorJSON).feed.title
        fragment.feedId = (response.json as YLWeldetorJSON).feed.id
        // Screen tracking is sent only for network responses to a fragment whose arguments mark it
        // as inside the scroll menu.
        if (!response.isCache) {
            if (fragment.arguments != null
                && fragment.arguments!!
                    .getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)
            ) {
                if (fragment.activity != null) {
                    YLAnalytics.sendScreenTrackingForWeldeTor(
                        fragment.activity!!,
                        fragment.title,
                        fragment.feedId
                    )
                }
            }
        }

        val jsonObject = response.json as YLWeldetorJSON
        val header = jsonObject.feed.header
        if (header != null) {
            val summary = header.summary
            // Only links that pass JSON_LINK_FILTER count. The header is shown only when the
            // summary or these filtered links are non-empty.
            val links = Collections2.filter(
                header.link,
                WeldetorPredicate.JSON_LINK_FILTER
            )

            if (summary.isNotEmpty() || links.isNotEmpty()) {
                val appearance = header.appearance
                fragment.headerLayout?.setBackgroundColor(appearance.backgroundColorAsAndroidColor)

                val summaryText = fragment.headerLayout?.findViewById<TextView>(
                    R.id.summaryText
                )
                val summaryLayoutParams =
                    summaryText?.layoutParams as RelativeLayout.LayoutParams?

                val titleContainer =
                    fragment.headerLayout?.findViewById<LinearLayout>(
                        R.id.titleContainer
                    )
                // With links, the title row is shown, the header becomes clickable, and the
                // summary loses CENTER_HORIZONTAL. Without links, the title row is gone and the
                // summary is centered.
                if (links.isNotEmpty()) {
                    val titleText =
                        titleContainer?.findViewById<TextView>(R.id.titleText)
                    titleText?.setTextColor(appearance.textColorAsAndroidColor)
                    titleText?.textSize = appearance.textFontSize.toFloat()
                    titleText?.text = header.title

                    val titleImage = titleContainer?.findViewById<ImageView>(
                        R.id.titleImage
                    )
                    val content = header.content
                    // SRC_ATOP tints the image with the text color, so it matches the title text.
                    if (content.isImage && titleImage != null) {
                        titleImage.setColorFilter(
                            appearance.textColorAsAndroidColor,
                            PorterDuff.Mode.SRC_ATOP
                        )
                        YLGlideSupport.with(activity)
                            .fitCenter(content.src, titleImage, null, true)
                    }

                    // Kind 1 of WeldetorClickListener receives the filtered header links.
                    fragment.headerLayout?.setOnClickListener(
                        WeldetorClickListener(
                            links,
                            fragment,
                            1
                        )
                    )
                    titleContainer?.visibility = View.VISIBLE
                    summaryLayoutParams?.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    // Reassigning the layout params is what makes the changed rule take effect.
                    summaryText?.layoutParams = summaryLayoutParams
                } else {
                    titleContainer?.visibility = View.GONE
                    summaryLayoutParams?.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    summaryText?.layoutParams = summaryLayoutParams
                }

                if (summary.isNotEmpty()) {
                    summaryText?.text = summary
                    summaryText?.setTextColor(appearance.textColorAsAndroidColor)
                    summaryText?.textSize = appearance.textFontSize.toFloat()
                    summaryText?.visibility = View.VISIBLE
                } else {
                    summaryText?.visibility = View.GONE
                }

                fragment.headerLayout?.visibility = View.VISIBLE
            } else {
                fragment.headerLayout?.visibility = View.GONE
            }
        } else {
            fragment.headerLayout?.visibility = View.GONE
        }

        val footer = jsonObject.feed.footer
        val footerLayout = fragment.footerLayout
        if (footerLayout != null) {
            if (footer != null) {
                val appearance = footer.appearance
                footerLayout.setBackgroundColor(appearance.backgroundColorAsAndroidColor)

                // The padding values are converted with the activity's display density before use.
                val padding = appearance.padding.withDensity(activity)
                footerLayout.setPadding(
                    padding.left,
                    padding.top,
                    padding.right,
                    padding.bottom
                )

                val footerText = footerLayout.findViewById<TextView>(R.id.footerText)
                footerText?.setTextColor(appearance.textColorAsAndroidColor)
                footerText?.text = footer.title

                val footerImage = footerLayout.findViewById<ImageView>(R.id.footerImage)
                footerImage?.setImageResource(R.drawable.ic_camera_outline)
                footerImage?.setImageTintList(
                    ColorStateList.valueOf(
                        appearance.textColorAsAndroidColor
                    )
                )

                // Kind 2 of WeldetorClickListener receives the activity instead of links.
                footerLayout.setOnClickListener(
                    WeldetorClickListener(
                        activity,
                        fragment,
                        2
                    )
                )

                footerLayout.visibility = View.VISIBLE
            } else {
                footerLayout.visibility = View.GONE
            }
        }

        val appearance = jsonObject.feed.appearance
        val margins = appearance.margin.withDensity(activity)
        val gridView = fragment.gridView
        gridView?.setPadding(margins.left, margins.top, margins.right, margins.bottom)
        // With clipToPadding off, grid items scroll through the margin area instead of being cut
        // at it.
        gridView?.clipToPadding = false
        gridView?.setNumColumns(appearance.columnNumber)
        gridView?.setBackgroundColor(appearance.backgroundColorAsAndroidColor)

        // Without an update, the adapter, entries and pending query are left as they are.
        if (response.hasUpdate) {
            // New-stamp detection runs only for a refresh that got a network response.
            if (isRefresh && !response.isCache) {
                // The "stamp added" snackbar appears 1000 ms later.
                fragment.handler?.postDelayed(
                    DelayedSnackbarRunnable(
                        fragment,
                        R.string.message_weldetor_added_stamp,
                        2
                    ),
                    1000
                )

                val newEntries =
                    jsonObject.feed.entry
                // These are the entries stored at the end of the previous updated response.
                val oldEntries = fragment.entries

                fragment.newEntries = ArrayList()
                val newEntriesCount = newEntries.size
                val oldEntriesCount = oldEntries.size

                // Entries are compared by index. An existing index counts only when both stamp
                // type and src changed. An index past the old list counts when its type starts
                // with "image/" and its src is non-empty. Example: with 3 old and 4 new entries,
                // index 3 uses the second rule.
                for (i in 0 until newEntriesCount) {
                    val newEntry = newEntries[i]
                    val oldEntry = if (i < oldEntriesCount) oldEntries[i] else null

                    val newType = newEntry.image.stamp.type
                    val newSrc = newEntry.image.stamp.src

                    if (oldEntry != null && newType != oldEntry.image.stamp.type && newSrc != oldEntry.image.stamp.src
                        || oldEntry == null && newType.startsWith("image/") && newSrc.isNotEmpty()
                    ) {
                        val detailUrl = newEntry.urlLink
                        // Only entries with a non-empty urlLink are collected. newStampAdded is
                        // set only when the qualifying entry is the last one.
                        if (detailUrl != null && detailUrl.isNotEmpty()) {
                            fragment.newEntries.add(newEntry)

                            if (i == newEntriesCount - 1) {
                                fragment.newStampAdded = true
                            }
                        }

                        // The completion event fires for a qualifying last entry even without a
                        // urlLink. It falls back to an event named after the fragment title.
                        if (i == newEntriesCount - 1) {
                            val event =
                                newEntry.analytics ?: YLAnalyticsEvent().apply {
                                    screenName = fragment.title
                                }
                            if (fragment.activity != null) {
                                YLAnalytics.sendEventWeldeTorComplete(
                                    fragment.activity!!, event
                                )
                            }
                        }
                    }
                }

                // The wait dialog is dismissed 1.5 s later through kind 0.
                if (fragment.existsWaitDialog()) {
                    fragment.handler?.postDelayed(
                        WeldetorDelayedAction(fragment, 0),
                        1500
                    )
                }
            }

            val adapter = fragment.adapter
            if (adapter != null) {
                val jsonEntryList = jsonObject.feed.entry
                // On refresh, the stamps are counted from the adapter's current items, before
                // setListItems replaces them. Otherwise they are counted from the new entries.
                // Moving setListItems above this would change the refresh count.
                adapter.stampCount =
                    if (isRefresh) {
                        Collections2.filter(
                            adapter.listItems,
                            WeldetorPredicate.STAMP_FILTER
                        ).size
                    } else {
                        Collections2.filter(
                            jsonEntryList,
                            WeldetorPredicate.STAMP_FILTER
                        ).size
                    }
                adapter.usingCache = false
                adapter.lastUpdated = DateTime()
                adapter.setListItems(jsonEntryList)
            }

            // Notifies only after stampCount, lastUpdated and the list items are all set.
            fragment.adapter?.notifyDataSetChanged()

            // The pending query is joined with "?" and opened once, then cleared.
            if (fragment.pendingQuery != null) {
                val url = fragment.tabbarLink.href + "?" + fragment.pendingQuery
                fragment.openLink(fragment.activity, url)
                fragment.pendingQuery = null
            }

            // Stored last, so the next refresh compares against this feed.
            fragment.entries =
                jsonObject.feed.entry
        }
    }
}
