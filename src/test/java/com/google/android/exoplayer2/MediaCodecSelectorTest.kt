package com.google.android.exoplayer2

import android.media.MediaFormat
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class MediaCodecSelectorTest {
    @Test
    fun defaultSelectorFindsThePlatformDecodersOfAType() {
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("dec.aac").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)).build()
            ).build()
        )
        assertEquals(listOf("dec.aac"), MediaCodecSelector.DEFAULT.getDecoderInfos("audio/mp4a-latm", false, false).map { it.name })
        // no secure decoder here, and none for another type
        assertEquals(0, MediaCodecSelector.DEFAULT.getDecoderInfos("audio/mp4a-latm", true, false).size)
        assertEquals(0, MediaCodecSelector.DEFAULT.getDecoderInfos("video/avc", false, false).size)
    }
}
