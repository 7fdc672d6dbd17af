// Stand-in for ExoPlayer's ExoPlayerImplInternal: only the listener type the first commit names.
package com.google.android.exoplayer2

class ExoPlayerImplInternal {
    interface PlaybackInfoUpdateListener
}
