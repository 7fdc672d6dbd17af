/*
 * Draws one of two music layouts, chosen by the state argument, and wires it to the parent
 * YLMusicFragment's view model. Both layouts share one binding class, so every view is nullable
 * and only those present get listeners. Taps play, toggle or skip tracks. Long presses and touches
 * on the skip buttons go to MusicChildLongClickListener and MusicChildTouchListener, and the mini
 * player's button opens the full player. Play state drives the icons, title and bar, and a loop
 * refreshes the seek bar every second.
 */
package li.yapp.sdk.features.music.presentation.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.music.listeners.MusicChildLongClickListener
import app.music.listeners.MusicChildObserver
import app.music.listeners.MusicChildTouchListener
import app.ui.listeners2.AnimationUpdateListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentMusicChildBinding
import li.yapp.sdk.features.music.domain.model.YLMusicData
import li.yapp.sdk.view.activity.YLMainActivity

/** The music tab's content: the track list with the mini player (List) or the full player (Player). */
class YLMusicChildFragment : Fragment() {
    enum class State { Player, List }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    var binding: FragmentMusicChildBinding? = null
    val musicAdapter = MusicAdapter()

    fun parentMusicFragment() = parentFragment as? YLMusicFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any state but "Player", including a missing one, gives the list layout.
        val layout = if (requireArguments().getString(ARG_STATE) == State.Player.name) R.layout.fragment_music_player else R.layout.fragment_music_list
        return inflater.inflate(layout, container, false).also { binding = FragmentMusicChildBinding(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside a YLMusicFragment, or without its view model, the view is left unwired.
        val parent = parentMusicFragment() ?: return
        val vm = parent.viewModel ?: return
        val binding = binding ?: return
        binding.musicList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = musicAdapter
        }
        // A tapped track goes straight to the view model's play.
        musicAdapter.onClick = vm::play
        vm.cells.observe(viewLifecycleOwner, MusicChildObserver(this, 0))
        vm.designConfig.observe(viewLifecycleOwner, MusicChildObserver(this, 1))
        listOfNotNull(binding.playerPlayButton, binding.playerBarPlayButton).forEach { it.setOnClickListener { vm.togglePlay() } }
        listOfNotNull(binding.playerSkipButton, binding.playerBarSkipButton).forEach {
            // A short tap skips one track ahead; the long-press and touch listeners handle holding
            // the button.
            it.setOnClickListener { vm.skip(1) }
            it.setOnLongClickListener(MusicChildLongClickListener(this, 0))
            it.setOnTouchListener(MusicChildTouchListener(this, 0))
        }
        listOfNotNull(binding.playerPrevButton, binding.playerBarPrevButton).forEach {
            // Skips one track back, with the same long-press and touch handling as skip.
            it.setOnClickListener { vm.skip(-1) }
            it.setOnLongClickListener(MusicChildLongClickListener(this, 1))
            it.setOnTouchListener(MusicChildTouchListener(this, 1))
        }
        // Only the list layout is expected to have this button, which stacks the full player on
        // top.
        binding.playerBarButtonImage?.setOnClickListener { parent.openPlayer() }
        vm.isPlaying.observe(viewLifecycleOwner) { playing ->
            val icon = if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
            listOfNotNull(binding.playerPlayButton, binding.playerBarPlayButton).forEach { it.setImageResource(icon) }
            binding.playerTitle?.text = vm.currentCell?.title
            // The mini player is shown only while there is a current track.
            val shown = vm.currentCell != null
            // takeIf skips the animation when the bar's visibility would not change.
            binding.playerBar?.takeIf { it.isVisible != shown }?.let { bar ->
                // The tab bar slides back into place (kind 0 also the content's padding) as the mini player appears or hides
                (activity as? YLMainActivity)?.let { main ->
                    ValueAnimator.ofFloat(0f, 1f).apply { addUpdateListener(AnimationUpdateListener(bar as ViewGroup, 0, main, if (shown) 0 else 1)) }.start()
                }
                // The visibility changes right away, while the animator started above runs over
                // the following frames.
                bar.isVisible = shown
            }
        }
        // The mini player's seek bar shows the playing position in seconds
        binding.playerBarSeekBar?.let { seekBar ->
            viewLifecycleOwner.lifecycleScope.launch {
                // The loop ends when the view lifecycle's scope is cancelled as the view is
                // destroyed.
                while (true) {
                    // Milliseconds become whole seconds, so 61500 ms shows 61; without a player it
                    // shows 0.
                    seekBar.progress = ((vm.session.player?.currentPosition ?: 0L) / 1000).toInt()
                    // Refreshes once a second, matching the one-second unit of progress.
                    delay(1000)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed views be collected, while the fragment itself
        // may live on.
        binding = null
        super.onDestroyView()
    }

    /**
     * Lists tracks as plain TextViews showing their titles; cells is filled from outside this
     * adapter.
     */
    class MusicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val cells = mutableListOf<YLMusicData.Cell>()
        var onClick: ((YLMusicData.Cell) -> Unit)? = null

        /**
         * setPadding takes pixels, so the padding does not scale with screen density.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply { setPadding(48, 36, 48, 36); textSize = 16f }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = cells[position]
            (holder.itemView as TextView).text = cell.title
            // onClick is read at tap time, so a handler assigned after binding still applies.
            holder.itemView.setOnClickListener { onClick?.invoke(cell) }
        }

        override fun getItemCount() = cells.size
    }

    companion object {
        private const val ARG_STATE = "state"

        @JvmStatic
        fun newInstance(state: State) = YLMusicChildFragment().apply { arguments = Bundle().apply { putString(ARG_STATE, state.name) } }
    }
}
