// Stand-in for ExoPlayer's ExoMediaDrm.
package com.google.android.exoplayer2.drm

import java.util.UUID

/**
 * Only Provider is declared here; ExoPlayer's interface also declares the drm session methods.
 */
interface ExoMediaDrm {
    fun interface Provider {
        fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm
    }
}
