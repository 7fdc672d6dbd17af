/*
 * Applies each value emitted by LiveData to the music child fragment, with the variant deciding
 * how the value is read. Variant 0 treats it as the list of cells and replaces the adapter's
 * contents wholesale. Every other variant treats it as a DesignConfig and tints the player
 * buttons, the seek bar and the list dividers. A null value is ignored in both branches, and the
 * style branch also does nothing until the fragment's binding exists.
 */
package app.music.listeners

import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import li.yapp.sdk.features.music.presentation.view.YLMusicChildFragment
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel

/**
 * 音楽再生画面のLiveDataObserver
 */
class MusicChildObserver (
    /** 対象のフラグメント */
    val fragment: YLMusicChildFragment,
    /** パターン変分 */
    val variant: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cells = data as List<Nothing>?
                cells?.let {
                    // Clearing and then adding keeps the adapter's own list instance;
                    // notifyDataSetChanged redraws every row because no per-item difference is
                    // computed.
                    fragment.musicAdapter.cells.clear()
                    fragment.musicAdapter.cells.addAll(cells)
                    fragment.musicAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                // A non-null value of any other type throws ClassCastException here.
                val designConfig: YLMusicViewModel.DesignConfig? = data as YLMusicViewModel.DesignConfig?
                designConfig?.let {
                    fragment.binding?.let { binding ->
                        val playerBarButtonImage = binding.playerBarButtonImage
                        val playerPrevButton = binding.playerPrevButton
                        val playerPlayButton = binding.playerPlayButton
                        val playerSkipButton = binding.playerSkipButton
                        val playerBarPrevButton = binding.playerBarPrevButton
                        val playerBarPlayButton = binding.playerBarPlayButton
                        val playerBarSkipButton = binding.playerBarSkipButton
                        val playerBarSeekBar = binding.playerBarSeekBar
                        val musicList = binding.musicList

                        // SRC_IN paints each icon's visible pixels in the configured color and
                        // keeps its transparency, so only the color of the shape changes.
                        playerBarButtonImage?.setColorFilter(designConfig.playerBarButtonColor, PorterDuff.Mode.SRC_IN)
                        playerPrevButton?.setColorFilter(designConfig.playerPrevButtonColor, PorterDuff.Mode.SRC_IN)
                        playerPlayButton?.setColorFilter(designConfig.playerPlayButtonColor, PorterDuff.Mode.SRC_IN)
                        playerSkipButton?.setColorFilter(designConfig.playerSkipButtonColor, PorterDuff.Mode.SRC_IN)
                        playerBarPrevButton?.setColorFilter(designConfig.playerBarPrevButtonColor, PorterDuff.Mode.SRC_IN)
                        playerBarPlayButton?.setColorFilter(designConfig.playerBarPlayButtonColor, PorterDuff.Mode.SRC_IN)
                        playerBarSkipButton?.setColorFilter(designConfig.playerBarSkipButtonColor, PorterDuff.Mode.SRC_IN)
                        // The progress drawable takes the progress tint, while the seek bar's
                        // background gets the separate background color.
                        playerBarSeekBar?.also { seekBar ->
                            seekBar.progressDrawable.setColorFilter(designConfig.playerBarProgressTintColor, PorterDuff.Mode.SRC_IN)
                            seekBar.setBackgroundColor(designConfig.playerBarProgressBackgroundTintColor)
                        }
                        musicList?.also { list ->
                            // 区切り線
                            val drawable = ColorDrawable(designConfig.listBorderColor)
                            // The divider goes between the rows of a vertical list and takes the
                            // border color from the drawable set next; the fragment's activity
                            // supplies the context.
                            val itemDecoration = DividerItemDecoration(fragment.activity, DividerItemDecoration.VERTICAL)
                            itemDecoration.setDrawable(drawable)
                            list.addItemDecoration(itemDecoration)
                        }
                    }
                }
            }
        }
    }

}
