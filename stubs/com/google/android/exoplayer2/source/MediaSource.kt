// Stand-in for ExoPlayer's MediaSource.
package com.google.android.exoplayer2.source

interface MediaSource {
    data class MediaPeriodId(val periodUid: Any)
}
