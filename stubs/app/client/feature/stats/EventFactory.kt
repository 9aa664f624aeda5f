/*
 * Stand-in for the analytics service's event factory: hands out the log-writing EventBuilder.
 */
package app.client.feature.stats

import app.client.core.analytics.event.EventBuilder

object EventFactory {
    @JvmStatic
    fun create(name: String) = EventBuilder(name)
}
