// Stand-in for ExoPlayer's Format: only the builder member this app calls.
package com.google.android.exoplayer2

class Format {
    class Builder {
        var id: String? = null

        fun setId(id: Int): Builder = apply { this.id = id.toString() }
    }
}
