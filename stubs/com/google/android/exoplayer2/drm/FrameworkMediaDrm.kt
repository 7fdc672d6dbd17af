// Stand-in for ExoPlayer's FrameworkMediaDrm: the platform MediaDrm of a scheme the device supports.
package com.google.android.exoplayer2.drm

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import app.drm.helpers.DrmProviderUtils
import java.util.UUID

class FrameworkMediaDrm(uuid: UUID) : ExoMediaDrm {
    val mediaDrm: MediaDrm

    init {
        if (!MediaDrm.isCryptoSchemeSupported(uuid)) throw UnsupportedSchemeException("unsupported scheme $uuid")
        mediaDrm = MediaDrm(uuid)
    }

    companion object {
        @JvmField
        val DEFAULT_PROVIDER: ExoMediaDrm.Provider = DrmProviderUtils.drmInstance
    }
}
