/*
 * Checks ServerList.groups. Free servers come before premium ones, the rating is turned into
 * signal steps, and the name is built from country and city. Premium rows are locked only when the
 * second argument is false.
 */
package app.ui.common.vip.config

import com.miderex.sdk.exposed.model.Server
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    private fun server(id: Int, premium: Boolean, rating: Int?) =
        Server(id, "City$id", "Land", "LD", premium, id, "localhost:1", rating)

    @Test
    fun freeThenPremiumWithSignalStepsAndPremiumLockedOnlyWithoutUses() {
        // The ratings sit on both sides of each step: 80 gives 3 and 79 gives 2, 50 gives 2 and 49
        // gives 1, 20 gives 1, while 19 and null give 0.
        val servers = listOf(80, 79, 50, 49, 20, 19, null).mapIndexed { i, r -> server(i, false, r) } + server(9, true, 100)
        val (free, premium) = ServerList.groups(servers, false)
        assertEquals(listOf("Free", "Premium"), listOf(free.name, premium.name))
        assertEquals(listOf(3, 2, 2, 1, 1, 0, 0), free.items.map { it.signal })
        assertEquals(setOf(false to 0), free.items.map { it.locked to it.level }.toSet())
        assertEquals(listOf(Triple(9, true, 1)), premium.items.map { Triple(it.server.serverId, it.locked, it.level) })
        // Country "Land" comes first, then city "City0".
        assertEquals("Land City0", free.items[0].name)
        // With true as the second argument, the premium row is no longer locked.
        assertEquals(false, ServerList.groups(servers, true)[1].items[0].locked)
        // A group without servers is left out.
        assertEquals(listOf("Premium"), ServerList.groups(servers.takeLast(1), true).map { it.name })
    }
}
