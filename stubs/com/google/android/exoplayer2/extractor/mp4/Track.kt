// Stand-in for ExoPlayer's mp4 Track: one track of an mp4 file.
package com.google.android.exoplayer2.extractor.mp4

class Track(val id: Int, val type: Int)
