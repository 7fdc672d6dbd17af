// Stand-in for ExoPlayer's ExoPlayerImplInternal: only the listener type this app names.
package com.google.android.exoplayer2

class ExoPlayerImplInternal {
    interface PlaybackInfoUpdateListener
}
