// Stand-in for ExoPlayer's Format: only the builder member the first commit calls.
package com.google.android.exoplayer2

class Format {
    class Builder {
        var id: String? = null

        /** setId (guess) */
        fun b(id: Int): Builder = apply { this.id = id.toString() }
    }
}
