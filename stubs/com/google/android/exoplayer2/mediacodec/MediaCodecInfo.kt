// Stand-in for ExoPlayer's MediaCodecInfo: a decoder and the mime type it was picked for.
package com.google.android.exoplayer2.mediacodec

data class MediaCodecInfo(val name: String, val mimeType: String)
