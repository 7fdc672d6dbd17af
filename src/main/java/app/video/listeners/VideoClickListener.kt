/*
 * Handles clicks on the video screen. Mode 0 selects the style stored in the clicked view's tag,
 * and any other mode calls updateVideo with null.
 */
package app.video.listeners

import android.view.View
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment

internal class VideoClickListener(val fragment: YLVideoFragment, val mode: Int) :View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                fragment.selectStyle(v?.tag as YLVideoData.Style)
            }
            else -> {
                fragment.updateVideo(null)
            }
        }
    }
}
