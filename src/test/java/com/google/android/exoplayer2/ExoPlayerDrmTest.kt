/*
 * Checks that the default media DRM provider, asked for a freshly generated random scheme UUID,
 * hands back the dummy implementation rather than a framework one.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.drm.DummyExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExoPlayerDrmTest {
    @Test
    fun defaultProviderFallsBackToTheDummyForAnUnsupportedScheme() {
        assertTrue(FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(UUID.randomUUID()) is DummyExoMediaDrm)
    }
}
