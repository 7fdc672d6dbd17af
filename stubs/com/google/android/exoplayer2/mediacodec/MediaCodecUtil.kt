// Stand-in for ExoPlayer's MediaCodecUtil: the platform's decoders for a mime type.
package com.google.android.exoplayer2.mediacodec

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecList

object MediaCodecUtil {
    class DecoderQueryException(cause: Throwable) : Exception(cause)

    @JvmStatic
    @Throws(DecoderQueryException::class)
    fun getDecoderInfos(mimeType: String, secure: Boolean, tunneling: Boolean): MutableList<MediaCodecInfo> = try {
        /**
         * The codec list is read anew on every call, without the cache ExoPlayer keeps per query.
         */
        MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { codec ->
            !codec.isEncoder && codec.supportedTypes.any { it.equals(mimeType, true) } &&
                codec.getCapabilitiesForType(mimeType).let {
                    (!secure || it.isFeatureSupported(CodecCapabilities.FEATURE_SecurePlayback)) &&
                        (!tunneling || it.isFeatureSupported(CodecCapabilities.FEATURE_TunneledPlayback))
                }
        }.mapTo(mutableListOf()) { MediaCodecInfo(it.name, mimeType) }
    } catch (e: RuntimeException) {
        throw DecoderQueryException(e)
    }
}
