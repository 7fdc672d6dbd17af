// Stand-in for ExoPlayer's MutableFlags: the set of event flags raised in one iteration.
package com.google.android.exoplayer2.util

import android.util.SparseBooleanArray

open class MutableFlags {
    @JvmField
    val flags = SparseBooleanArray()

    fun add(flag: Int) {
        flags.append(flag, true)
    }
}
