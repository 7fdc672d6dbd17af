// Stand-in for ExoPlayer's DummyExoMediaDrm: a drm that supports nothing.
package com.google.android.exoplayer2.drm

class DummyExoMediaDrm : ExoMediaDrm
