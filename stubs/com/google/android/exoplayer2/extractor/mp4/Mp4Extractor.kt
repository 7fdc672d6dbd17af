// Stand-in for ExoPlayer's Mp4Extractor: reads the tracks (id and type) of an mp4 file's moov box.
package com.google.android.exoplayer2.extractor.mp4

import app.util.helpers.AppUtils
import com.google.common.base.Function
import java.nio.ByteBuffer

class Mp4Extractor {
    private val modifyTrackFunction: Function<Any?, Any?> = AppUtils.TRACK_UNCHANGED

    /** The tracks as modifyTrackFunction hands them on; one it turns into null is left out. */
    fun read(data: ByteArray): List<Track> = boxes(ByteBuffer.wrap(data), "moov").flatMap { boxes(it, "trak") }.mapNotNull { trak ->
        val header = boxes(trak, "tkhd").single()
        val handler = boxes(trak, "mdia").flatMap { boxes(it, "hdlr") }.single()
        // tkhd: version and flags, two times of 4 bytes (version 0) or 8 (version 1), then the track id
        val id = header.getInt(if (header.get(0).toInt() == 1) 20 else 12)
        val type = when (String(ByteArray(4) { handler.get(8 + it) })) {
            "soun" -> 1
            "vide" -> 2
            "text", "sbtl", "subt" -> 3
            else -> -1
        }
        modifyTrackFunction.apply(Track(id, type)) as Track?
    }

    /** The bodies of the boxes of [type] right inside [parent]. */
    private fun boxes(parent: ByteBuffer, type: String): List<ByteBuffer> {
        val found = mutableListOf<ByteBuffer>()
        var at = 0
        while (at + 8 <= parent.limit()) {
            // a size of 0 runs to the end
            val size = parent.getInt(at).takeIf { it >= 8 } ?: (parent.limit() - at)
            if (String(ByteArray(4) { parent.get(at + 4 + it) }) == type) {
                found.add(parent.duplicate().apply { limit(at + size); position(at + 8) }.slice())
            }
            at += size
        }
        return found
    }
}
