// Stand-in for ExoPlayer's Assertions.
package com.google.android.exoplayer2.util

object Assertions {
    /** checkArgument */
    @JvmStatic
    fun a(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }
}
