/*
 * Shows a video's title centred on screen and hands the intent's URL to a player, starting
 * playback only when the autoPlay extra is true. It also sends a screen-tracking event with the
 * title and id. createVideoIntent builds the matching intent, and onDestroy releases the player.
 */
package li.yapp.sdk.features.video.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import li.yapp.sdk.analytics.YLAnalytics

/** Plays one video (the intent's url) full screen, with its title. */
class YLVideoActivity : AppCompatActivity() {
    /**
     * Created with the activity and released in onDestroy, so each activity instance has its own
     * player.
     */
    val player = SimpleExoPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(EXTRA_TITLE)
        setContentView(TextView(this).apply { text = title; gravity = Gravity.CENTER })
        // A missing url extra becomes an empty string rather than null.
        player.setMediaUri(intent.getStringExtra(EXTRA_URL) ?: "")
        if (intent.getBooleanExtra(EXTRA_AUTO_PLAY, false)) player.play()
        YLAnalytics.sendScreenTrackingForVideoPlay(this, title, intent.getStringExtra(EXTRA_ID))
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_AUTO_PLAY = "autoPlay"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_ID = "id"

        @JvmStatic
        fun createVideoIntent(context: Context, url: String, autoPlay: Boolean, title: String, id: String): Intent =
            Intent(context, YLVideoActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_AUTO_PLAY, autoPlay).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_ID, id)
    }
}
