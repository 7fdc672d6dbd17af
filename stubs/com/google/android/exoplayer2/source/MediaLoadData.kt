// Stand-in for ExoPlayer's MediaLoadData: the media time range of a load.
package com.google.android.exoplayer2.source

data class MediaLoadData(val mediaStartTimeMs: Long, val mediaEndTimeMs: Long)
