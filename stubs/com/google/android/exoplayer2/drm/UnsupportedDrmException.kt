// Stand-in for ExoPlayer's UnsupportedDrmException: reason 1 unsupported scheme, 2 other failure.
package com.google.android.exoplayer2.drm

class UnsupportedDrmException(val reason: Int, cause: Exception) : Exception(cause)
