/*
 * Looks up the views of a music screen under an already inflated root, once, when the binding is
 * constructed. It has no inflate method, so the caller inflates either layout and passes its root.
 * Every property is nullable because findViewById returns null for an id that the given layout
 * lacks, so callers check each view before use.
 */
package li.yapp.sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R

/** The views of fragment_music_list and fragment_music_player; a view that the shown layout lacks is null. */
class FragmentMusicChildBinding(val root: View) {
    val playerTitle: TextView? = root.findViewById(R.id.player_title)
    val playerBarButtonImage: ImageView? = root.findViewById(R.id.player_bar_button_image)
    val playerPrevButton: ImageView? = root.findViewById(R.id.player_prev_button)
    val playerPlayButton: ImageView? = root.findViewById(R.id.player_play_button)
    val playerSkipButton: ImageView? = root.findViewById(R.id.player_skip_button)
    val playerBarPrevButton: ImageView? = root.findViewById(R.id.player_bar_prev_button)
    val playerBarPlayButton: ImageView? = root.findViewById(R.id.player_bar_play_button)
    val playerBarSkipButton: ImageView? = root.findViewById(R.id.player_bar_skip_button)
    val playerBarSeekBar: SeekBar? = root.findViewById(R.id.player_bar_seek_bar)
    val playerBar: View? = root.findViewById(R.id.player_bar)
    val musicList: RecyclerView? = root.findViewById(R.id.music_list)
}
