/*
 * Reacts to values from a reactive stream, and the mode given at construction says what each value
 * is. In mode 0 the value must be a YLVideoJSON. The first link of its first entry is opened in
 * YLVideoActivity for video and HLS types, or else as a "vnd.youtube:" view intent that carries
 * the video id. Every other mode casts the value to Throwable and shows a long "no data found"
 * toast. A value of the wrong type for the mode fails its cast with ClassCastException.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.video.data.api.YLVideoJSON
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLEntry

class VideoRedirectConsumer(private val context: Context, private val mode: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (mode) {
            0 -> {
                val json = value as YLVideoJSON
                // The feed must hold at least one entry and it must be a YLEntry, or the index or
                // the cast throws.
                val entry: YLCommonEntry = (json.feed.entry[0] as YLEntry)
                // A null link list gives empty strings here, so the type test fails and the
                // YouTube branch runs with an empty id.
                val originalUrl = entry.link?.get(0)?.href ?: ""
                val originalUrlType = entry.link?.get(0)?.type ?: ""

                // For example, "video/mp4" and "application/x-mpegURL" are played in the app,
                // while "text/html" goes to the YouTube intent.
                val intent = if (originalUrlType.startsWith("video/")
                    || originalUrlType == "application/x-mpegURL"
                    || originalUrlType == "application/vnd.apple.mpegURL"
                ) {
                    YLVideoActivity.createVideoIntent(
                        context,
                        originalUrl,
                        true,
                        entry.title ?: "",
                        entry.id
                    )
                } else {
                    // Screen tracking is sent only on the YouTube path, and only when the context
                    // is an Activity.
                    when (context) {
                        is Activity -> {
                            YLAnalytics.sendScreenTrackingForVideoPlay(context, entry.title, entry.id)
                        }
                    }
                    // The YouTube video id is the last segment of the URL path: "abc" for
                    // "/embed/abc" and for the short link "youtu.be/abc".
                    val videoId = Uri.parse(originalUrl).lastPathSegment ?: ""
                    Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId")).apply {
                        putExtra("VIDEO_ID", videoId)
                    }
                }

                // Both branches produce an intent, so each mode-0 value starts exactly one
                // activity.
                context.startActivity(intent)
            }
            1, 2, 3 -> {
                val error = value as Throwable
                "[redirectToActivity] e.message=${error.message}"
                // Modes 1, 2 and 3 and the else branch all show the same toast to the user.
                Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
            }
            else -> {
                val error = value as Throwable
                "[getStringArray][jsonArray] e.message=${error.message}"
                Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
            }
        }
    }
}
