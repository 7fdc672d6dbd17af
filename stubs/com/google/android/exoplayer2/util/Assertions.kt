// Stand-in for ExoPlayer's Assertions.
package com.google.android.exoplayer2.util

object Assertions {
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }
}
