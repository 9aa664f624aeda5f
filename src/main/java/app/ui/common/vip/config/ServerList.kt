package app.ui.common.vip.config

import com.miderex.sdk.exposed.model.Server

/** The server list screen's rows: the SDK's servers grouped into free and premium. */
object ServerList {

    class Group(val name: String, val items: List<Item>)

    /** [level] 0 free / 1 premium; [signal] 0..3; [locked]: premium with no premium use left. */
    class Item(val server: Server, val name: String, val level: Int, val signal: Int, val locked: Boolean)

    /** Free servers first, then premium; a group without servers is left out. */
    fun groups(servers: List<Server>, hasPremium: Boolean): List<Group> {
        val free = servers.filter { !it.isPremium }.map { item(it, false) }
        /**
         * A premium server is locked only when the user has no premium, so premium users see every
         * premium row open.
         */
        val premium = servers.filter { it.isPremium }.map { item(it, !hasPremium) }
        return listOfNotNull(
            free.takeIf { it.isNotEmpty() }?.let { Group("Free", it) },
            premium.takeIf { it.isNotEmpty() }?.let { Group("Premium", it) }
        )
    }

    /**
     * A null nation or city is dropped from the name, e.g. nation "DE" with a null city gives
     * "DE".
     */
    private fun item(server: Server, locked: Boolean) = Item(
        server,
        listOfNotNull(server.nation, server.cityName).joinToString(" "),
        if (server.isPremium) 1 else 0,
        signal(server.rating),
        locked
    )

    /** The rating (0..100) in four steps; no rating shows no signal. */
    private fun signal(rating: Int?): Int = when {
        rating == null -> 0
        // For example, 80 gives 3, 79 gives 2, 20 gives 1 and 19 gives 0.
        rating >= 80 -> 3
        rating >= 50 -> 2
        rating >= 20 -> 1
        else -> 0
    }
}
