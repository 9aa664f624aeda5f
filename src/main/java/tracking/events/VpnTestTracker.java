/*
 * Sends a "vpn_test_point" event whose "event" field holds the given point name, followed by any
 * caller pairs.
 */
package tracking.events;

import app.client.core.analytics.event.EventBuilder;
import app.client.feature.stats.EventFactory;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class VpnTestTracker {
    public static final VpnTestTracker INSTANCE = new VpnTestTracker();

    private VpnTestTracker() {
    }

    public static void trackVpnTestPoint(String event, Pair<String, String>... params) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        // The given name goes into the "event" field; the event itself is always named
        // vpn_test_point.
        EventBuilder builder = EventFactory.create("vpn_test_point");
        builder.put("event", event);
        for (Pair<String, String> param : params) {
            builder.put(param.getFirst(), param.getSecond());
        }
        builder.send();
    }
}
