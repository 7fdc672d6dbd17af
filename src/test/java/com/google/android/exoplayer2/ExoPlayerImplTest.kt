/*
 * Checks that each sendEvent reaches player listeners as one onEvents call carrying the player
 * itself and that event's flag alone.
 */
package com.google.android.exoplayer2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExoPlayerImplTest {
    @Test
    fun listenerGetsThePlayerAndEachIterationsFlags() {
        val player = ExoPlayerImpl()
        val got = mutableListOf<Pair<Player, List<Int>>>()
        player.addListener(object : Player.EventListener {
            override fun onEvents(player: Player, events: Player.Events) {
                // Turns the flag set into its keys by index, so sending event 4 yields listOf(4).
                got += player to (0 until events.flags.size()).map(events.flags::keyAt)
            }
        })
        player.sendEvent(4)
        player.sendEvent(7)
        assertEquals(listOf(player to listOf(4), player to listOf(7)), got)
    }
}
