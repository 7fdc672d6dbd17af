// Stand-in for ExoPlayer's MediaCodecSelector: which decoders a renderer may use.
package com.google.android.exoplayer2.mediacodec

import app.util.helpers.AppUtils

interface MediaCodecSelector {
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    fun getDecoderInfos(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): MutableList<MediaCodecInfo>

    companion object {
        @JvmField
        val DEFAULT: MediaCodecSelector = AppUtils.CODEC_SELECTOR
    }
}
