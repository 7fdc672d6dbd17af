/*
 * Exercises media lookup against Robolectric's fake platform. The default codec selector must find
 * a registered decoder by MIME type, and the MP4 extractor must report each track box inside moov
 * with its id and a type taken from its handler.
 */
package com.google.android.exoplayer2

import android.media.MediaFormat
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import java.nio.ByteBuffer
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
        // Registers one non-secure AAC decoder with the shadow codec list; it is the only codec
        // the selector can find.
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

    @Test
    fun mp4ExtractorHandsOnEachTrackOfTheMoovBox() {
        // Builds an MP4 box: a big-endian 4-byte size that counts the 8-byte header, then the
        // 4-byte type, then the bodies joined. For example, box("ftyp") is 8 bytes in all.
        fun box(type: String, vararg body: ByteArray) = body.fold(ByteArray(0), ByteArray::plus)
            .let { ByteBuffer.allocate(8 + it.size).putInt(8 + it.size).put(type.toByteArray()).put(it).array() }
        // The track id sits at offset 12 of a 16-byte tkhd body, and the handler type follows 8
        // zero bytes inside hdlr.
        fun trak(id: Int, handler: String) =
            box("trak", box("tkhd", ByteBuffer.allocate(16).putInt(12, id).array()), box("mdia", box("hdlr", ByteArray(8) + handler.toByteArray())))
        val tracks = Mp4Extractor().read(box("ftyp") + box("moov", trak(1, "vide"), trak(2, "soun")))
        // The vide handler must map to type 2 and soun to type 1, with tracks kept in moov order.
        assertEquals(listOf(1 to 2, 2 to 1), tracks.map { it.id to it.type })
    }
}
